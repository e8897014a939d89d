// Stand-in for Flutter's method call (part of the host program, not rebuilt): the method's name and
// its arguments as the Dart side sends them (a map is a HashMap).
package io.flutter.plugin.common;

/**
 * Lacks Flutter's argument(key) accessor.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
