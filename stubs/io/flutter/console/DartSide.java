/*
 * Part of the Flutter host stand-in: plays the Dart side of an engine under Robolectric. It calls
 * methods on the channels that Java registered and waits for the answer while the main looper
 * runs, subscribes to streams, and records what Java sends to Dart.
 */
package io.flutter.console;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class DartSide implements DartExecutor.DartListener {
    /** One answer: kind is "success", "error" or "notImplemented". */
    public static final class Reply {
        public volatile String kind;
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        /** Runs when an answer comes after call has returned. */
        public volatile Consumer<Reply> then = reply -> { };

        void answer(String kind) {
            this.kind = kind;
            then.accept(this);
        }
    }

    /** What Java sent to Dart: channel, kind ("invokeMethod", "event", ...), method name, payload. */
    public static final class Message {
        public final String channel, kind, name;
        public final Object payload;

        Message(String channel, String kind, String name, Object payload) {
            this.channel = channel;
            this.kind = kind;
            this.name = name;
            this.payload = payload;
        }
    }

    public final DartExecutor executor;
    public final List<Message> received = new ArrayList<>();
    public Consumer<Message> onMessage = message -> { };

    public DartSide(FlutterEngine engine) {
        executor = engine.getDartExecutor();
        executor.setDartListener(this);
    }

    @Override
    public void receive(String channel, String kind, String name, Object payload) {
        final Message message = new Message(channel, kind, name, payload);
        synchronized (received) {
            received.add(message);
        }
        onMessage.accept(message);
    }

    /** Calls a method and runs the main looper until it is answered or timeoutMs passes (kind stays null). */
    public Reply call(String channel, String method, Object arguments, long timeoutMs) {
        final Reply reply = new Reply();
        executor.invokeFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.value = result;
                reply.answer("success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.code = errorCode;
                reply.message = errorMessage;
                reply.answer("error");
            }

            @Override
            public void notImplemented() {
                reply.answer("notImplemented");
            }
        });
        await(() -> reply.kind != null, timeoutMs);
        return reply;
    }

    public Message lastMessage(String channel, String kind) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                final Message message = received.get(i);
                if (message.channel.equals(channel) && message.kind.equals(kind)) return message;
            }
        }
        return null;
    }

    /** Runs the main looper, its clock going with real time, until condition holds or timeoutMs passes. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        final long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
