// Stand-in for the payment SDK's error (a payment service, not rebuilt): its message.
package com.mercadopago.android.px.model.exceptions

import java.io.Serializable

class MercadoPagoError(val message: String?) : Serializable
