/*
 * Turns a broker type into a system-information JSON string that is handed back to Dart through a
 * MethodChannel Result. getSystemInfo is the entry point. FEMAS goes to collectFemasInfo, which
 * moves to the UI thread, starts an asynchronous collection and arms a 10-second fallback reply.
 * Every other type is built synchronously by buildSystemInfoJson after a permission check through
 * PermissionManager. Every failure path answers with the literal "{}" rather than an error, so
 * Dart only ever receives a JSON string.
 */
package com.seltefen.trade_sdk.info_collection;

import belvera.BelveRa;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.lanlazo.ftpts.info.collect.LanlazoInfoManger;
import com.zenbenia.datacollect.info.EsDataCollect;
import com.example.shinny_flutter_module.BuildConfig;
import com.wellebex.base.HsSysInfoUtils;
import com.lanlalix.dtp.info.dtpinfomanager;
import com.alvoto.ctp.info.DeviceInfoManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.syvarel.deepsupervise.UserApi;

/**
 * 按经纪商类型把各种采集 API 拼接成系统信息 JSON。
 * ─────────────────────────────────────────────────────
 * 输出约定：
 * {"systemInfo":"<base64>","sysInfoIntegrity":"...","abnormalType":N}
 * - 恒键：systemInfo（base64 字符串）
 * - UFX    额外：sysInfoIntegrity + abnormalType(Int)
 * - 采集不到（含权限拒绝）：返回字面量 "{}"（无 byte[]）
 */
public class InfoCollection {

    /**
     * 在主线程上重新进入 FEMAS 采集。
     */
    public static void runFemasCollection(Context context, Activity activity, MethodChannel.Result result) {
        // Called from the Runnable that collectFemasInfo posts to the UI thread; by then the
        // looper check passes, so this call does the collection instead of posting again.
        collectFemasInfo(context, activity, result);
    }

    /**
     * 构建系统信息 JSON；权限不足或采集失败返回字面量 "{}"。
     */
    public static String buildSystemInfoJson(Context context, Activity activity, String brokerType) {
        // Checked before any collector runs, so a missing location or phone-state grant yields
        // "{}" without calling any vendor API.
        if (!PermissionManager.hasRequiredPermissions(activity, brokerType)) return "{}";
        Map<String, Object> map = new HashMap<>();
        try {
            if (Objects.equals(brokerType, "UFX")) {
                // The system info, the completion value and the abnormal type come from three
                // separate calls on the same HsSysInfoUtils instance.
                byte[] systemInfo = HsSysInfoUtils.getInstance().getSysInfo().getBytes();
                String sysInfoCompletion = HsSysInfoUtils.getInstance().getSysInfoCompletion();
                map.put("systemInfo", Base64.encodeToString(systemInfo, Base64.NO_WRAP));
                map.put("sysInfoIntegrity", sysInfoCompletion);
                // The abnormal type is stored as an Integer; a non-numeric value makes parseInt
                // throw NumberFormatException, which the outer catch turns into "{}".
                map.put("abnormalType", Integer.parseInt(HsSysInfoUtils.getInstance().getAbnormalType()));

            } else if (Objects.equals(brokerType, "TAP")) {
                map.put("systemInfo", Base64.encodeToString(EsDataCollect.zenbenia_getsysteminfo(context).getBytes(), Base64.NO_WRAP));

            } else if (Objects.equals(brokerType, "XONE")) {
                // 飞创 SDK 采集穿管信息；为空视为采集失败。
                String systemInfo = LanlazoInfoManger.getSystemInfo(context);
                if (systemInfo == null || systemInfo.isEmpty())
                    throw new RuntimeException("飞创穿管信息采集失败");
                map.put("systemInfo", Base64.encodeToString(systemInfo.getBytes(), Base64.NO_WRAP));

            } else if (Objects.equals(brokerType, "DTP")) {
                // 金仕达（LanlaLix）DTP：返回 byte[]，空或 null 视为采集失败。
                byte[] systemInfo = dtpinfomanager.KSDTPF_GetSystemInfo(context);
                if (systemInfo == null || systemInfo.length <= 0)
                    throw new RuntimeException("DTP穿管信息采集失败");
                map.put("systemInfo", Base64.encodeToString(systemInfo, Base64.NO_WRAP));

            } else {
                // 其余（如 CTP）：经 SFIT 的 DeviceInfoManager 采集。
                byte[] systemInfo;
                // Any brokerType not matched above, including null, lands here; the guard is held
                // only around the collector call and is closed before the result is encoded.
                try (BelveRa guard = BelveRa.acquire()) {
                    systemInfo = DeviceInfoManager.getCollectInfo(context);
                }
                map.put("systemInfo", Base64.encodeToString(systemInfo, Base64.NO_WRAP));
            }
        } catch (AbstractMethodError | Exception e) {
            // AbstractMethodError is listed because it is an Error and not an Exception; any
            // collector failure, including the RuntimeExceptions thrown above for empty XONE or
            // DTP data, collapses to "{}".
            return "{}";
        }

        // Example: TAP yields only {"systemInfo":"..."}, while UFX also carries sysInfoIntegrity
        // and an integer abnormalType.
        return JSON.toJSONString(map);
    }

