// Stand-in for Flutter's Dart executor (part of the host program, not rebuilt): the messenger that
// keeps each channel's handler by name and delivers the Dart side's calls to it, with no codec.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // Delivers to this side's own handler at once; Flutter's send goes to the Dart side.
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented(); // no handler on that channel
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
