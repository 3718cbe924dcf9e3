package com.seltefen.trade_sdk.sm;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SMManager {
    public interface EventListener {
        void onEvent(String fallbackKey, Map<String, Object> event);
    }

    public interface AssetOpener {
        InputStream openAsset(String name) throws IOException;
    }

    public static final Object LOCK = new Object();
    public static boolean nativeInitialized;
    public static boolean transportCallbackRegistered;
    public static final AtomicLong generationCounter = new AtomicLong(1);
    public static final ConcurrentMap<Long, SessionContext> contextsById = new ConcurrentHashMap<>();
    public static final Set<SMManager> managers =
            Collections.newSetFromMap(new WeakHashMap<>());

    public static final ExecutorService eventExecutor =
            Executors.newSingleThreadExecutor(
                    runnable -> {
                        Thread thread = new Thread(runnable, "trade-sdk-sm-events");
                        thread.setDaemon(true);
                        return thread;
                    });

    public static final class SessionContext {
        public final SMManager owner;
        public final String key;
        public final String smType;
        public final NativeSmEndpoint endpoint;
        public final EventListener listener;
        public String configJson;

        public SessionContext(
                SMManager owner,
                String key,
                String smType,
                NativeSmEndpoint endpoint,
                EventListener listener,
                String configJson) {
            this.owner = owner;
            this.key = key;
            this.smType = smType;
            this.endpoint = endpoint;
            this.listener = listener;
            this.configJson = configJson;
        }
    }

    public final Context context;
    public final File dataDirectory;
    public final Map<String, SessionContext> contextsByKey = new HashMap<>();
    public boolean released;

    public SMManager(Context context) {
        this.context = context.getApplicationContext();
        File external = this.context.getExternalFilesDir(null);
        this.dataDirectory = external == null ? this.context.getFilesDir() : external;
        synchronized (managers) {
            managers.add(this);
        }
    }

    public static void initializeAllProvidersForProcess(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        File external = appContext.getExternalFilesDir(null);
        File dataDirectory = external == null ? appContext.getFilesDir() : external;
        try {
            initializeNativeSm(appContext, dataDirectory);
        } catch (Exception | LinkageError error) {
            Log.w("TradeSdkSm", "SM provider initialization failed", error);
        }
    }

    public static void initializeNativeSm(Context context, File dataDirectory)
            throws IOException {
        synchronized (LOCK) {
            if (!transportCallbackRegistered) {
                NativeSmTransport.setEventSink(
                        (nativeHandle, generation, kind, status, code, vendor, message, requestId,
                         mode, authStatus, httpStatus, risk, result, bytes, nativeSequence,
                         replayGroupIndex, captureGroupIndex, replayCommandSequence, replayReceivedCommands,
                         replaySkippedDuplicateCommands) ->
                                routeNativeEvent(
                                        nativeHandle, generation, kind, status, code, vendor, message,
                                        requestId, mode, authStatus, httpStatus, risk, result, bytes,
                                        nativeSequence, replayGroupIndex, captureGroupIndex, replayCommandSequence,
                                        replayReceivedCommands, replaySkippedDuplicateCommands));
                transportCallbackRegistered = true;
            }
            if (nativeInitialized) {
                return;
            }
            File resolvedDataDirectory = SafeFiles.ensureDirectory(dataDirectory);
            File smiLogDirectory = resolveSmDirectory(resolvedDataDirectory, "smi");
            File smfDataDirectory = resolveSmDirectory(resolvedDataDirectory, "smf");
            File smsLogDirectory = resolveSmDirectory(resolvedDataDirectory, "sms");
            installBundledAssets(context, resolvedDataDirectory);
            String deviceId =
                    Settings.Secure.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
            NativeSmTransport.initialize(
                    deviceId == null ? "" : deviceId,
                    new File(smiLogDirectory, "cert.log").getAbsolutePath(),
                    new File(smiLogDirectory, "sdk.log").getAbsolutePath(),
                    smfDataDirectory.getAbsolutePath(),
                    1000,
                    smsLogDirectory.getAbsolutePath());
            nativeInitialized = true;
        }
    }

    /** Events for contexts that are not registered yet are retried on the event thread. */
    public static void routeNativeEvent(
            long nativeHandle,
            long generation,
            int kind,
            int status,
            int publicCode,
            int vendorCode,
            String message,
            String requestId,
            int mode,
            int authStatus,
            long httpStatus,
            long risk,
            long result,
            long bytes,
            long nativeSequence,
            long replayGroupIndex,
            long captureGroupIndex,
            long replayCommandSequence,
            long replayReceivedCommands,
            long replaySkippedDuplicateCommands) {
        if (!dispatchEvent(
                nativeHandle, generation, kind, status, publicCode, vendorCode, message, requestId,
                mode, authStatus, httpStatus, risk, result, bytes, nativeSequence,
                replayGroupIndex, captureGroupIndex, replayCommandSequence,
                replayReceivedCommands, replaySkippedDuplicateCommands)) {
            eventExecutor.execute(
                    () -> dispatchEvent(
                            nativeHandle, generation, kind, status, publicCode, vendorCode, message,
                            requestId, mode, authStatus, httpStatus, risk, result, bytes,
                            nativeSequence, replayGroupIndex, captureGroupIndex,
                            replayCommandSequence, replayReceivedCommands,
                            replaySkippedDuplicateCommands));
        }
    }

    public static boolean dispatchEvent(
            long nativeHandle,
            long generation,
            int kind,
            int status,
            int publicCode,
            int vendorCode,
            String message,
            String requestId,
            int mode,
            int authStatus,
            long httpStatus,
            long risk,
            long result,
            long bytes,
            long nativeSequence,
            long replayGroupIndex,
            long captureGroupIndex,
            long replayCommandSequence,
            long replayReceivedCommands,
            long replaySkippedDuplicateCommands) {
        SessionContext context = contextsById.get(nativeHandle);
        if (context == null) {
            return false;
        }
        if (context.endpoint.generation != generation || !context.smType.equals(requestId)) {
            return true;
        }
        Map<String, Object> payload =
                NativeSmEvents.toMap(
                        context.key,
                        context.smType,
                        generation,
                        context.endpoint.contextId,
                        kind,
                        status,
                        publicCode,
                        vendorCode,
                        message == null ? "SM transport failed" : message,
                        requestId,
                        mode,
                        authStatus,
                        httpStatus,
                        risk,
                        result,
                        bytes,
                        nativeSequence,
                        replayGroupIndex,
                        captureGroupIndex,
                        replayCommandSequence,
                        replayReceivedCommands,
                        replaySkippedDuplicateCommands);
        context.listener.onEvent(context.key, payload);
        return true;
    }

    public NativeSmEndpoint initialize(
            String key,
            String smType,
            String account,
            String password,
            String configJson,
            String commonName,
            EventListener listener) {
        synchronized (this) {
            if (released) {
                return null;
            }
        }
        if (!isValidText(key)
                || !isSupportedType(smType)
                || !isValidText(account)
                || !isValidText(password)
                || !isValidText(configJson)
                || listener == null) {
            return null;
        }
        try {
            ensureNativeInitialized();
            JSONObject config = new JSONObject(configJson);
            config.put("UserId", account);
            config.put("Password", password);
            config.put("DataPath", ensureDataDirectory().getAbsolutePath());
            String nativeConfigJson = config.toString();
            long generation = generationCounter.getAndIncrement();
            NativeSmEndpoint endpoint =
                    NativeSmTransport.createContext(smType, nativeConfigJson, generation);
            SessionContext sessionContext =
                    new SessionContext(this, key, smType, endpoint, listener, nativeConfigJson);
            contextsById.put(endpoint.nativeHandle, sessionContext);
            SessionContext previous;
            synchronized (this) {
                if (released) {
                    contextsById.remove(endpoint.nativeHandle, sessionContext);
                    NativeSmTransport.closeContext(endpoint.nativeHandle);
                    return null;
                }
                previous = contextsByKey.put(key, sessionContext);
            }
            if (previous != null) {
                closeNativeContext(previous);
            }
            return endpoint;
        } catch (Exception exception) {
            return null;
        }
    }

    public boolean update(
            String key,
            long nativeHandle,
            long generation,
            String contextId,
            String privateSmConfig) {
        if (!isValidText(key)
                || nativeHandle <= 0
                || generation <= 0
                || !isValidText(contextId)
                || !isValidText(privateSmConfig)) {
            return false;
        }
        SessionContext context;
        synchronized (this) {
            if (released) {
                return false;
            }
            context = contextsByKey.get(key);
            if (context == null
                    || context.owner != this
                    || context.endpoint.nativeHandle != nativeHandle
                    || !context.endpoint.matches(generation, contextId)) {
                return false;
            }
        }
        synchronized (context) {
            try {
                String merged = mergeConfig(context.smType, context.configJson, privateSmConfig);
                if (!isValidText(merged)) {
                    return false;
                }
                NativeSmTransport.updateContext(context.endpoint.nativeHandle, merged);
                context.configJson = merged;
                return true;
            } catch (Exception exception) {
                return false;
            }
        }
    }

    public void close(
            String key, long nativeHandle, long generation, String contextId) {
        if (!isValidText(key) || nativeHandle <= 0) {
            return;
        }
        SessionContext context;
        synchronized (this) {
            context = contextsById.get(nativeHandle);
            if (context == null
                    || context.owner != this
                    || !context.key.equals(key)
                    || contextsByKey.get(key) != context
                    || !matchesEndpoint(context, generation, contextId)) {
                return;
            }
            contextsByKey.remove(key, context);
        }
        closeNativeContext(context);
    }

    public void close(String key, NativeSmEndpoint endpoint) {
        if (endpoint == null) {
            return;
        }
        close(key, endpoint.nativeHandle, endpoint.generation, endpoint.contextId);
    }

    public void release() {
        List<SessionContext> contexts;
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
            contexts = new ArrayList<>(contextsByKey.values());
            contextsByKey.clear();
        }
        for (SessionContext context : contexts) {
            closeNativeContext(context);
        }
        boolean shouldShutdown;
        synchronized (managers) {
            managers.remove(this);
            shouldShutdown = managers.isEmpty();
        }
        if (shouldShutdown) {
            synchronized (LOCK) {
                if (contextsById.isEmpty() && nativeInitialized) {
                    NativeSmTransport.shutdown();
                    nativeInitialized = false;
                }
            }
        }
    }

    public void closeAll() {
        List<SessionContext> contexts;
        synchronized (this) {
            contexts = new ArrayList<>(contextsByKey.values());
            contextsByKey.clear();
        }
        for (SessionContext context : contexts) {
            closeNativeContext(context);
        }
    }

    public Map<String, Object> logArchivePaths(String smType) {
        if (!isSupportedType(smType)) {
            return null;
        }
        try {
            File directory = resolveSmDirectory(ensureDataDirectory(), smType);
            Map<String, Object> value = new HashMap<>();
            value.put("cacheDirectory", context.getCacheDir().getAbsolutePath());
            List<Map<String, String>> roots = new ArrayList<>();
            Map<String, String> root = new HashMap<>();
            root.put("id", smType);
            root.put("directory", directory.getAbsolutePath());
            roots.add(root);
            value.put("roots", roots);
            return value;
        } catch (IOException exception) {
            return null;
        }
    }

    public final void ensureNativeInitialized() throws IOException {
        initializeNativeSm(context, ensureDataDirectory());
    }

    public final File ensureDataDirectory() throws IOException {
        return SafeFiles.ensureDirectory(dataDirectory);
    }

    public static String mergeConfig(
            String smType, String baseJson, String queryJson) throws JSONException {
        JSONObject base = new JSONObject(baseJson);
        Object queryValue = new JSONTokener(queryJson).nextValue();
        if (queryValue == JSONObject.NULL) {
            return base.toString();
        }
        if (!(queryValue instanceof JSONObject)) {
            throw new IllegalArgumentException("SM configuration update must be an object or null");
        }
        JSONObject query = (JSONObject) queryValue;
        for (Iterator<String> iterator = query.keys(); iterator.hasNext(); ) {
            String rawKey = iterator.next();
            String canonicalKey = canonicalFieldName(smType, rawKey);
            if (canonicalKey == null) {
                continue;
            }
            Object value = query.get(rawKey);
            if (value == JSONObject.NULL) {
                continue;
            }
            validateConfigValue(canonicalKey, value);
            List<String> duplicateKeys = new ArrayList<>();
            for (Iterator<String> baseIterator = base.keys(); baseIterator.hasNext(); ) {
                String existingKey = baseIterator.next();
                if (!canonicalKey.equals(existingKey)
                        && canonicalKey.equalsIgnoreCase(existingKey)) {
                    duplicateKeys.add(existingKey);
                }
            }
            for (String duplicateKey : duplicateKeys) {
                base.remove(duplicateKey);
            }
            base.put(canonicalKey, value);
        }
        return base.toString();
    }

    public static String canonicalFieldName(String smType, String key) {
        String[] common = {"BrokerId", "UserId", "Password", "MAuth", "Server"};
        for (String name : common) {
            if (name.equalsIgnoreCase(key)) {
                return name;
            }
        }
        String[] specific;
        if ("smi".equals(smType)) {
            specific =
                    new String[] {
                        "ServiceId", "AppId", "SecretKey", "CA", "DataPath", "Timeout"
                    };
        } else if ("sms".equals(smType)) {
            specific = new String[] {"CA", "DataPath", "SDKType", "Timeout"};
        } else if ("smf".equals(smType)) {
            specific = new String[0];
        } else {
            return null;
        }
        for (String name : specific) {
            if (name.equalsIgnoreCase(key)) {
                return name;
            }
        }
        return null;
    }

    public static void validateConfigValue(String key, Object value) {
        if ("Timeout".equals(key) || "SDKType".equals(key)) {
            if (!(value instanceof Byte
                    || value instanceof Short
                    || value instanceof Integer
                    || value instanceof Long)) {
                throw new IllegalArgumentException("SM integer field has an invalid value");
            }
            long integer = ((Number) value).longValue();
            if ("SDKType".equals(key)
                    && (integer < Integer.MIN_VALUE || integer > Integer.MAX_VALUE)) {
                throw new IllegalArgumentException("SM SDKType is outside the native range");
            }
            if ("Timeout".equals(key) && (integer < 0 || integer > 2147483647_000_000L)) {
                throw new IllegalArgumentException("SM Timeout is outside the native range");
            }
            return;
        }
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("SM string field has an invalid value");
        }
    }

    public static void closeNativeContext(SessionContext context) {
        synchronized (context) {
            try {
                ContextGuard.runThenRemove(
                        contextsById,
                        context.endpoint.nativeHandle,
                        context,
                        () -> NativeSmTransport.closeContext(context.endpoint.nativeHandle));
            } catch (NativeSmException ignored) {
                // Close failures are ignored; the context is unregistered either way.
            }
        }
    }

    public static boolean matchesEndpoint(
            SessionContext context, long generation, String contextId) {
        boolean hasGeneration = generation > 0;
        if (hasGeneration != isValidText(contextId)) {
            return false;
        }
        return !hasGeneration || context.endpoint.matches(generation, contextId);
    }

    public static boolean isSupportedType(String smType) {
        return "smi".equals(smType) || "smf".equals(smType) || "sms".equals(smType);
    }

    public static boolean isValidText(String value) {
        return value != null
                && !value.isEmpty()
                && value.indexOf('\u0000') < 0
                && value.getBytes(StandardCharsets.UTF_8).length <= 1_048_576;
    }

    public static File resolveSmDirectory(File dataDirectory, String smType) throws IOException {
        if ("sms".equals(smType)) {
            return SafeFiles.resolveChildDirectory(dataDirectory, "sms_log");
        }
        return SafeFiles.resolveChildDirectory(dataDirectory, "sm", "logs", smType);
    }

    public static void installBundledAssets(Context context, File dataDirectory) {
        installAssetFiles(
                dataDirectory, context.getFilesDir(), name -> context.getAssets().open(name));
    }

    public static void installAssetFiles(File dataDirectory, File filesDirectory, AssetOpener opener) {
        File smfRuntimeConfig = new File(filesDirectory, "smlog.ini");
        File rootCa = new File(filesDirectory, "syd/smdata8888/sm2_root.pem");
        File smsRuntimeConfig = new File(filesDirectory, "syd/smdatatest201/msskf.ini");
        File smsBusinessConfig = new File(dataDirectory, "sms_log/smlog.ini");
        ensureAsset(opener, "smlog.ini", smfRuntimeConfig);
        ensureAsset(opener, "sm2_root.pem", rootCa);
        ensureAsset(opener, "msskf.ini", smsRuntimeConfig);
        tryInstallAsset(opener, "smlog.ini", smsBusinessConfig);
        tryInstallAsset(opener, "sm2_root.pem", rootCa);
        tryInstallAsset(opener, "msskf.ini", smsRuntimeConfig);
    }

    public static boolean ensureAsset(
            AssetOpener opener, String source, File destination) {
        if (destination.isFile() && destination.length() > 10) {
            return true;
        }
        return tryInstallAsset(opener, source, destination);
    }

    public static boolean tryInstallAsset(
            AssetOpener opener, String source, File destination) {
        try {
            installAsset(opener, source, destination);
            return true;
        } catch (IOException exception) {
            return false;
        }
    }

    public static void installAsset(
            AssetOpener opener, String source, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent == null) {
            throw new IOException("Asset destination invalid");
        }
        SafeFiles.ensureDirectory(parent);
        File partial = File.createTempFile(destination.getName(), ".partial", parent);
        boolean success = false;
        try {
            try (InputStream input = opener.openAsset(source);
                 FileOutputStream output = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.getFD().sync();
                if (destination.exists() && !destination.delete()) {
                    throw new IOException("Unable to replace asset");
                }
                if (!partial.renameTo(destination)) {
                    throw new IOException("Unable to install asset");
                }
                success = true;
            }
        } finally {
            if (!success && partial.exists()) {
                partial.delete();
            }
        }
    }
}