    /**
     * 采集 FEMAS 系统信息，结果经 Result 回送；10 秒内未回送则回送 "{}"。
     */
    public static void collectFemasInfo(Context context, Activity activity, MethodChannel.Result result) {
        try {
            // UserApi 构造与 cffexit_staticGetSystemInfo 在主线程调用；
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runFemasCollection(context, activity, result);
                    }
                });
                return;
            }
            UserApi userApi = UserApi.getInstance(context);
            UserApi.Listener listener = new UserApi.Listener() {
                @Override
                public void onCompleted(final int code, final String info) {
                    // 结果投递回主线程。
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A non-zero code, a null info or an empty info are all reported
                                // as "{}" rather than as an error.
                                if (code != 0 || info == null || info.isEmpty()) {
                                    result.success("{}");
                                    return;
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("systemInfo", Base64.encodeToString(info.getBytes(), Base64.NO_WRAP));
                                result.success(JSON.toJSONString(map));
                            } catch (IllegalStateException e) {
                                // 超时后已回送过结果
                            } catch (Exception e) {
                                result.success("{}");
                            }
                        }
                    });
                }

                @Override
                public void onPrepared(int code, String msg) {
                }
            };
            // The flag is isReleaseBuild(), so builds whose RELEASE_PURPOSE is "test" or "cp" pass
            // false here.
            userApi.cffexit_staticGetSystemInfo(isReleaseBuild(), listener);
            // The no-argument Handler binds to the current thread's Looper, which is the main one
            // because of the check above. The timeout always fires after 10000 ms. If the listener
            // already replied, the second success throws IllegalStateException and is ignored;
            // otherwise "{}" is sent and a late listener reply is the one ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.success("{}");
                    } catch (IllegalStateException ignored) {
                    }
                }
            }, 10000);
        } catch (Exception e) {
            // Also reached when UserApi.getInstance or cffexit_staticGetSystemInfo throws
            // synchronously; in that case no timeout has been scheduled, so this is the only
            // reply.
            result.success("{}");
        }
    }

    /**
     * 通过反射读取 BuildConfig 的 RELEASE_PURPOSE 字段：
     * - 为 "test" 或 "cp" 时返回 false
     * - 其他情况（含读取失败）返回 true
     */
    public static boolean isReleaseBuild() {
        try {
            // Read statically with get(null). A missing field (NoSuchFieldException) or a
            // non-String value (ClassCastException) falls to the catch; a null value matches
            // neither string. All three cases return true.
            String purpose = (String) BuildConfig.class.getField("RELEASE_PURPOSE").get(null);
            return !("test".equals(purpose) || "cp".equals(purpose));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 按 brokerType 分派：FEMAS 走异步采集，其余同步构建 JSON 后回送。
     */
    public static void getSystemInfo(Context context, Activity activity, MethodCall call, MethodChannel.Result result) {
        // brokerType is null when the call carries no such argument; it then takes the synchronous
        // path and the final else branch of buildSystemInfoJson.
        String brokerType = call.argument("brokerType");
        if (Objects.equals(brokerType, "FEMAS")) { collectFemasInfo(context, activity, result); return; }
        result.success(buildSystemInfoJson(context, activity, brokerType));
    }
}
