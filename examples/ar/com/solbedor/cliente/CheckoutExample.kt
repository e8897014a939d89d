/*
 * Launches the app's launcher activity under Robolectric and plays the Dart side by hand. It sends
 * one callMPNative call with a public key and a preference id on the app's channel. It then reads
 * the checkout that the call started for result, answers it RESULT_CANCELED, and drains the main
 * looper. Every step is printed, and nothing is asserted.
 */
package ar.com.solbedor.cliente

import android.app.Activity
import android.os.Looper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app from its manifest and plays its Dart side for one checkout, answered as canceled:
 * `mvn -q test -Dtest=CheckoutExample`.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutExample {
    /**
     * Plays Dart's end of the call: each answer the app gives is printed and nothing is checked.
     */
    private val dart = object : MethodChannel.Result {
        override fun success(result: Any?) = println("Dart side gets success($result)")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("Dart side gets error($errorCode, $errorMessage)")
        override fun notImplemented() = println("Dart side gets notImplemented()")
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher intent, so the activity under test is whichever one the manifest
        // names; the !! ends the run if the app declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher activity: ${launch.component!!.className}")
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out FlutterActivity>
        // setup() runs the lifecycle through resume, so onCreate has made the engine and called
        // configureFlutterEngine before the call below is sent.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()

        val call = MethodCall("callMPNative", hashMapOf("publicKey" to "TEST-public-key", "preferenceId" to "pref-123"))
        println("Dart side sends callMPNative ${call.arguments}")
        // send hands the call straight to the handler registered under this channel name; with no
        // handler there, dart gets notImplemented().
        activity.flutterEngine.dartExecutor.binaryMessenger.send("com.example.solbedorClientes", call, dart)

        // The newest activity started for result, taken from Robolectric's record; it is null if
        // the call started none, and the next line then throws.
        val checkout = shadowOf(activity).nextStartedActivityForResult
        println("checkout started for result, request code ${checkout.requestCode}: ${checkout.intent}" +
            " publicKey=${checkout.intent.getStringExtra("publicKey")} preferenceId=${checkout.intent.getStringExtra("preferenceId")}")
        println("checkout answers RESULT_CANCELED (unpaid)")
        // RESULT_CANCELED with no data intent, the case MainActivityTest expects to reach Dart as
        // a map holding only result canceled.
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null)
        // receiveResult only hands the result to the activity; idling runs whatever that posted to
        // the main thread, so Dart's answer is printed before run() returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
