/*
 * Decides and requests the runtime permissions the collectors need, and classifies the location
 * permission state for Dart. The requirements are location, where either coarse or fine counts as
 * granted, plus READ_PHONE_STATE for every broker type except "CTP". Requests go through
 * XXPermissions. requestAndReport records in private SharedPreferences that a request happened and
 * whether location ended up permanently denied. locationPermissionStatus reads those two flags
 * back, so its result reflects only requests made through requestAndReport.
 */
package com.seltefen.trade_sdk.info_collection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限判定 / 请求；请求用 XXPermissions，结果回送 Dart，
 * 并持久化“已请求”“永久拒绝”标记供状态分类。
 * ─────────────────────────────────────────────────────
 * 权限规则：
 * - 定位（粗略或精确任一）始终需要。
 * - 除 CTP 外还需 READ_PHONE_STATE。
 */
public class PermissionManager {

    /**
     * Name of the SharedPreferences file that holds both flags below.
     */
    private static final String PREFS = "trade_sdk_location_permission";
    private static final String KEY_PERMANENTLY_DENIED = "permanently_denied";
    private static final String KEY_REQUESTED = "requested";

    // ── 权限组 ──

    /**
     * 定位权限组：粗略 + 精确。
     */
    public static String[] locationPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    /**
     * 电话状态权限组（CTP 为空）。
     */
    public static String[] brokerPermissions(String brokerType) {
        // Only the exact string "CTP" is exempt; null or any other value, including lowercase
        // "ctp", requires READ_PHONE_STATE.
        if ("CTP".equals(brokerType)) return new String[0];
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * 本经纪商所需的全部权限（定位 + 电话状态），用于请求。
     */
    public static String[] getRequiredPermissions(Context ctx, String brokerType) {
        // ctx is unused; the result depends on brokerType alone.
        return buildPermissionList(brokerType);
    }

    public static String[] buildPermissionList(String brokerType) {
        // Example: "UFX" gives [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_PHONE_STATE],
        // while "CTP" gives only the two location entries. Both location entries are requested
        // even though either one alone counts as granted.
        List<String> list = new ArrayList<>(Arrays.asList(locationPermissions()));
        list.addAll(Arrays.asList(brokerPermissions(brokerType)));
        return list.toArray(new String[0]);
    }

    // ── 判定 ──────────────────────────────────────────────

    /**
     * 定位授予：精确或粗略任一即可。
     */
    public static boolean isLocationGranted(Activity ctx) {
        return XXPermissions.isGranted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                || XXPermissions.isGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasRequiredPermissions(Activity ctx, String brokerType) {
        boolean locationOk = isLocationGranted(ctx);
        String[] broker = brokerPermissions(brokerType);
        // An empty group counts as satisfied without calling XXPermissions; otherwise every entry
        // in the group must be granted.
        boolean brokerOk = broker.length == 0 || XXPermissions.isGranted(ctx, broker);
        return locationOk && brokerOk;
    }

    // ── 定位服务 / 状态标记 / 请求 ─────────────

    /**
     * 定位服务开关判定（纯同步、无 UI、非权限判定）。
     */
    public static boolean isLocationServiceEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager and a provider query that throws are both treated as the
        // service being off; otherwise either the GPS or the network provider being enabled is
        // enough.
        if (lm == null) return false;
        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void setPermanentlyDenied(Activity ctx, boolean permanent) {
        // Written with apply(), so later reads in this process see the new value even before it
        // reaches disk.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PERMANENTLY_DENIED, permanent).apply();
    }

    /**
     * 请求定位权限；授予与否经 Result 回送 Dart。
     */
    public static void requestLocationPermission(Activity ctx, MethodChannel.Result result) {
        requestAndReport(ctx, locationPermissions(), result);
    }

    /**
     * 请求本经纪商全部所需权限；定位授予与否经 Result 回送。
     */
    public static void requestPermissions(Activity ctx, String brokerType, MethodChannel.Result result) {
        requestAndReport(ctx, getRequiredPermissions(ctx, brokerType), result);
    }

    /**
     * 定位权限状态分类（纯读、无 UI、非请求）：
     * - serviceDisabled: 系统定位服务关闭
     * - granted:         已授予
     * - notDetermined:   从未请求过
     * - requestable:     已请求、可再请求
     * - denied:          永久拒绝
     */
    public static String locationPermissionStatus(Activity ctx) {
        // The order matters: a disabled service hides every permission state, and a live grant
        // wins over the stored flags. Example: service on, not granted, requested=true,
        // permanently_denied=false gives "requestable".
        boolean serviceOn = isLocationServiceEnabled(ctx);
        if (!serviceOn) return "serviceDisabled";
        if (isLocationGranted(ctx)) return "granted";
        boolean everRequested = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_REQUESTED, false);
        if (!everRequested) return "notDetermined";
        if (ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_PERMANENTLY_DENIED, false)) return "denied";
        return "requestable";
    }

    /**
     * 请求权限并把定位是否授予回送 Dart；被拒且不再询问、定位仍未授予时
     * 记为永久拒绝，否则清除该标记。
     */
    public static void requestAndReport(Activity ctx, String[] perms, MethodChannel.Result result) {
        // 标记已请求，并清除永久拒绝标记。
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_REQUESTED, true)
                .putBoolean(KEY_PERMANENTLY_DENIED, false)
                .apply();
        // The flags are written before the request starts, so a status read during the dialog
        // already reports "requestable" and not "denied" or "notDetermined".
        XXPermissions.with(ctx).permission(perms).request(new OnPermissionCallback() {
            @Override public void onDenied(List<String> deniedList, boolean doNotAskAgain) {
                // Either callback moves to the main looper and replies once with whether location
                // is granted, so a denied READ_PHONE_STATE still reports true when location was
                // allowed.
                new Handler(Looper.getMainLooper()).post(() -> {
                    boolean granted = isLocationGranted(ctx);
                    // Permanent denial is recorded only when location is still missing and the
                    // denial was don't-ask-again; a denial that leaves location granted clears the
                    // flag.
                    setPermanentlyDenied(ctx, !granted && doNotAskAgain);
                    result.success(granted);
                });
            }
            @Override public void onGranted(List<String> grantedList, boolean allGranted) {
                // A partial grant is followed by onDenied, which replies for the request.
                if (!allGranted) return;
                new Handler(Looper.getMainLooper()).post(() -> {
                    boolean granted = isLocationGranted(ctx);
                    // Any grant callback clears the permanent-denial flag, whatever the resulting
                    // location state.
                    setPermanentlyDenied(ctx, false);
                    result.success(granted);
                });
            }
        });
    }

}
