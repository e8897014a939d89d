/*
 * Tests MainActivity's bridge between the Dart channel and the payment checkout, with the Dart
 * side played by a Result that records each answer. Each test starts MainActivity from the
 * manifest's launch intent and sends callMPNative on the app's channel. It then checks which
 * checkout was started and what reached Dart once the checkout's activity result is fed back. The
 * tests expect one checkout at a time: a second call while one is open gets error 1, and a new
 * call is accepted again once the result has come back.
 */
package ar.com.solbedor.cliente

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mercadopago.android.px.model.Payment
import com.mercadopago.android.px.model.exceptions.MercadoPagoError
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    /** What the Dart side receives, one entry a call. */
    private val answers = mutableListOf<Any?>()
    /**
     * An error is recorded as the text "error" followed by its code, so a list of answers can be
     * compared with plain strings.
     */
    private val dart = object : MethodChannel.Result {
        override fun success(result: Any?) { answers += result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "error $errorCode" }
        override fun notImplemented() { answers += "notImplemented" }
    }

    @Before
    fun startFromManifest() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs the lifecycle through resume, so the engine exists and
        // configureFlutterEngine has run before any call.
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    /**
     * The arguments always carry both keys, defaulting to key and pref, so a test names them only
     * where it checks them.
     */
    private fun call(method: String, publicKey: String = "key", preferenceId: String = "pref") =
        activity.flutterEngine.dartExecutor.binaryMessenger.send(
            "com.example.solbedorClientes",
            MethodCall(method, hashMapOf("publicKey" to publicKey, "preferenceId" to preferenceId)),
            dart
        )

    /** Starts a checkout, answers it with [resultCode] and [data], and returns what reached Dart. */
    private fun checkoutAnswered(resultCode: Int, data: Intent?): Any? {
        call("callMPNative")
        // The newest activity started for result; it is null if the call started none, and the
        // next line then throws.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        // Idling lets anything the result handling posted to the main thread answer Dart before
        // answers is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Removes and returns the last answer, so it cannot leak into later checks; throws if
        // nothing was answered.
        return answers.removeAt(answers.lastIndex)
    }

    private fun assertNewCallAccepted() {
        call("callMPNative")
        // A new call starting a checkout shows that the earlier checkout was released when its
        // result came back.
        assertEquals(12214, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun callMPNativeStartsOneCheckoutAtATime() {
        call("callMPNative", "TEST-key", "pref-1")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12214, started.requestCode)
        assertEquals("TEST-key", started.intent.getStringExtra("publicKey"))
        assertEquals("pref-1", started.intent.getStringExtra("preferenceId"))

        // Sent while the first checkout still has no result: the test expects error code 1 and no
        // second checkout to start.
        call("callMPNative")
        // A method the app does not know is expected to get notImplemented.
        call("somethingElse")
        assertEquals(listOf("error 1", "notImplemented"), answers)
        // Only the first call started a checkout, so nothing more is waiting to be read.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun paidCheckoutReachesDart() {
        // Arguments in constructor order: id 42, status approved, detail accredited, method visa,
        // type credit_card, then issuer, 3 installments, captured, not live mode, regular_payment,
        // and amount 1500.50.
        val payment = Payment(
            42L, "approved", "accredited", "visa", "credit_card", "310", 3, true, false,
            "regular_payment", BigDecimal("1500.50")
        )
        // Result code 7 with the payment under EXTRA_PAYMENT_RESULT; Dart's answer is expected to
        // be a map.
        val answer = checkoutAnswered(7, Intent().putExtra("EXTRA_PAYMENT_RESULT", payment)) as Map<*, *>
        assertEquals("done", answer["result"])
        assertEquals(42L, answer["id"])
        assertEquals("approved", answer["status"])
        assertEquals("accredited", answer["statusDetail"])
        assertEquals(3, answer["installments"])
        // The amount is expected as text with its scale kept: 1500.50, not 1500.5.
        assertEquals("1500.50", answer["transactionAmount"])
        assertNewCallAccepted()
    }

    @Test
    fun canceledCheckoutReachesDartWithOrWithoutError() {
        // The error's message is expected to reach Dart under errorMessage, with result set to
        // error.
        val error = Intent().putExtra("EXTRA_ERROR", MercadoPagoError("card rejected"))
        assertEquals(
            mapOf("result" to "error", "errorMessage" to "card rejected"),
            checkoutAnswered(Activity.RESULT_CANCELED, error)
        )
        // Canceled with no data gives only result canceled, with no error entry.
        assertEquals(mapOf("result" to "canceled"), checkoutAnswered(Activity.RESULT_CANCELED, null))
        // After two canceled checkouts, a new call is still accepted.
        assertNewCallAccepted()
    }
}
