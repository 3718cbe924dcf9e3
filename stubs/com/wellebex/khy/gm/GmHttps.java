/*
 * Stand-in for the GM SDK's HTTPS channel (not served). No GM TLS stack is here, so every request
 * answers responseCode -1, which tells the callers to use their ordinary HTTP client.
 */
package com.wellebex.khy.gm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GmHttps {
    private static final GmHttps INSTANCE = new GmHttps();

    public static GmHttps getInstance(Context context) {
        return INSTANCE;
    }

    public Map<String, Object> sendHttp(String url, boolean post, String body) {
        final Map<String, Object> result = new HashMap<>();
        result.put("responseCode", -1);
        result.put("errorNo", -1);
        result.put("errorInfo", "GM channel unavailable");
        return result;
    }
}
