/* Stand-in for Flutter's EventChannel over the name-routing BinaryMessenger of this stand-in. */
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        // Unlike Flutter, the handler goes straight to the messenger rather than being wrapped
        // with a codec.
        messenger.setStreamHandler(name, handler);
    }
}
