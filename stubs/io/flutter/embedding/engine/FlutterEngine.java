// Stand-in for Flutter's engine (part of the host program, not rebuilt): holds the Dart executor
// through which the app's channels and the Dart side meet.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Built without a Context, unlike Flutter's.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
