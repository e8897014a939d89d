/*
 * Connects a Flutter method channel to the MercadoPago checkout screen, so Dart code can start a
 * payment and wait for its outcome. configureFlutterEngine registers the channel. A callMPNative
 * call reads publicKey and preferenceId, starts the checkout activity and keeps the call's Result
 * in pendingResult. When the checkout returns, onActivityResult turns its result code and extras
 * into a map whose "result" key is done, error or canceled, answers the kept Result and clears it.
 * Because pendingResult also works as the busy flag, only one checkout can be outstanding at a
 * time.
 */
package ar.com.solbedor.cliente

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.mercadopago.android.px.core.MercadoPagoCheckout
import com.mercadopago.android.px.model.Payment
import com.mercadopago.android.px.model.exceptions.MercadoPagoError

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    /**
     * The Dart side must open a MethodChannel with exactly this name, or its calls reach no
     * handler.
     */
    private val channelName = "com.example.solbedorClientes"
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Passed to startPayment and checked again in onActivityResult, so results from other
     * activities started by this one are ignored here.
     */
    private val paymentRequestCode = 12214
    private var channel: MethodChannel? = null


    private fun setUpMethodChannel(
        context: Context,
        binaryMessenger: BinaryMessenger
    ) {
        // A new channel and handler are built each time configureFlutterEngine runs.
        channel = MethodChannel(binaryMessenger, channelName)
        channel!!.setMethodCallHandler(object : MethodChannel.MethodCallHandler{
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            Log.i("treggg", "method")
                // Only callMPNative is handled, and any other method name is answered with
                // notImplemented.
                if (call.method == "callMPNative") {
                        if (pendingResult == null) {
                            // The arguments must be a map holding String values under publicKey
                            // and preferenceId.
                            val map = call.arguments as HashMap<*, *>
                            val publicKey = map["publicKey"] as String
                            val preferenceId = map["preferenceId"] as String
                            Log.d("MercadoPagoPlugin", "Starting checkout for $preferenceId")
                            launchCheckout(
                                publicKey,
                                preferenceId,
                                result
                            )
                        } else {
                            result.error("1", "Another operation is in progress", null)
                    }
                } else {
                    result.notImplemented()
                }
            }
        })
    }

    private fun launchCheckout(publicKey: String, preferenceId: String, result: MethodChannel.Result) {
        d()
        val checkout = MercadoPagoCheckout.Builder(publicKey, preferenceId).build()
        d()
        // The outcome comes back later, in onActivityResult, under paymentRequestCode. This call
        // does not answer the Dart side.
        checkout.startPayment(this, paymentRequestCode)
        // Stored once the checkout has started so onActivityResult can answer this call. While it
        // is non-null, later callMPNative calls are rejected with error code "1".
        pendingResult = result
    }



    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == paymentRequestCode) {
            // Result code 7 is the success path. The Payment is read from EXTRA_PAYMENT_RESULT and
            // flattened into plain values that the channel codec can send, with transactionAmount
            // sent as its string form.
            if (resultCode == 7) {
                val payment = intent?.getSerializableExtra("EXTRA_PAYMENT_RESULT") as Payment
                val payer : Map<String, Any> = mapOf("no-op" to "")
                val transactionDetails : Map<String, Any> = mapOf("no-op" to "")
                Log.i("treggg", "el payment es: ")
                Log.i("treggg", payment.toString())
                if (pendingResult != null) {
                    pendingResult?.success(
                        mapOf(
                            "result" to "done",
                            "id" to payment.id,
                            "status" to payment.paymentStatus,
                            "statusDetail" to payment.paymentStatusDetail,
                            "paymentMethodId" to payment.paymentMethodId,
                            "paymentTypeId" to payment.paymentTypeId,
                            "issuerId" to payment.issuerId,
                            "installments" to payment.installments,
                            "captured" to payment.captured,
                            "liveMode" to payment.liveMode,
                            "operationType" to payment.operationType,
                            "payer" to payer,
                            "transactionAmount" to payment.transactionAmount.toString(),
                            "transactionDetails" to transactionDetails
                        )
                    )
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel that carries EXTRA_ERROR is reported as an error with that error's
                // message. A cancel without it is reported as canceled.
                if (intent != null && intent.extras?.containsKey("EXTRA_ERROR") == true) {
                    val e = intent.getSerializableExtra("EXTRA_ERROR") as MercadoPagoError
                    if (pendingResult != null) {
                        pendingResult!!.success(
                            mapOf(
                                "result" to "error",
                                "errorMessage" to e.message
                            )
                        )
                    }
                } else if (pendingResult != null) {
                    pendingResult!!.success(mapOf<String, Any>("result" to "canceled"))
                }
            } else if (pendingResult != null) {
                // Any other code is reported as an error that names the code. For example,
                // resultCode -1 gives "Unexpected checkout result code -1".
                pendingResult!!.success(
                    mapOf("result" to "error", "errorMessage" to "Unexpected checkout result code $resultCode")
                )
            }
            // Cleared after every result for this request code, even when no answer was sent, so
            // the next callMPNative is accepted.
            pendingResult = null
        }
    }
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Until this runs, calls on the channel from Dart find no handler.
        setUpMethodChannel(this, flutterEngine.dartExecutor.binaryMessenger)
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    private fun releaseResources() {
    }
}
