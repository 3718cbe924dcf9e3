/*
 * Holds one native SM context as returned by the native create call: its handle, network address,
 * capability bytes and the generation and context id that identify it. SMManager uses matches to
 * check that a caller still refers to the current context, and toChannelValue to export the
 * endpoint as a map.
 */
package com.seltefen.trade_sdk.sm;

import java.util.HashMap;
import java.util.Map;

public final class NativeSmEndpoint {
    public final long nativeHandle;
    public final String host;
    public final int port;
    public final byte[] capability;
    public final long generation;
    public final String contextId;
    public final int preambleVersion;

    public NativeSmEndpoint(
            long nativeHandle,
            String host,
            int port,
            byte[] capability,
            long generation,
            String contextId,
            int preambleVersion) {
        this.nativeHandle = nativeHandle;
        this.host = host;
        this.port = port;
        // The array is cloned, so later changes to the caller's array do not affect this endpoint.
        // A null capability throws NullPointerException here.
        this.capability = capability.clone();
        this.generation = generation;
        this.contextId = contextId;
        this.preambleVersion = preambleVersion;
    }

    /**
     * Both values must agree, so an endpoint with the same context id but a different generation
     * does not match.
     */
    public boolean matches(long generation, String contextId) {
        return this.generation == generation && this.contextId.equals(contextId);
    }

    /** Builds the channel value describing this endpoint. */
    public Map<String, Object> toChannelValue() {
        Map<String, Object> value = new HashMap<>();
        value.put("host", host);
        value.put("port", port);
        // The array is cloned again, so code reading the map cannot change this endpoint's bytes.
        value.put("capability", capability.clone());
        value.put("nativeHandle", nativeHandle);
        value.put("generation", generation);
        value.put("contextId", contextId);
        value.put("preambleVersion", preambleVersion);
        return value;
    }
}
