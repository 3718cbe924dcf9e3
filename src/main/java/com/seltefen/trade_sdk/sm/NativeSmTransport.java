/*
 * Bridges Java to the native SM libraries. Every String argument is first turned into UTF-8 bytes
 * by NativeTextEncoder, which rejects null, NUL-containing or over-1-MiB text with code -1001
 * before any native call. Native code reports results back through onNativeEvent, which forwards
 * them to the one static sink. SMManager registers that sink and calls initialize once, under its
 * lock, before it creates any context.
 */
package com.seltefen.trade_sdk.sm;

import lombok.SneakyThrows;

final class NativeSmTransport {
    public interface NativeEventSink {
        void onEvent(
                long nativeHandle,
                long generation,
                int kind,
                int status,
                int publicCode,
                int vendorCode,
                String message,
                String requestId,
                int mode,
                int authStatus,
                long httpStatus,
                long riskLevel,
                long resultCode,
                long responseBytes,
                long nativeSequence,
                long replayGroupIndex,
                long captureGroupIndex,
                long replayCommandSequence,
                long replayReceivedCommands,
                long replaySkippedDuplicateCommands);
    }

    static {
        // Both libraries load when the class is first initialized. If either fails to load, a
        // LinkageError is thrown, which SMManager.initializeAllProvidersForProcess catches and
        // logs.
        System.loadLibrary("smf_api");
        System.loadLibrary("shinny_sm");
    }

    /**
     * The field is volatile, so a sink set on one thread is seen by the native callback thread
     * without locking. While it is null, events are dropped.
     */
    public static volatile NativeEventSink eventSink;

    public static void setEventSink(NativeEventSink sink) {
        eventSink = sink;
    }

    @SneakyThrows
    public static NativeSmEndpoint createContext(
            String smType, String configJson, long generation) {
        return createContextNative(
                NativeTextEncoder.toUtf8Bytes(smType),
                NativeTextEncoder.toUtf8Bytes(configJson),
                generation);
    }

    @SneakyThrows
    public static void updateContext(long nativeHandle, String configJson) {
        updateContextNative(nativeHandle, NativeTextEncoder.toUtf8Bytes(configJson));
    }

    /**
     * No argument may be null, since the encoder rejects null. For this reason SMManager passes an
     * empty string when the device id is missing.
     */
    @SneakyThrows
    public static void initialize(
            String deviceId,
            String certLogPath,
            String sdkLogPath,
            String smfPath,
            int smfVersion,
            String smsPath) {
        initializeNative(
                NativeTextEncoder.toUtf8Bytes(deviceId),
                NativeTextEncoder.toUtf8Bytes(certLogPath),
                NativeTextEncoder.toUtf8Bytes(sdkLogPath),
                NativeTextEncoder.toUtf8Bytes(smfPath),
                smfVersion,
                NativeTextEncoder.toUtf8Bytes(smsPath));
    }

    private static native void initializeNative(
            byte[] deviceId,
            byte[] certLogPath,
            byte[] sdkLogPath,
            byte[] smfPath,
            int smfVersion,
            byte[] smsPath)
            throws NativeSmException;

    private static native NativeSmEndpoint createContextNative(
            byte[] smType, byte[] configJson, long generation) throws NativeSmException;

    private static native void updateContextNative(long nativeHandle, byte[] configJson)
            throws NativeSmException;

    /**
     * closeContext takes raw handles. SMManager calls it through ContextGuard, so the registry
     * entry is removed even when the close fails.
     */
    public static native void closeContext(long nativeHandle) throws NativeSmException;

    public static native void shutdown();

    public static native long[] abiDescriptor();

    /**
     * The only caller is native code, which is why the unused warning is suppressed. The parameter
     * order must match what the native side passes.
     */
    @SuppressWarnings("unused")
    private static void onNativeEvent(
            long nativeHandle,
            long generation,
            int kind,
            int status,
            int publicCode,
            int vendorCode,
            String message,
            String requestId,
            int mode,
            int authStatus,
            long httpStatus,
            long riskLevel,
            long resultCode,
            long responseBytes,
            long nativeSequence,
            long replayGroupIndex,
            long captureGroupIndex,
            long replayCommandSequence,
            long replayReceivedCommands,
            long replaySkippedDuplicateCommands) {
        // The sink is read once into a local, so a concurrent setEventSink(null) between the check
        // and the call cannot cause a NullPointerException.
        NativeEventSink sink = eventSink;
        if (sink != null) {
            sink.onEvent(
                    nativeHandle,
                    generation,
                    kind,
                    status,
                    publicCode,
                    vendorCode,
                    message,
                    requestId,
                    mode,
                    authStatus,
                    httpStatus,
                    riskLevel,
                    resultCode,
                    responseBytes,
                    nativeSequence,
            replayGroupIndex,
            captureGroupIndex,
            replayCommandSequence,
            replayReceivedCommands,
                    replaySkippedDuplicateCommands);
        }
    }
}
