// Stand-in for Flutter's Android embedding (the host program, not rebuilt): an Activity that makes
// an engine on create and hands it to configureFlutterEngine, as the app's code expects.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    /** The engine made on create; the host's (Dart) side reaches the app's channels through it. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Empty in this stub; Flutter's own configureFlutterEngine registers the app's generated
     * plugins.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** A plain member that does nothing; it only lets the app's calls to d() run. */
    public void d() {
    }
}
