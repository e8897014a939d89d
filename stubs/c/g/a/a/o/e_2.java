// Stand-in for the payment SDK's checkout (a payment service, not rebuilt), under the name the app
// imports. a_2(publicKey, preferenceId).a() builds it; i(activity, requestCode) starts the checkout
// screen for result. It answers nothing by itself: the answer comes back as an activity result.
package c.g.a.a.o;

import android.app.Activity;
import android.content.Intent;

public final class e_2 {
    private final String publicKey;
    private final String preferenceId;

    private e_2(String publicKey, String preferenceId) {
        this.publicKey = publicKey;
        this.preferenceId = preferenceId;
    }

    public void i(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, Screen.class)
                .putExtra("publicKey", publicKey)
                .putExtra("preferenceId", preferenceId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final class a_2 {
        private final String publicKey;
        private final String preferenceId;

        public a_2(String publicKey, String preferenceId) {
            this.publicKey = publicKey;
            this.preferenceId = preferenceId;
        }

        public e_2 a() {
            return new e_2(publicKey, preferenceId);
        }
    }

    /** The checkout screen: it shows nothing and sets no result. */
    public static class Screen extends Activity {
    }
}
