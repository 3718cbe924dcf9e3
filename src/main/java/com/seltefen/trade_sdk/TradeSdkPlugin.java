/*
 * Bridges a Flutter method channel named "trade_sdk/platform" to Android work: collecting system
 * info, permission prompts, opening settings pages, a per-account system info cache, and SM
 * context lifecycle through SMManager. onMethodCall sends cache calls to a static single-thread
 * cacheExecutor. Every other call first runs native setup (provider initialization each time,
 * HsSysInfoUtils once per messenger) and is then dispatched by name. Asynchronous calls are
 * wrapped in a PendingOperation registered under the caller's operationId, so cancelOperation and
 * dispose can end them; each completes at most once, on the main thread, with a status map. SM
 * work runs on the plugin's own single-thread executor, so initialize, update, close, export and
 * release run in the order they were submitted.
 */
package com.seltefen.trade_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.wellebex.base.HsSysInfoUtils;
import com.seltefen.trade_sdk.info_collection.InfoCollection;
import com.seltefen.trade_sdk.info_collection.PermissionManager;
import com.seltefen.trade_sdk.info_collection.SystemInfoCacheStore;
import com.seltefen.trade_sdk.sm.NativeSmEndpoint;
import com.seltefen.trade_sdk.sm.SMManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TradeSdkPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Static, so all plugin instances share one thread and cache actions from every engine run one
     * at a time.
     */
    public static final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();
    /**
     * Weak-keyed set of owners (messengers) whose HsSysInfoUtils init succeeded. An entry
     * disappears once its owner is garbage collected, so a later messenger triggers init again.
     * Access is guarded by synchronizing on the set itself.
     */
    public static final Set initializedOwners =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Maps operationId to PendingOperation. It is concurrent because operations remove themselves
     * from worker threads while cancelOperation reads it on the main thread.
     */
    public final Map<String, PendingOperation> pendingOperations = new ConcurrentHashMap<>();
    /**
     * Every reply to a Flutter Result produced off the main thread is posted through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single thread, so SM calls queued here never overlap and keep their submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null while detached; activity-dependent calls then answer "unavailable" instead of failing.
     */
    public Activity activity;
    public Context appContext;
    /**
     * Used only as a presence check and as the owner key for HsSysInfoUtils initialization.
     */
    public Object messenger;
    public MethodChannel channel;
    public SMManager smManager;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        messenger = binding.getBinaryMessenger();
        // Each engine attachment gets its own SMManager; it is released in onDetachedFromEngine.
        smManager = new SMManager(appContext);
        channel = new MethodChannel(binding.getBinaryMessenger(), "trade_sdk/platform");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // This must run before the fields are cleared, because releaseSmManager reads smManager.
        // It also cancels pending operations, so Flutter callers receive "cancelled".
        releaseSmManager();
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
        smManager = null;
        appContext = null;
        messenger = null;
        // shutdown still lets the already queued release task finish. SM handlers called after
        // this see a null smManager and return "unavailable" before they reach the executor.
        executor.shutdown();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // The field is read once so the null check and the later use see the same value even if
        // detach runs meanwhile.
        Context context = appContext;
        // Cache calls are handled before native setup, so they never trigger provider or
        // HsSysInfoUtils initialization.
        if ("systemInfoCache".equals(call.method)) {
            if (context == null) {
                result.error("cache_unavailable", "System info cache unavailable", null);
                return;
            }
            // This runs off the main thread; handleSystemInfoCache posts its reply back through
            // mainHandler.
            cacheExecutor.execute(() -> handleSystemInfoCache(context, call, result));
            return;
        }
        Object messengerState = messenger;
        // Native setup runs on every non-cache call made while attached; HsSysInfoUtils itself is
        // guarded to run once per messenger.
        if (context != null && messengerState != null) {
            initializeLegacyNativeState(context, messengerState);
        }

        switch (call.method) {
            case "collectSystemInfo":
                collectSystemInfo(call, result);
                break;
            case "requestPermissions":
                requestPermissions(call, result);
                break;
            case "locationPermissionStatus":
                reportLocationPermissionStatus(result);
                break;
            case "requestLocationPermission":
                requestLocationPermission(call, result);
                break;
            case "openLocationSettings":
                openLocationSettings(call, result);
                break;
            case "smCapability":
                // Answers "supported" without consulting smManager; initializeSmContext reports
                // "unavailable" if the manager is missing.
                result.success(statusMap("supported"));
                break;
            case "initializeSmContext":
                initializeSmContext(call, result);
                break;
            case "updateSmContext":
                updateSmContext(call, result);
                break;
            case "closeSmContext":
                closeSmContext(call, result);
                break;
            case "exportSmLogs":
                exportSmLogs(call, result);
                break;
            case "cancelOperation":
                cancelOperation(call, result);
                break;
            case "dispose":
                dispose(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Needs both an activity and a context. The raw string from InfoCollection becomes "succeeded"
     * with the untrimmed string as "value" only if its trimmed form is non-empty and not "{}". For
     * example, " {} " trims to "{}" and yields "empty", as does any non-String result.
     */
    public final void collectSystemInfo(@NonNull MethodCall call, @NonNull Result result) {
        Activity activityState = activity;
        Context context = appContext;
        if (activityState == null || context == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        String counterType = counterType(call);
        PendingOperation operation = createPendingOperation(call, result, value -> {
            if (value instanceof String) {
                String systemInfo = ((String) value).trim();
                if (!systemInfo.isEmpty() && !"{}".equals(systemInfo)) {
                    Map sanitized = statusMap("succeeded");
                    sanitized.put("value", value);
                    return sanitized;
                }
            }
            return statusMap("empty");
        });
        // InfoCollection receives a synthetic "getSystemInfo" call whose only argument,
        // brokerType, is the upper-cased counterType.
        Map arguments = new HashMap();
        arguments.put("brokerType", counterType);
        MethodCall infoCall =
                new MethodCall("getSystemInfo", arguments);
        InfoCollection.getSystemInfo(
                context,
                activityState,
                infoCall,
                operation
        );
    }

    /**
     * Runs on cacheExecutor. A missing action reads as "", hits the default branch and throws;
     * like any other failure, this is reported as cache_unavailable. Only "read" returns a value;
     * the other actions reply with null.
     */
    public final void handleSystemInfoCache(
            Context context,
            MethodCall call,
            Result result
    ) {
        final String value;
        try {
            // A new store is built for each call; every call runs on the one cacheExecutor thread.
            SystemInfoCacheStore cache = new SystemInfoCacheStore(context);
            String action = stringArgument(call, "action");
            String account = stringArgument(call, "account");
            String profile = stringArgument(call, "profile");
            switch (action) {
                case "read":
                    value = cache.read(account, profile);
                    break;
                case "write":
                    cache.write(account, profile, stringArgument(call, "value"));
                    value = null;
                    break;
                case "remove":
                    cache.remove(account, profile);
                    value = null;
                    break;
                case "removeAccount":
                    cache.removeAccount(account);
                    value = null;
                    break;
                case "clear":
                    cache.clear();
                    value = null;
                    break;
                default:
                    throw new IllegalArgumentException("invalid cache operation");
            }
        } catch (Exception error) {
            // Every exception, including an invalid action or a failure building the store, maps
            // to the same code with no details.
            mainHandler.post(() ->
                    result.error("cache_unavailable", "System info cache unavailable", null)
            );
            return;
        }
        mainHandler.post(() -> result.success(value));
    }

    /**
     * Without an activity the status is "unavailable"; otherwise the string from PermissionManager
     * is returned unchanged as the status.
     */
    public final void reportLocationPermissionStatus(@NonNull Result result) {
        Activity activityState = activity;
        if (activityState == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        result.success(
                statusMap(PermissionManager.locationPermissionStatus(activityState))
        );
    }

    /**
     * Returns a mutable HashMap so callers can add keys such as "value", "identity" or
     * "archivePaths".
     */
    public static Map statusMap(String status) {
        Map result = new HashMap();
        result.put("status", status);
        return result;
    }

    public final void openLocationSettings(@NonNull MethodCall call, @NonNull Result result) {
        Activity activityState = activity;
        if (activityState == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        // Only a target of exactly "locationServices" opens the system location source page. Any
        // other value, including a missing one, opens this app's details page built from its
        // package name.
        Intent intent = "locationServices".equals(stringArgument(call, "target"))
                ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                : new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activityState.getPackageName(), null));
        try {
            activityState.startActivity(intent);
            result.success(statusMap("succeeded"));
        } catch (RuntimeException error) {
            // A failure to start the settings page, for example when no activity handles the
            // intent, is reported as "unavailable" rather than as a channel error.
            result.success(statusMap("unavailable"));
        }
    }

    public final void requestPermissions(@NonNull MethodCall call, @NonNull Result result) {
        Activity activityState = activity;
        if (activityState == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        // Only Boolean.TRUE counts as granted; false, null or any other value becomes
        // "permissionDenied".
        PendingOperation operation = createPendingOperation(call, result, value ->
                statusMap(Boolean.TRUE.equals(value) ? "succeeded" : "permissionDenied")
        );
        PermissionManager.requestPermissions(
                activityState,
                counterType(call),
                operation
        );
    }

    public final void requestLocationPermission(@NonNull MethodCall call, @NonNull Result result) {
        Activity activityState = activity;
        if (activityState == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        PendingOperation operation = createPendingOperation(call, result, value ->
                statusMap(Boolean.TRUE.equals(value) ? "succeeded" : "permissionDenied")
        );
        PermissionManager.requestLocationPermission(activityState, operation);
    }

    /**
     * Also requires the channel, because native SM errors are reported back through it as
     * "onSmError".
     */
    public final void initializeSmContext(@NonNull MethodCall call, @NonNull Result result) {
        SMManager provider = smManager;
        if (activity == null
                || appContext == null
                || provider == null
                || channel == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        String identity = stringArgument(call, "identity");
        String providerName = stringArgument(call, "provider");
        String userId = stringArgument(call, "userId");
        String credential = stringArgument(call, "credential");
        String configuration = stringArgument(call, "configuration");
        String deviceIdentity = stringArgument(call, "deviceIdentity");
        // The mapper passes values through unchanged because initializeSmContextNow already builds
        // the full status map.
        PendingOperation operation = createPendingOperation(call, result, value -> value);
        // The arguments are read on the main thread and only the copied strings cross to the
        // executor thread.
        executor.execute(() ->
                doInitializeSmContext(provider, identity, providerName, userId, credential, configuration, deviceIdentity, operation)
        );
    }

    public final void updateSmContext(@NonNull MethodCall call, @NonNull Result result) {
        SMManager provider = smManager;
        if (provider == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        String identity = stringArgument(call, "identity");
        // Handles and generations arrive through longArgument, so a missing, non-integral or
        // non-positive value becomes 0.
        long nativeHandle = longArgument(call, "nativeHandle");
        long generation = longArgument(call, "generation");
        String contextId = stringArgument(call, "contextId");
        String payloadReference = stringArgument(call, "payloadReference");
        PendingOperation operation = createPendingOperation(call, result, value -> value);
        executor.execute(() -> {
            // If the operation was cancelled while this task was queued, the native update is
            // skipped entirely.
            if (operation.isCompleted()) return;
            boolean updated = provider.update(identity, nativeHandle, generation, contextId, payloadReference);
            // If a cancel wins during the update, complete returns false and this status is
            // dropped.
            operation.complete(statusMap(updated ? "succeeded" : "unavailable"));
        });
    }

    /**
     * This is not registered as a pending operation, so it cannot be cancelled. It always answers
     * "succeeded" once provider.close returns.
     */
    public final void closeSmContext(@NonNull MethodCall call, @NonNull Result result) {
        SMManager provider = smManager;
        if (provider == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        String identity = stringArgument(call, "identity");
        long nativeHandle = longArgument(call, "nativeHandle");
        long generation = longArgument(call, "generation");
        String contextId = stringArgument(call, "contextId");
        executor.execute(() ->
                closeContext(provider, identity, nativeHandle, generation, contextId, result)
        );
    }

    /**
     * Needs appContext and the manager. The archive lookup runs on the SM executor behind any
     * queued context work.
     */
    public final void exportSmLogs(@NonNull MethodCall call, @NonNull Result result) {
        SMManager provider = smManager;
        if (appContext == null || provider == null) {
            result.success(statusMap("unavailable"));
            return;
        }
        String providerName = stringArgument(call, "provider");
        executor.execute(() -> exportLogArchives(provider, providerName, result));
    }

    public final void doInitializeSmContext(
            SMManager provider,
            String identity,
            String providerName,
            String userId,
            String credential,
            String configuration,
            String deviceIdentity,
            PendingOperation operation
    ) {
        // Only RuntimeException and LinkageError are caught. A caught failure is logged and
        // becomes PendingOperation.error, which delivers a "platformFailure" status via success;
        // the class-name message is not passed on.
        runGuarded(
                () -> initializeSmContextNow(
                        provider,
                        identity,
                        providerName,
                        userId,
                        credential,
                        configuration,
                        deviceIdentity,
                        operation
                ),
                error -> {
                    Log.e("TradeSdkPlugin", "SM context initialization failed", error);
                    operation.error("platformFailure", error.getClass().getSimpleName(), null);
                }
        );
    }

    public final void initializeSmContextNow(
            SMManager provider,
            String identity,
            String providerName,
            String userId,
            String credential,
            String configuration,
            String deviceIdentity,
            PendingOperation operation
    ) {
        // The error callback may fire on any thread; dispatchSmError moves it to the main thread.
        NativeSmEndpoint endpoint = provider.initialize(
                identity,
                providerName,
                userId,
                credential,
                configuration,
                deviceIdentity,
                (smIdentity, payload) -> dispatchSmError(smIdentity, payload)
        );
        // A null endpoint means initialization did not produce a context and is reported as
        // "unavailable"; otherwise identity and the endpoint's channel value are added to
        // "succeeded".
        Map value;
        if (endpoint == null) {
            value = statusMap("unavailable");
        } else {
            value = statusMap("succeeded");
            value.put("identity", identity);
            value.put("endpoint", endpoint.toChannelValue());
        }
        // If the operation was cancelled (for example by dispose) while initialize ran, complete
        // returns false and the freshly created endpoint is closed here, so no context is left
        // open with no caller.
        completeThen(operation::complete, value, endpoint != null, () -> provider.close(identity, endpoint));
    }

    public final void closeContext(
            SMManager provider,
            String identity,
            long nativeHandle,
            long generation,
            String contextId,
            Result result
    ) {
        // Runs on the SM executor, so it waits for earlier updates or initializations to finish.
        provider.close(identity, nativeHandle, generation, contextId);
        mainHandler.post(() -> result.success(statusMap("succeeded")));
    }

    public final void exportLogArchives(SMManager provider, String providerName, Result result) {
        // A null map means logs are unavailable; otherwise the map is returned under
        // "archivePaths".
        Map value = provider.logArchivePaths(providerName);
        final Map response;
        if (value == null) {
            response = statusMap("unavailable");
        } else {
            response = statusMap("succeeded");
            response.put("archivePaths", value);
        }
        mainHandler.post(() -> result.success(response));
    }

    public final void dispatchSmError(String identity, Map payload) {
        // Native callbacks can arrive on any thread, but invokeMethod must be called on the main
        // thread, so emission is posted.
        mainHandler.post(() -> emitSmError(payload, identity));
    }

    /**
     * The payload is modified in place: an existing "identity" key is overwritten. If the channel
     * is already detached, the error is dropped.
     */
    public final void emitSmError(Map payload, String identity) {
        MethodChannel method = channel;
        if (method == null) {
            return;
        }
        payload.put("identity", identity);
        method.invokeMethod("onSmError", payload);
    }

    /**
     * Unknown, finished or already cancelled ids still answer "succeeded", so repeated cancels are
     * harmless.
     */
    public final void cancelOperation(@NonNull MethodCall call, @NonNull Result result) {
        PendingOperation operation = pendingOperations.get(stringArgument(call, "operationId"));
        if (operation != null) {
            operation.cancel();
        }
        result.success(statusMap("succeeded"));
    }

    /**
     * Pending operations are cancelled first so their callers resolve as "cancelled". Contexts are
     * then closed on the executor, after any SM tasks already queued.
     */
    public final void dispose(@NonNull Result result) {
        cancelAllOperations();
        SMManager provider = smManager;
        if (provider == null) {
            result.success(statusMap("succeeded"));
            return;
        }
        executor.execute(
                () -> closeAllContexts(provider, result)
        );
    }

    public final void closeAllContexts(SMManager provider, Result result) {
        provider.closeAll();
        mainHandler.post(() -> result.success(statusMap("succeeded")));
    }

    /**
     * A missing argument becomes "", which stays "" after upper-casing.
     */
    public final String counterType(@NonNull MethodCall call) {
        String type = stringArgument(call, "counterType");
        return type.toUpperCase(Locale.ROOT);
    }

    /**
     * A duplicate id replaces the earlier map entry. Each operation later removes its id only if
     * the id still maps to itself, so an older operation cannot evict a newer one.
     */
    public final PendingOperation createPendingOperation(
            MethodCall call,
            Result original,
            ResultMapper transform
    ) {
        String id = stringArgument(call, "operationId");
        PendingOperation operation = new PendingOperation(id, original, transform);
        pendingOperations.put(id, operation);
        return operation;
    }

    /**
     * Each cancel also removes itself while the loop iterates. ConcurrentHashMap iteration
     * tolerates this, and clear() drops anything that remains.
     */
    public final void cancelAllOperations() {
        for (PendingOperation operation : pendingOperations.values()) {
            operation.cancel();
        }
        pendingOperations.clear();
    }

    public final void releaseSmManager() {
        cancelAllOperations();
        SMManager provider = smManager;
        if (provider != null) {
            // Release is queued behind any pending SM tasks rather than run immediately.
            executor.execute(provider::release);
        }
    }

    @NonNull
    public static String stringArgument(@NonNull MethodCall call, String name) {
        String value = call.argument(name);
        return value == null ? "" : value;
    }

    /**
     * Accepts only boxed integral types and clamps non-positive values to 0. For example, 42 gives
     * 42, -5 gives 0, and a Double or String gives 0.
     */
    public static long longArgument(@NonNull MethodCall call, String name) {
        Object value = call.argument(name);
        if (value instanceof Byte
                || value instanceof Short
                || value instanceof Integer
                || value instanceof Long) {
            long converted = ((Number) value).longValue();
            return converted > 0L ? converted : 0L;
        }
        return 0L;
    }

    public static void initializeLegacyNativeState(Context context, Object messengerState) {
        if (context == null || messengerState == null) {
            return;
        }
        try {
            // Failures are logged and not rethrown, so HsSysInfoUtils initialization is still
            // attempted.
            com.seltefen.trade_sdk.sm.SMManager.initializeAllProvidersForProcess(context);
        } catch (RuntimeException | LinkageError error) {
            Log.e("TradeSdkPlugin", "SM provider initialization failed", error);
        }
        initializeHsSysInfo(context, messengerState);
    }

    // Initializes HsSysInfoUtils at most once per owner; a failed attempt is retried on the next call.
    public static void initializeHsSysInfo(Context context, Object owner) {
        // Checking and adding under one lock keeps two threads from initializing the same owner
        // twice.
        synchronized (initializedOwners) {
            if (initializedOwners.contains(owner)) {
                return;
            }
            try {
                HsSysInfoUtils.getInstance().init(context);
                initializedOwners.add(owner);
            } catch (Exception | LinkageError error) {
                Log.e("TradeSdkPlugin", "HsSysInfoUtils initialization failed", error);
            }
        }
    }

    /**
     * Other Throwables, such as Errors that are not LinkageError, escape to the calling thread.
     */
    public static void runGuarded(Runnable operation, FailureHandler errorHandler) {
        try {
            operation.run();
        } catch (RuntimeException | LinkageError error) {
            errorHandler.handle(error);
        }
    }

    public interface FailureHandler {
        void handle(Throwable error);
    }

    public interface ResultMapper {
        Object map(Object raw);
    }

    /**
     * Returns false when the value was not accepted, which tells completeThen to run cleanup.
     */
    public interface Completer {
        boolean complete(Object value);
    }

    // Runs the cleanup when the operation could not be completed (e.g. it was already cancelled)
    // although a resource was created for it.
    public static void completeThen(Completer completer, Object completionValue, boolean endpointCreated, Runnable cleanup) {
        if (!completer.complete(completionValue) && endpointCreated) {
            cleanup.run();
        }
    }

    /**
     * Turns every outcome into a success call on the delegate: errors become "platformFailure" and
     * notImplemented becomes "unsupported". The Dart side therefore always receives a status map.
     */
    public abstract static class MappedResult implements MethodChannel.Result {
        public final MethodChannel.Result delegate;
        public final ResultMapper mapper;

        public MappedResult(MethodChannel.Result delegate, ResultMapper mapper) {
            this.delegate = delegate;
            this.mapper = mapper;
        }

        /**
         * Skips the mapper so a ready status map is delivered as it is.
         */
        public void deliverRaw(Object raw) {
            delegate.success(raw);
        }

        @Override
        public void success(Object result) {
            delegate.success(mapper.map(result));
        }

        @Override
        public void error(
                @NonNull String code,
                String message,
                Object details
        ) {
            // The code, message and details are all discarded; only the status reaches the
            // delegate.
            delegate.success(statusResult("platformFailure"));
        }

        @Override
        public void notImplemented() {
            delegate.success(statusResult("unsupported"));
        }
    }

    public static Map statusResult(String status) {
        return statusMap(status);
    }

    // A result that completes at most once, always on the main thread, and unregisters itself when done.
    public final class PendingOperation extends MappedResult {
        public final String operationId;
        /**
         * Shared by complete, cancel, error and notImplemented; the first compareAndSet wins and
         * later calls do nothing.
         */
        public final AtomicBoolean completed = new AtomicBoolean(false);

        public PendingOperation(String operationId, Result delegate, ResultMapper mapper) {
            super(delegate, mapper);
            this.operationId = operationId;
        }

        public boolean complete(Object result) {
            if (!completed.compareAndSet(false, true)) {
                return false;
            }
            // The two-argument remove only deletes the entry if it still maps to this operation.
            pendingOperations.remove(operationId, this);
            postSuccess(result);
            return true;
        }

        /**
         * Does nothing if the operation already finished, so dispose after completion sends no
         * second reply.
         */
        public void cancel() {
            if (completed.compareAndSet(false, true)) {
                pendingOperations.remove(operationId, this);
                postCancelled();
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (completed.compareAndSet(false, true)) {
                pendingOperations.remove(operationId, this);
                postFailure();
            }
        }

        @Override
        public void notImplemented() {
            if (completed.compareAndSet(false, true)) {
                pendingOperations.remove(operationId, this);
                postNotImplemented();
            }
        }

        public boolean isCompleted() {
            return completed.get();
        }

        public final void postSuccess(Object result) {
            runOnMainThread(() -> deliverSuccess(result));
        }

        public final void postFailure() {
            runOnMainThread(this::deliverFailure);
        }

        public final void postNotImplemented() {
            runOnMainThread(this::deliverNotImplemented);
        }

        public final void postCancelled() {
            runOnMainThread(this::deliverCancelled);
        }

        /**
         * On the main thread the task runs inline; from other threads it is posted, so delivery is
         * always on the main looper.
         */
        public final void runOnMainThread(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }

        public final void deliverSuccess(Object result) {
            super.success(result);
        }

        public final void deliverFailure() {
            // Goes through MappedResult.error, which turns it into a "platformFailure" status.
            super.error("platformFailure", null, null);
        }

        public final void deliverNotImplemented() {
            super.notImplemented();
        }

        /**
         * Bypasses the mapper. Otherwise a permission mapper would turn this map into
         * "permissionDenied", because the map is not Boolean.TRUE.
         */
        public final void deliverCancelled() {
            deliverRaw(statusResult("cancelled"));
        }

        /**
         * Callers such as InfoCollection and PermissionManager call success directly. Routing it
         * through complete makes their replies once-only and main-threaded; deliverSuccess calls
         * super.success to avoid re-entering this method.
         */
        @Override
        public void success(Object result) {
            complete(result);
        }
    }
}
