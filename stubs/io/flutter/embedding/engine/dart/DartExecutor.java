/*
 * Stand-in for the engine's DartExecutor and its messenger. It keeps the handlers that Java
 * registers per channel name; the Dart side (the console or a test) calls them through
 * invokeFromDart, listen and cancel, and receives what Java sends through its DartListener.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    /** The Dart side of the stand-in: receives invokeMethod calls and stream events. */
    public interface DartListener {
        void receive(String channel, String kind, String name, Object payload);
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private DartListener dartListener;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel); else methodHandlers.put(channel, handler);
    }

    @Override
    public synchronized void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    @Override
    public void sendToDart(String channel, String kind, String name, Object payload) {
        final DartListener listener = dartListener;
        if (listener != null) listener.receive(channel, kind, name, payload);
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    /** Dart calls a method; with no handler on the channel the call is not implemented. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        final MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = methodHandlers.get(channel);
        }
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), reply);
    }

    /** Dart subscribes to a stream; returns false when no handler is registered. */
    public boolean listen(String channel, Object arguments) {
        final EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler == null) return false;
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                sendToDart(channel, "event", null, event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                sendToDart(channel, "error", errorCode, errorMessage);
            }

            @Override
            public void endOfStream() {
                sendToDart(channel, "endOfStream", null, null);
            }
        });
        return true;
    }

    public boolean cancel(String channel, Object arguments) {
        final EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler == null) return false;
        handler.onCancel(arguments);
        return true;
    }
}
