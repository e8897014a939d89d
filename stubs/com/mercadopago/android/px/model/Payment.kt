// Stand-in for the payment SDK's payment (a payment service, not rebuilt): the fields the app reads.
package com.mercadopago.android.px.model

import java.io.Serializable
import java.math.BigDecimal

class Payment(
    val id: Long?,
    val paymentStatus: String?,
    val paymentStatusDetail: String?,
    val paymentMethodId: String?,
    val paymentTypeId: String?,
    val issuerId: String?,
    val installments: Int?,
    val captured: Boolean?,
    val liveMode: Boolean?,
    val operationType: String?,
    val transactionAmount: BigDecimal?
) : Serializable
