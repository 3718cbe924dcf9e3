/*
 * Hosts a Flutter UI on an engine kept in FlutterEngineCache under a per-activity id, and bridges
 * Dart to Android through several method channels. The id survives recreation through the saved
 * state. configureFlutterEngine creates the channels and two single-thread executors, and
 * cleanUpFlutterEngine and onDestroy unhook and shut them down; the engine itself is destroyed
 * only when the activity is finishing. Memory callbacks are pushed to Dart, and on-demand
 * snapshots are gathered from ActivityManager, Debug and reflection. One open-account operation at
 * a time is tracked through pendingResult and pendingOperationId, which OpenAccountCallback,
 * onActivityResult and disposal all settle through finishOperation.
 */
package com.example.shinny_flutter_module;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.shinny_flutter_module.migrate.MigrateChannel;
import com.example.shinny_flutter_module.open_account.KaiHuYunService;

import app.presence.InstalledAppChecker;
import app.presence.ReplayEventSanitizer;
import presence.ShellStateHolder;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends FlutterFragmentActivity {
    /**
     * Saved-state key under which engineCacheId is stored, so a recreated activity looks up the
     * same cached engine.
     */
    private static final String FLUTTER_ENGINE_ID_KEY = "shinny.flutter_engine";
    /**
     * Request code handed to KaiHuYunService.connect and matched in onActivityResult to detect the
     * return from that flow.
     */
    private static final int KAIHU_YUNZHI_REQUEST_CODE = 9102;

    /**
     * Maps each key of Debug.MemoryInfo.getMemoryStats to the flat snapshot key that
     * putSummaryStats writes.
     */
    public static final Map<String, String> SUMMARY_KEY_MAP = buildSummaryKeyMap();
    /**
     * Each label's position is the int argument passed to the reflected getOther* methods in
     * putOtherMemoryStats, so reordering or inserting entries changes which label each value is
     * filed under.
     */
    public static final String[] OTHER_MEMORY_CATEGORIES = {
            "Dalvik Other",
            "Stack",
            "Cursor",
            "Ashmem",
            "Gfx dev",
            "Other dev",
            ".so mmap",
            ".jar mmap",
            ".apk mmap",
            ".ttf mmap",
            ".dex mmap",
            ".oat mmap",
            ".art mmap",
            "Other mmap",
            "EGL mtrack",
            "GL mtrack",
            "Other mtrack"
    };

    /**
     * Key of this activity's engine in FlutterEngineCache; restored from saved state in onCreate
     * or newly generated there.
     */
    public String engineCacheId;
    public MethodChannel appMemoryChannel;
    public MethodChannel e2eAppLinkChannel;
    public MethodChannel nativeChannel;
    public MethodChannel futuresPresenceChannel;
    public ExecutorService presenceExecutor;
    /**
     * Non-null only while an openAccount call is in flight; it is paired with pendingOperationId
     * and cleared together with it in finishOperation, so a Dart result is answered at most once.
     */
    public MethodChannel.Result pendingResult;
    public String pendingOperationId;
    public CallbackDispatcher memorySnapshotCollector;
    public final ShellStateHolder shellStateHolder = new ShellStateHolder();
    /**
     * Last level seen by onTrimMemory, reused by onLowMemory and copied into snapshots; volatile
     * so a read on another thread sees the latest write.
     */
    public volatile int trimLevel = 0;
    public String initialLink;
    public String latestLink;
    /**
     * Filled on first request by getStartupShellSessionMode and never recomputed afterward.
     */
    public String shellSessionMode;

    /**
     * These static accessors let OpenAccountCallback and MemorySnapshotListener reach this
     * activity's state and helpers.
     */
    public static MethodChannel getNativeChannel(MainActivity activity) {
        return activity.nativeChannel;
    }

    public static String getPendingOperationId(MainActivity activity) {
        return activity.pendingOperationId;
    }

    public static MethodChannel.Result getPendingResult(MainActivity activity) {
        return activity.pendingResult;
    }

    public static Map<String, Object> getUnavailableMemorySnapshot(MainActivity activity) {
        return activity.unavailableMemoryStats();
    }

    public static void finishOperationFor(MainActivity activity, String operationId, Map<String, Object> response) {
        activity.finishOperation(operationId, response);
    }

    public static Map<String, Object> buildFailedResultFor(MainActivity activity, String category) {
        return activity.buildFailureMap(category);
    }

    /**
     * Returning false stops the fragment from destroying the engine when it goes away. That
     * decision is left to onDestroy, which destroys the engine only when the activity is
     * finishing.
     */
    public static final class RetainedFlutterFragment extends FlutterFragment {
        @Override
        public boolean shouldDestroyEngineWithHost() {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NormalTheme);
        // The id must be set before super.onCreate, because provideFlutterEngine reads it for the
        // engine lookup; reusing the saved id keeps the same engine across a rotation.
        engineCacheId = savedInstanceState == null ? null : savedInstanceState.getString(FLUTTER_ENGINE_ID_KEY);
        if (engineCacheId == null) {
            engineCacheId = UUID.randomUUID().toString();
        }
        // Because isAppLinkEnabled returns false, parseAppLink returns null here, so initialLink
        // stays null.
        initialLink = parseAppLink(getIntent());
        onIntentReceived(getIntent());
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later readers see the newest intent rather than the launching one.
        setIntent(intent);
        onIntentReceived(intent);
        final String link = parseAppLink(intent);
        if (link != null) {
            latestLink = link;
            postLatestLink(link);
        }
    }

    public final String parseAppLink(Intent intent) {
        if (!isAppLinkEnabled()) {
            return null;
        }
        if (intent == null) {
            return null;
        }
        final Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        final String host = uri.getHost();
        final boolean devLink = "https".equals(uri.getScheme()) &&
                ("fake-backend-dev.example".equals(host) ||
                        "fake-backend.example".equals(host));
        final boolean e2eLink = "http".equals(uri.getScheme()) &&
                ("127.0.0.1".equals(host) ||
                        "localhost".equals(host));
        if (!devLink && !e2eLink) {
            return null;
        }
        if (!"/app-link".equals(uri.getPath())) {
            return null;
        }
        return uri.toString();
    }

    public final boolean isAppLinkEnabled() {
        // App-link handling is disabled.
        return false;
    }

    /**
     * Posts to the main looper so the channel is invoked on the platform thread; does nothing
     * before configureFlutterEngine has created the channel.
     */
    public final void postLatestLink(String link) {
        final MethodChannel channel = e2eAppLinkChannel;
        if (channel == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        sendLatestLink(link);
                    }
                }
        );
    }

    public final void sendLatestLink(String link) {
        e2eAppLinkChannel.invokeMethod("onLatestLink", link);
    }

    public final void onIntentReceived(Intent intent) {
        // Intentionally left empty.
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(FLUTTER_ENGINE_ID_KEY, engineCacheId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The engine reference and isFinishing are captured before super.onDestroy so the engine
        // can still be found and removed after the host tears down. On a configuration change
        // isFinishing is false, so the engine stays cached for the recreated activity.
        final FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(engineCacheId);
        final boolean shouldDestroyEngine = isFinishing();
        // Handlers are detached first so no Dart call reaches this activity after it is gone.
        disposeNativeChannel();
        disposeMemoryChannel();
        disposeFuturesPresence();
        if (e2eAppLinkChannel != null) {
            e2eAppLinkChannel.setMethodCallHandler(null);
            e2eAppLinkChannel = null;
        }
        super.onDestroy();
        if (shouldDestroyEngine && flutterEngine != null) {
            FlutterEngineCache.getInstance().remove(engineCacheId);
            flutterEngine.destroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The system passes no level here, so the last trim level is sent instead, or 0 if none
        // has arrived.
        postMemoryEvent("onLowMemory", trimLevel);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        trimLevel = level;
        postMemoryEvent("onTrimMemory", level);
    }

    /**
     * Builds the event now but delivers it on a later main-looper turn. The channel captured here
     * is compared again in invokeChannelIfCurrent, so an event queued before disposal or
     * reconfiguration is dropped rather than sent to a stale channel.
     */
    public final void postMemoryEvent(final String method, final int level) {
        final MethodChannel channel = appMemoryChannel;
        if (channel == null) {
            return;
        }
        final Map<String, Object> event = new HashMap<>();
        event.put("level", level);
        event.put("timestamp_ms", System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        invokeChannelIfCurrent(channel, method, event);
                    }
                }
        );
    }

    public final void invokeChannelIfCurrent(MethodChannel channel, String method, Map<String, Object> arguments) {
        if (appMemoryChannel == channel) {
            channel.invokeMethod(method, arguments);
        }
    }

    /**
     * With no collector, for example after disposeMemoryChannel, Dart still gets an answer: a map
     * with available set to false.
     */
    public final void handleMemorySnapshotCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getMemorySnapshot")) {
            final CallbackDispatcher collector = memorySnapshotCollector;
            if (collector == null) {
                result.success(unavailableMemoryStats());
                return;
            }
            // The listener answers the Dart result with the snapshot, or with the unavailable map
            // if collection reports an error.
            collector.enqueue(new MemorySnapshotListener(this, result));
        } else {
            result.notImplemented();
        }
    }

    /**
     * Scans run one at a time on the single futures-app-presence thread so the platform thread is
     * not blocked; with no executor the call is answered with an empty map.
     */
    public final void handleFuturesPresenceCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("scan")) {
            result.notImplemented();
            return;
        }
        final Executor executor = presenceExecutor;
        if (executor == null) {
            result.success(new HashMap<>());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleScanCall(call, result);
            }
        });
    }

    /**
     * Runs on the presence executor; the answer is posted back to the UI thread because Flutter
     * method channel results are replied on the platform thread.
     */
    public final void handleScanCall(MethodCall call, MethodChannel.Result result) {
        final Map<String, String> response = InstalledAppChecker.collectTargetStatus(
                getApplicationContext(),
                call.arguments
        );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result.success(response);
            }
        });
    }

    public static Map<String, String> buildSummaryKeyMap() {
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("summary.java-heap", "summary_java_heap_pss_mb");
        keyMap.put("summary.native-heap", "summary_native_heap_pss_mb");
        keyMap.put("summary.graphics", "summary_graphics_pss_mb");
        keyMap.put("summary.stack", "summary_stack_pss_mb");
        keyMap.put("summary.code", "summary_code_pss_mb");
        keyMap.put("summary.private-other", "summary_private_other_pss_mb");
        keyMap.put("summary.system", "summary_system_pss_mb");
        return keyMap;
    }

    /**
     * Sizes are rounded to whole units, and groups whose source is unavailable are left out of the
     * map rather than filled with zeros. For example, 3221225472 bytes of total memory becomes
     * system_total_mb 3072.
     */
    public final Map<String, Object> collectMemorySnapshot() {
        Map<String, Object> snapshot = new HashMap<>();
        snapshot.put("available", Boolean.TRUE);

        // activityManager may be null; the system fields are then omitted, and
        // fetchProcessMemoryInfo returns null, so the summary stats are skipped too.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            snapshot.put("system_avail_mb", bytesToMb(memoryInfo.availMem));
            snapshot.put("system_total_mb", bytesToMb(memoryInfo.totalMem));
            snapshot.put("system_low_memory", memoryInfo.lowMemory);
            snapshot.put("system_threshold_mb", bytesToMb(memoryInfo.threshold));
            snapshot.put("app_memory_class_mb", activityManager.getMemoryClass());
            snapshot.put("app_large_memory_class_mb", activityManager.getLargeMemoryClass());
        }

        Debug.MemoryInfo processMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(processMemoryInfo);
        // Debug.MemoryInfo values pass through kbToMb, a divide by 1024 with rounding; for
        // example, 153600 becomes 150.
        snapshot.put("process_total_pss_mb", kbToMb(processMemoryInfo.getTotalPss()));
        snapshot.put("process_dalvik_pss_mb", kbToMb(processMemoryInfo.dalvikPss));
        snapshot.put("process_native_pss_mb", kbToMb(processMemoryInfo.nativePss));
        snapshot.put("process_other_pss_mb", kbToMb(processMemoryInfo.otherPss));
        snapshot.put("process_other_private_dirty_mb", kbToMb(processMemoryInfo.otherPrivateDirty));
        snapshot.put("process_total_private_dirty_mb", kbToMb(processMemoryInfo.getTotalPrivateDirty()));
        snapshot.put("process_total_private_clean_mb", kbToMb(processMemoryInfo.getTotalPrivateClean()));
        snapshot.put("process_total_swappable_pss_mb", kbToMb(processMemoryInfo.getTotalSwappablePss()));
        putTotalRss(snapshot, processMemoryInfo);
        putOtherMemoryStats(snapshot, processMemoryInfo);
        putSummaryStats(snapshot, fetchProcessMemoryInfo(activityManager));

        snapshot.put("native_heap_allocated_mb", bytesToMb(Debug.getNativeHeapAllocatedSize()));
        snapshot.put("native_heap_size_mb", bytesToMb(Debug.getNativeHeapSize()));

        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free within the current Java heap; max is the ceiling the
        // runtime may grow to.
        snapshot.put("java_heap_used_mb", bytesToMb(runtime.totalMemory() - runtime.freeMemory()));
        snapshot.put("java_heap_max_mb", bytesToMb(runtime.maxMemory()));
        snapshot.put("trim_level", trimLevel);
        snapshot.put("timestamp_ms", System.currentTimeMillis());
        return snapshot;
    }

    /**
     * getTotalRss is looked up by reflection; if it cannot be found or invoked, the key is simply
     * absent.
     */
    public final void putTotalRss(Map<String, Object> snapshot, Debug.MemoryInfo memoryInfo) {
        Method method = getDeclaredMemoryMethod("getTotalRss");
        Long value = invokeNoArgLongMethod(memoryInfo, method);
        if (value != null) {
            snapshot.put("process_total_rss_mb", kbToMb(value));
        }
    }

    /**
     * Each stat is written twice: under its flat key from SUMMARY_KEY_MAP and inside a nested map
     * under its raw key. Missing or unparsable entries are skipped, and the nested map is added
     * only if at least one value parsed; for example, "summary.java-heap" = "20480" gives
     * summary_java_heap_pss_mb 20.
     */
    public final void putSummaryStats(Map<String, Object> snapshot, Debug.MemoryInfo processMemoryInfo) {
        if (processMemoryInfo == null) {
            return;
        }
        Map<String, String> rawSummaryStats = processMemoryInfo.getMemoryStats();
        Map<String, Object> summarySnapshot = new HashMap<>();
        for (Map.Entry<String, String> entry : SUMMARY_KEY_MAP.entrySet()) {
            Long value = parseMemoryKb(rawSummaryStats.get(entry.getKey()));
            if (value == null) {
                continue;
            }
            snapshot.put(entry.getValue(), value);
            summarySnapshot.put(entry.getKey(), value);
        }
        if (!summarySnapshot.isEmpty()) {
            snapshot.put("android_memory_summary_mb", summarySnapshot);
        }
    }

    public final void putOtherMemoryStats(Map<String, Object> snapshot, Debug.MemoryInfo processMemoryInfo) {
        // Each lookup may fail independently, so any single metric can be missing while the others
        // are still reported.
        Method getOtherPss = getDeclaredMemoryMethodWithInt("getOtherPss");
        Method getOtherPrivateDirty = getDeclaredMemoryMethodWithInt("getOtherPrivateDirty");
        Method getOtherPrivateClean = getDeclaredMemoryMethodWithInt("getOtherPrivateClean");
        Method getOtherSwappablePss = getDeclaredMemoryMethodWithInt("getOtherSwappablePss");

        // Nothing at all is added when none of the four methods exists.
        if (getOtherPss == null
                && getOtherPrivateDirty == null
                && getOtherPrivateClean == null
                && getOtherSwappablePss == null) {
            return;
        }

        Map<String, Object> otherPss = new HashMap<>();
        Map<String, Object> otherPrivateDirty = new HashMap<>();
        Map<String, Object> otherPrivateClean = new HashMap<>();
        Map<String, Object> otherSwappablePss = new HashMap<>();
        // Private clean is summed from the raw values and rounded once at the end, so per-category
        // rounding does not accumulate. Three categories of 500 each sum to 1500, which rounds to
        // 1, whereas rounding each first would give 0.
        long totalPrivateCleanKb = 0L;
        boolean hasPrivateClean = false;
        for (int index = 0; index < OTHER_MEMORY_CATEGORIES.length; index++) {
            String category = OTHER_MEMORY_CATEGORIES[index];
            putIfNotNull(otherPss, category, invokeLongMethodWithInt(processMemoryInfo, getOtherPss, index));
            putIfNotNull(otherPrivateDirty, category, invokeLongMethodWithInt(processMemoryInfo, getOtherPrivateDirty, index));
            Long privateCleanKb = invokeLongMethodWithInt(processMemoryInfo, getOtherPrivateClean, index);
            if (privateCleanKb != null) {
                totalPrivateCleanKb += privateCleanKb;
                hasPrivateClean = true;
            }
            putIfNotNull(otherPrivateClean, category, privateCleanKb);
            putIfNotNull(otherSwappablePss, category, invokeLongMethodWithInt(processMemoryInfo, getOtherSwappablePss, index));
        }

        // Each per-category map is added only if it received at least one value.
        if (!otherPss.isEmpty()) {
            snapshot.put("android_memory_other_pss_mb", otherPss);
        }
        if (!otherPrivateDirty.isEmpty()) {
            snapshot.put("android_memory_other_private_dirty_mb", otherPrivateDirty);
        }
        if (!otherPrivateClean.isEmpty()) {
            snapshot.put("android_memory_other_private_clean_mb", otherPrivateClean);
        }
        if (!otherSwappablePss.isEmpty()) {
            snapshot.put("android_memory_other_swappable_pss_mb", otherSwappablePss);
        }
        if (hasPrivateClean) {
            snapshot.put("process_other_private_clean_mb", kbToMb(totalPrivateCleanKb));
        }
    }

    /**
     * Queries only this process, by its own pid. A RuntimeException, an empty array or a null
     * first entry all yield null, which putSummaryStats treats as unavailable.
     */
    public final Debug.MemoryInfo fetchProcessMemoryInfo(ActivityManager activityManager) {
        if (activityManager == null) {
            return null;
        }
        try {
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memoryInfo != null && memoryInfo.length > 0 && memoryInfo[0] != null) {
                return memoryInfo[0];
            }
        } catch (RuntimeException ignored) {
            // Treated as unavailable.
        }
        return null;
    }

    /**
     * setAccessible allows calling a member that is not public. Any lookup or access failure
     * returns null, which invokeNoArgLongMethod turns into a null value.
     */
    public final Method getDeclaredMemoryMethod(String methodName) {
        try {
            Method method = Debug.MemoryInfo.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Works like getDeclaredMemoryMethod, but for methods that take one int category index.
     */
    public final Method getDeclaredMemoryMethodWithInt(String methodName) {
        try {
            Method method = Debug.MemoryInfo.class.getDeclaredMethod(methodName, int.class);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Returns null when the method is null, throws, or returns something other than a Number;
     * otherwise widens the number to long.
     */
    public final Long invokeNoArgLongMethod(Debug.MemoryInfo processMemoryInfo, Method method) {
        if (method == null) {
            return null;
        }
        try {
            Object value = method.invoke(processMemoryInfo);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            // Treated as unavailable.
        }
        return null;
    }

    /**
     * Same contract as invokeNoArgLongMethod, passing arg as the category index.
     */
    public final Long invokeLongMethodWithInt(Debug.MemoryInfo processMemoryInfo, Method method, int arg) {
        if (method == null) {
            return null;
        }
        try {
            Object value = method.invoke(processMemoryInfo, arg);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            // Treated as unavailable.
        }
        return null;
    }

    /**
     * A null value leaves the map untouched, so absent categories produce no key.
     */
    public final void putIfNotNull(Map<String, Object> snapshot, String key, Long valueKb) {
        if (valueKb == null) {
            return;
        }
        snapshot.put(key, kbToMb(valueKb));
    }

    /**
     * Null, empty or non-numeric text gives null; otherwise the number is divided by 1024 and
     * rounded, so "2048" gives 2.
     */
    public final Long parseMemoryKb(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return kbToMb(Long.parseLong(value));
        } catch (NumberFormatException ignored) {
            // Treated as unavailable.
        }
        return null;
    }

    /**
     * Rounds to the nearest unit: 1572864 bytes, which is 1.5, gives 2.
     */
    public final long bytesToMb(long bytes) {
        return Math.round(bytes / 1024.0 / 1024.0);
    }

    public final long kbToMb(long kb) {
        return Math.round(kb / 1024.0);
    }

    /**
     * Fallback answer when no snapshot can be produced: available set to false, plus the current
     * time.
     */
    public final Map<String, Object> unavailableMemoryStats() {
        Map<String, Object> unavailable = new HashMap<>();
        unavailable.put("available", Boolean.FALSE);
        unavailable.put("timestamp_ms", System.currentTimeMillis());
        return unavailable;
    }

    public final void handleNativeCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("openAccount")) {
            final String brokerId = call.argument("brokerId");
            final String channel = call.argument("channel");
            final String operationId = call.argument("operationId");
            // Only one operation may be in flight. A second call, or one missing any of the three
            // arguments, is answered at once with a lifecycle_interrupted failure and leaves the
            // first operation untouched.
            if (pendingResult != null || brokerId == null || channel == null || operationId == null) {
                result.success(buildFailureMap("lifecycle_interrupted"));
                return;
            }
            // State is stored before connect so that any callback arriving during connect already
            // matches pendingOperationId.
            pendingResult = result;
            pendingOperationId = operationId;
            KaiHuYunService.connect(
                    this,
                    brokerId,
                    channel,
                    operationId,
                    KAIHU_YUNZHI_REQUEST_CODE,
                    new OpenAccountCallback(this, operationId));
        } else if (call.method.equals("getBuildIdentity")) {
            // Fixed values; nothing in this response is read from the device.
            final Map<String, Object> response = new HashMap<>();
            response.put("os", "android");
            response.put("store", "file");
            response.put("broker", "general");
            response.put("purpose", "normal");
            response.put("externalId", "kuaiqixiaoq");
            response.put("upgradePackage", "kuaiqixiaoq");
            response.put("checkUpgrade", Boolean.TRUE);
            response.put("auditEligible", Boolean.FALSE);
            result.success(response);
        } else if (call.method.equals("getStartupShellSessionMode")) {
            result.success(getStartupShellSessionMode());
        } else if (call.method.equals("prepareDiagnosticLogDirectory")) {
            // A directory that is missing and cannot be created becomes a channel error; only the
            // exception class name reaches Dart.
            try {
                final File directory = new File(getFilesDir(), "diagnostics/crash-log");
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new IllegalStateException("Unable to create diagnostic log directory");
                }
                result.success(directory.getCanonicalPath());
            } catch (Exception error) {
                result.error("diagnostic_log_directory", error.getClass().getSimpleName(), null);
            }
        } else if (call.method.equals("getAvailableStorageBytes")) {
            final String requestedPath = call.argument("path");
            // A null or empty path uses the app files directory. A file path or a nonexistent path
            // falls back to its parent, and a path with no parent falls back to the files
            // directory again; for example, "/data/x/a.txt" is measured at "/data/x".
            File statFsTarget = requestedPath == null || requestedPath.isEmpty()
                    ? getFilesDir()
                    : new File(requestedPath);
            if (!statFsTarget.isDirectory()) {
                statFsTarget = statFsTarget.getParentFile();
            }
            if (statFsTarget == null) {
                statFsTarget = getFilesDir();
            }
            result.success(new StatFs(statFsTarget.getAbsolutePath()).getAvailableBytes());
        } else if (call.method.equals("canRequestPackageInstalls")) {
            result.success(getPackageManager().canRequestPackageInstalls());
        } else if (call.method.equals("openUnknownAppSourcesSettings")) {
            // Opens the system screen for this package's install-from-unknown-sources setting in a
            // new task; success is returned without waiting for the user.
            final Intent intent =
                    new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            result.success(null);
        } else if (call.method.equals("openAppMarket")) {
            result.success(
                    launchMarketApp(
                            call.argument("marketUrl"),
                            call.argument("fallbackUrl"),
                            call.argument("preferredMarketPackages")));
        } else {
            result.notImplemented();
        }
    }

    /**
     * Candidates are tried in order: the market URL pinned to each non-empty preferred package,
     * then the market URL unpinned, then the fallback URL. With two packages and both URLs that
     * makes four intents. The first that starts without throwing ends the loop with true; false
     * means none started or none was built.
     */
    public final boolean launchMarketApp(
            String marketUrl,
            String fallbackUrl,
            List<String> preferredMarketPackages) {
        final List<Intent> intents = new ArrayList<>();
        if (marketUrl != null && !marketUrl.isEmpty()) {
            final Uri marketUri = Uri.parse(marketUrl);
            if (preferredMarketPackages != null) {
                for (final String packageName : preferredMarketPackages) {
                    if (packageName != null && !packageName.isEmpty()) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                        intent.setPackage(packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents.add(intent);
                    }
                }
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.add(intent);
        }
        if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.add(intent);
        }
        for (final Intent intent : intents) {
            try {
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                // Try the next candidate without interrupting the caller.
            }
        }
        return false;
    }

    /**
     * Converts the window size from pixels to density-independent units before resolving; for
     * example, 1080 px at density 2.75 is about 392.7. A non-positive density is treated as 1 to
     * avoid dividing by zero.
     */
    public final String computeShellSessionMode() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float density = metrics.density > 0 ? metrics.density : 1;
        // From Android R onward, the current window bounds are read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            return StartupShellSessionModeResolver.resolve(
                    bounds.width() / (double) density,
                    bounds.height() / (double) density);
        }
        // Before R the decor view is measured instead; its size is 0 before the first layout, so
        // the display size is used in that case.
        final int windowWidth = getWindow().getDecorView().getWidth();
        final int windowHeight = getWindow().getDecorView().getHeight();
        final int widthPx = windowWidth > 0 ? windowWidth : metrics.widthPixels;
        final int heightPx = windowHeight > 0 ? windowHeight : metrics.heightPixels;
        return StartupShellSessionModeResolver.resolve(
                widthPx / (double) density,
                heightPx / (double) density);
    }

    public final String getStartupShellSessionMode() {
        if (shellSessionMode == null) {
            shellSessionMode = computeShellSessionMode();
        }
        return shellSessionMode;
    }

    /**
     * Ignores ids that no longer match, which makes late or repeated callbacks harmless. The
     * pending fields are cleared before result.success, so the result is answered once and a new
     * openAccount may start immediately.
     */
    public final void finishOperation(String operationId, Map<String, Object> response) {
        if (operationId == null || !operationId.equals(pendingOperationId)) {
            return;
        }
        KaiHuYunService.cancel(operationId);
        final MethodChannel.Result result = pendingResult;
        pendingResult = null;
        pendingOperationId = null;
        if (result != null) {
            result.success(response);
        }
    }

    public final Map<String, Object> buildFailureMap(String category) {
        final Map<String, Object> response = new HashMap<>();
        response.put("status", "failed");
        response.put(
                "failureCategory",
                category);
        return response;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the flow does not end the operation at once; after 500 ms it is cancelled
        // if still pending. The id is captured now, so if a callback settles the operation first,
        // or a new one starts, cancelOpenAccount finds a mismatch and does nothing.
        if (requestCode == KAIHU_YUNZHI_REQUEST_CODE && pendingResult != null) {
            final String operationId = pendingOperationId;
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> cancelOpenAccount(operationId), 500);
        }
    }

    /**
     * getInitialLink prefers the launch link and falls back to the latest one, without clearing
     * either. consumeLatestLink hands out the latest link once, so a second call returns null.
     */
    public final void handleE2eAppLinkCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getInitialLink")) {
            result.success(initialLink != null ? initialLink : latestLink);
        } else if (call.method.equals("consumeLatestLink")) {
            final String link = latestLink;
            latestLink = null;
            result.success(link);
        } else {
            result.notImplemented();
        }
    }

    public final void cancelOpenAccount(String operationId) {
        final Map<String, Object> response = new HashMap<>();
        response.put("status", "cancelled");
        finishOperation(operationId, response);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The cached engine outlives activity recreation and this method runs again on it, so the
        // plugin is added only if it is not already registered.
        if (!flutterEngine.getPlugins().has(NetworkStatusEventStreamHandler.class)) {
            flutterEngine.getPlugins().add(
                    new NetworkStatusEventStreamHandler(getApplicationContext())
            );
        }
        MigrateChannel.configureMigrateChannel(flutterEngine, getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "splash_screen"
        ).setMethodCallHandler((call, result) -> {
            if (call.method.equals("removeSplash")) {
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "sentry_replay_privacy"
        ).setMethodCallHandler((call, result) -> {
            if (!call.method.equals("install")) {
                result.notImplemented();
                return;
            }
            // Any Throwable from installing the hook is reported as a channel error carrying only
            // its class name.
            try {
                result.success(ReplayEventSanitizer.ensureBeforeSendHook());
            } catch (Throwable e) {
                result.error(
                        "sentry_replay_privacy_guard",
                        e.getClass().getSimpleName(),
                        null
                );
            }
        });
        // A daemon thread, so a pending scan never keeps the process alive.
        presenceExecutor = Executors.newSingleThreadExecutor(runnable -> {
            final Thread thread = new Thread(
                    runnable,
                    "futures-app-presence"
            );
            thread.setDaemon(true);
            return thread;
        });
        futuresPresenceChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "futures_app_presence"
        );
        futuresPresenceChannel.setMethodCallHandler(this::handleFuturesPresenceCall);
        nativeChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "native"
        );
        nativeChannel.setMethodCallHandler(this::handleNativeCall);

        e2eAppLinkChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "e2e_app_link"
        );
        e2eAppLinkChannel.setMethodCallHandler(this::handleE2eAppLinkCall);

        // Drops any previous memory channel and collector before replacing them, so the old
        // collector is closed rather than left running.
        disposeMemoryChannel();
        appMemoryChannel = new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "app_memory"
        );
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ExecutorService collectorExecutor = Executors.newSingleThreadExecutor(runnable -> {
            final Thread thread = new Thread(runnable, "app-memory-snapshot");
            thread.setDaemon(true);
            return thread;
        });
        // The collector is given the background executor, a poster that runs callbacks on the main
        // thread, and collectMemorySnapshot as the work to run.
        memorySnapshotCollector = new CallbackDispatcher(
                collectorExecutor,
                runnable -> mainHandler.post(runnable),
                this::collectMemorySnapshot
        );
        appMemoryChannel.setMethodCallHandler(this::handleMemorySnapshotCall);
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Channels are torn down before the superclass detaches the engine.
        disposeNativeChannel();
        disposeMemoryChannel();
        disposeFuturesPresence();
        super.cleanUpFlutterEngine(flutterEngine);
    }

    /**
     * Answers a pending openAccount with lifecycle_interrupted before detaching, so Dart is not
     * left waiting on a result that can no longer arrive through this activity.
     */
    public final void disposeNativeChannel() {
        if (pendingResult != null) {
            finishOperation(pendingOperationId, buildFailureMap("lifecycle_interrupted"));
        }
        if (nativeChannel != null) {
            nativeChannel.setMethodCallHandler(null);
            nativeChannel = null;
        }
    }

    public final void disposeFuturesPresence() {
        if (futuresPresenceChannel != null) {
            futuresPresenceChannel.setMethodCallHandler(null);
            futuresPresenceChannel = null;
        }
        if (presenceExecutor != null) {
            // The presence thread ends once the queued scans are answered; a later
            // configureFlutterEngine creates a new executor.
            presenceExecutor.shutdown();
            presenceExecutor = null;
        }
    }

    public final void disposeMemoryChannel() {
        if (appMemoryChannel != null) {
            appMemoryChannel.setMethodCallHandler(null);
            appMemoryChannel = null;
        }
        if (memorySnapshotCollector != null) {
            memorySnapshotCollector.close();
            memorySnapshotCollector = null;
        }
    }

    @Override
    public FlutterFragment createFlutterFragment() {
        final FlutterFragment fragment = super.createFlutterFragment();
        // When the activity is set to use a cached engine or engine group, the default fragment is
        // kept. Otherwise it is swapped for RetainedFlutterFragment with the same arguments.
        if (getCachedEngineId() != null || getCachedEngineGroupId() != null) {
            return fragment;
        }
        final RetainedFlutterFragment retainedFragment = new RetainedFlutterFragment();
        retainedFragment.setArguments(fragment.getArguments());
        return retainedFragment;
    }

    @Override
    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // With a cache id or group id supplied, the superclass resolves the engine. Otherwise one
        // engine per engineCacheId is created once, with shell args taken from the intent, and
        // reused on recreation.
        if (getCachedEngineId() != null || getCachedEngineGroupId() != null) {
            return super.provideFlutterEngine(context);
        }
        final FlutterEngineCache cache = FlutterEngineCache.getInstance();
        FlutterEngine flutterEngine = cache.get(engineCacheId);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(
                context.getApplicationContext(),
                   FlutterShellArgs.fromIntent(getIntent()).toArray()
            );
            cache.put(engineCacheId, flutterEngine);
        }
        return flutterEngine;
    }
}
