/*
 * Starts MiPush registration once per process and reports push-related device details to Flutter.
 * initPushService is guarded by the static pushInitialized flag and registers only when the
 * calling process is the app's main process. getNotificationInfo combines the channel ID, a ROM
 * brand string and the deviceID into a JSON string for the method-channel result. deviceID is
 * filled in asynchronously by MiPushMessageReceiver after registration succeeds.
 */
package com.example.shinny_flutter_plugin.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RomUtils;
import com.example.shinny_flutter_plugin.utils.ChannelUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {
    public static String deviceID;
    /**
     * This flag is set at the end of the first call whether or not registration happened, so later
     * calls always return immediately.
     */
    public static Boolean pushInitialized = false;

    public static void initPushService(Context context) {

        if (pushInitialized) {
            return;
        }

        // 只在主进程中注册小米推送
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();

        // Registration happens only if a running-process entry matches both this PID and the main
        // process name. In any other process nothing is registered, yet the flag below still marks
        // the service as initialized.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                Log.e("MiMessageReceiver", "MiPush client try register");
            }
        }

        pushInitialized = true;
    }

    public static void getNotificationInfo(Context context, MethodCall methodCall, MethodChannel.Result result) {
        String channelId = ChannelUtils.getChannelId(context);
        String deviceBrand = getDeviceBrand();
        // This is null when called before a successful register callback, so the map then holds a
        // null deviceId.
        String deviceId = PushManager.deviceID;

        Map<String, String> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("deviceBrand", deviceBrand);
        map.put("deviceId", deviceId);

        // The three entries are serialized with fastjson and returned as one string rather than as
        // a map.
        String jsonStr = JSON.toJSONString(map);
        result.success(jsonStr);
    }


    public static String getDeviceBrand() {
        // The brands are checked in a fixed order and the first match wins. A ROM that matches
        // none of the four gives an empty string.
        if (RomUtils.isHuawei()) {
            return "HUAWEI";
        } else if (RomUtils.isXiaomi()) {
            return "XIAOMI";
        } else if (RomUtils.isVivo()) {
            return "VIVO";
        } else if (RomUtils.isOppo()) {
            return "OPPO";
        }
        return "";
    }
}
