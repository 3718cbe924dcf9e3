/*
 * Copies one native SM event into a fresh HashMap keyed by the parameter names, with smType stored
 * under "provider". The caller can still change the map before it goes to Dart.
 */
package com.seltefen.trade_sdk.sm;

import java.util.HashMap;
import java.util.Map;

/** Turns a native SM event of a registered context into the mutable map that goes to Dart. */
final class NativeSmEvents {
    /**
     * Each call builds a new map with twenty-one entries. Int arguments are stored as Integer and
     * long arguments as Long.
     */
    static Map<String, Object> toMap(
            String key, String smType, long generation, String contextId, int kind, int status,
            int publicCode, int vendorCode, String message, String requestId, int mode, int authStatus,
            long httpStatus, long risk, long result, long bytes, long nativeSequence,
            long replayGroupIndex, long captureGroupIndex, long replayCommandSequence,
            long replayReceivedCommands, long replaySkippedDuplicateCommands) {
        final Map<String, Object> map = new HashMap<>();
        // This is the only entry whose key differs from its parameter name.
        map.put("provider", smType);
        map.put("generation", generation);
        map.put("contextId", contextId);
        map.put("kind", kind);
        map.put("status", status);
        map.put("publicCode", publicCode);
        map.put("vendorCode", vendorCode);
        // String values such as message and requestId go in as given, null included, because
        // HashMap accepts null values.
        map.put("message", message);
        map.put("requestId", requestId);
        map.put("mode", mode);
        map.put("authStatus", authStatus);
        map.put("httpStatus", httpStatus);
        map.put("risk", risk);
        map.put("result", result);
        map.put("bytes", bytes);
        map.put("nativeSequence", nativeSequence);
        map.put("replayGroupIndex", replayGroupIndex);
        map.put("captureGroupIndex", captureGroupIndex);
        map.put("replayCommandSequence", replayCommandSequence);
        map.put("replayReceivedCommands", replayReceivedCommands);
        map.put("replaySkippedDuplicateCommands", replaySkippedDuplicateCommands);
        return map;
    }
}
