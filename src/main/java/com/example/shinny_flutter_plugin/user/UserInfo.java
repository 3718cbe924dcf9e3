/*
 * Holds process-wide identifiers used for statistics and requests. The session ID is created
 * lazily on first access, and the analyse ID is derived from the device's ANDROID_ID when
 * initAnalyseId runs. getAnalyseId returns null until initAnalyseId has been called. All of the
 * state lives in static fields shared by every caller.
 */
package com.example.shinny_flutter_plugin.user;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;

public class UserInfo {
    public static String analyseId;
    public static String sessionId;

    /**
     * 获取 analyseId
     */
    public static String getAnalyseId() {
        return analyseId;
    }

    /**
     * 获取 sessionId
     * 首次调用时用当前时间生成 19 位的纳秒时间戳
     */
    public static String getSessionId() {
        if (sessionId == null) {
            // 使用纳秒时间戳
            sessionId = Long.toString(System.currentTimeMillis() * 1000000);
            // The value is normalized to 19 characters. A 13-digit millisecond value times
            // 1,000,000 already has 19 digits and is left unchanged. A 12-digit value would give
            // 18 digits and gain one leading '0'. Anything longer is cut to its first 19
            // characters.
            if (sessionId.length() < 19) {
                StringBuilder sb = new StringBuilder(19);
                for (int i = sessionId.length(); i < 19; i++) {
                    sb.append('0');
                }
                sb.append(sessionId);
                sessionId = sb.toString();
            } else if (sessionId.length() > 19) {
                sessionId = sessionId.substring(0, 19);
            }
        }
        return sessionId;
    }

    /**
     * 获取 UserAgent
     */
    public static String getUserAgent() {
        return "ShinnyAppAndroid " + AppUtils.getAppVersionName();
    }


    /**
     * 初始化统计用的用户标识
     */
    public static void initAnalyseId(Context context) {
        // The first successful call fixes the value; later calls, even with a different Context,
        // keep it.
        if (analyseId != null) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A 16-character ID such as "0123456789abcdef" becomes "01234567-89ab-cdef-" followed by
        // the fixed suffix. IDs of 8 to 15 characters use only their first eight characters. A
        // null or shorter ID falls back to the fixed constant.
        if (androidId != null && androidId.length() == 16) {
            analyseId = androidId.substring(0, 8) + "-"
                    + androidId.substring(8, 12) + "-"
                    + androidId.substring(12, 16)
                    + "-9060-577BD0FD69E4";
        } else if (androidId != null && androidId.length() >= 8) {
            analyseId = androidId.substring(0, 8) + "-C93F-474A-9060-577BD0FD69E4";
        } else {
            analyseId = "D84216FF-C93F-474A-9060-577BD0FD69E4";
        }
    }

}
