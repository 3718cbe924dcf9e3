/*
 * Stand-in for the Flutter engine's BinaryMessenger (the engine and Dart are the host and are not
 * served). Instead of encoded bytes it routes by channel name: method calls from Dart reach the
 * handler the Java code registered, stream subscriptions reach the registered StreamHandler, and
 * what Java sends to Dart (invokeMethod, stream events) goes to whoever listens on the Dart side.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Java to Dart: kind is "invokeMethod", "event", "error" or "endOfStream". */
    void sendToDart(String channel, String kind, String name, Object payload);
}
