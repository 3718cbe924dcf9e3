/*
 * Stand-in for the MiPush SDK (not served). There is no push server: registerPush makes a
 * registration id from the app id, key and package and delivers the "register" result to the
 * app's receiver as the SDK does; a blank id or key gives result code 1 (failed).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;

public final class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        final boolean valid = appId != null && !appId.trim().isEmpty() && appKey != null && !appKey.trim().isEmpty();
        String regId = null;
        if (valid) {
            try {
                final byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest((appId + "/" + appKey + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
                regId = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        final Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("command_result", new MiPushCommandMessage("register",
                regId == null ? Collections.emptyList() : Collections.singletonList(regId), valid ? 0L : 1L));
        context.sendBroadcast(intent);
    }
}
