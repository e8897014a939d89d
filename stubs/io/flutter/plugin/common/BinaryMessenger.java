// Stand-in for Flutter's messenger interface (part of the host program, not rebuilt). No codec: a
// call travels as a MethodCall and its answer as the Result calls.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The Dart side's call on a channel; without a handler there it is answered notImplemented. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
