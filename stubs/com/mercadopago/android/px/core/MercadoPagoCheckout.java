// Stand-in for the payment SDK's checkout (a payment service, not rebuilt). Its Builder(publicKey,
// preferenceId).build() makes it; startPayment(activity, requestCode) starts the checkout screen
// for result. It answers nothing by itself: the answer comes back as an activity result.
package com.mercadopago.android.px.core;

import android.app.Activity;
import android.content.Intent;

public final class MercadoPagoCheckout {
    private final String publicKey;
    private final String preferenceId;

    private MercadoPagoCheckout(String publicKey, String preferenceId) {
        this.publicKey = publicKey;
        this.preferenceId = preferenceId;
    }

    public void startPayment(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, Screen.class)
                .putExtra("publicKey", publicKey)
                .putExtra("preferenceId", preferenceId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final class Builder {
        private final String publicKey;
        private final String preferenceId;

        public Builder(String publicKey, String preferenceId) {
            this.publicKey = publicKey;
            this.preferenceId = preferenceId;
        }

        public MercadoPagoCheckout build() {
            return new MercadoPagoCheckout(publicKey, preferenceId);
        }
    }

    /** The checkout screen: it shows nothing and sets no result. */
    public static class Screen extends Activity {
    }
}
