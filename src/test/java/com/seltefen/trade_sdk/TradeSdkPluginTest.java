package com.seltefen.trade_sdk;

import com.example.shinny_flutter_module.MainActivityFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;

import belvera.BelveRa;

import com.seltefen.trade_sdk.info_collection.PermissionManager;

import io.flutter.console.DartSide;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vendorcrypto.StandInKeys;

public class TradeSdkPluginTest extends MainActivityFixture {
    /**
     * Account and record keys are 64 characters each; the cache test shows the one-character
     * account "x" is refused, so reads and writes need keys of this shape.
     */
    private static final String ACCOUNT = "a".repeat(64);
    private static final String RECORD = "b".repeat(64);

    private DartSide.Reply call(String method, Map<String, Object> arguments) {
        return dart.call("trade_sdk/platform", method, arguments, 5000);
    }

    /**
     * Reads the status entry of a reply whose value is a map; a reply with a null value, such as
     * an error, makes this throw NullPointerException.
     */
    private Object status(String method, Map<String, Object> arguments) {
        return ((Map<?, ?>) call(method, arguments).value).get("status");
    }

    /**
     * Builds a map from alternating key, value arguments: args("a", 1, "b", 2) gives {a=1, b=2}.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key, a non-String key throws
     * ClassCastException, and a repeated key keeps its later value.
     */
    private static Map<String, Object> args(Object... pairs) {
        final Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void cacheKeepsEncryptedRecordsPerAccount() {
        // A write, a read back and an account removal; after the removal the same read yields a
        // null value rather than an error.
        call("systemInfoCache", args("action", "write", "account", ACCOUNT, "profile", RECORD, "value", "secret"));
        assertEquals("secret", call("systemInfoCache", args("action", "read", "account", ACCOUNT, "profile", RECORD)).value);
        call("systemInfoCache", args("action", "removeAccount", "account", ACCOUNT));
        assertNull(call("systemInfoCache", args("action", "read", "account", ACCOUNT, "profile", RECORD)).value);
        // A malformed account and an unknown action both come back as the error code
        // cache_unavailable instead of a value.
        assertEquals("cache_unavailable", call("systemInfoCache", args("action", "read", "account", "x", "profile", RECORD)).code);
        assertEquals("cache_unavailable", call("systemInfoCache", args("action", "bogus")).code);
    }

    @Test
    public void locationPermissionIsAskedAndReported() {
        // Nothing has been requested yet, so the status is notDetermined.
        assertEquals("notDetermined", status("locationPermissionStatus", null));
        final DartSide.Reply denied = call("requestLocationPermission", args("operationId", "1"));
        // The request stays pending until the activity is resumed; with nothing granted it then
        // answers permissionDenied.
        controller.pause().resume();
        DartSide.await(() -> denied.kind != null, 2000);
        assertEquals("permissionDenied", ((Map<?, ?>) denied.value).get("status"));
        final DartSide.Reply granted = call("requestPermissions", args("counterType", "CTP", "operationId", "2"));
        // Granting fine location before the resume makes the CTP request answer succeeded, and
        // later status checks report granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().resume();
        DartSide.await(() -> granted.kind != null, 2000);
        assertEquals("succeeded", ((Map<?, ?>) granted.value).get("status"));
        assertEquals("granted", status("locationPermissionStatus", null));
        final List<Object> replies = new ArrayList<>();
        // Calls PermissionManager directly for UFX with an explicit Result; after the resume and
        // the main looper running its queued work, exactly one success(true) must have arrived and
        // no error code.
        PermissionManager.requestPermissions(activity, "UFX", new MethodChannel.Result() {
            @Override public void success(Object result) { replies.add(result); }
            @Override public void error(String code, String message, Object details) { replies.add(code); }
            @Override public void notImplemented() { }
        });
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), replies);
    }

    @Test
    public void collectorGuardPrintsWhatItDoesNotSwallow() {
        // Saves the process-wide handler and System.err so the finally block can put both back for
        // later tests.
        final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final PrintStream err = System.err;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Clearing the default handler first means the handler read inside the try can only be one
        // that BelveRa.acquire installed; with none, it would be null and the call would throw.
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.setErr(new PrintStream(printed, true));
        try (BelveRa guard = BelveRa.acquire()) {
            // With no earlier handler to pass to, the guard must print the exception itself, which
            // the captured System.err then shows.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            System.setErr(err);
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
        assertTrue(printed.toString().contains("IllegalStateException: boom"));
    }

    @Test
    public void locationSettingsOpenTheRightScreen() {
        // getNextStartedActivity hands back started intents in order, so each check reads the
        // intent from the call just before it. locationServices opens the location source
        // settings, and app opens the app details screen.
        assertEquals("succeeded", status("openLocationSettings", args("target", "locationServices")));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        status("openLocationSettings", args("target", "app"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smContextLivesFromInitializeToClose() {
        // Before any context exists, the capability is already reported as supported.
        assertEquals("supported", status("smCapability", null));
        final Map<?, ?> created = (Map<?, ?>) call("initializeSmContext", args("identity", "id1", "provider", "smi",
                "userId", "u1", "credential", "pw", "configuration", "{}", "deviceIdentity", "d", "operationId", "1")).value;
        assertEquals("succeeded", created.get("status"));
        // The endpoint's nativeHandle, generation and contextId, together with the identity, make
        // up the context that later calls must match.
        final Map<?, ?> endpoint = (Map<?, ?>) created.get("endpoint");
        assertEquals("127.0.0.1", endpoint.get("host"));
        final Map<String, Object> context = args("identity", "id1", "nativeHandle", endpoint.get("nativeHandle"),
                "generation", endpoint.get("generation"), "contextId", endpoint.get("contextId"));
        final Map<String, Object> update = new HashMap<>(context);
        update.put("payloadReference", "{\"BrokerId\":\"9999\"}");
        update.put("operationId", "2");
        assertEquals("succeeded", status("updateSmContext", update));
        // This matches the valid update except for contextId, so the unavailable answer shows a
        // mismatched context id alone is refused.
        final Map<String, Object> stale = new HashMap<>(update);
        stale.put("contextId", "other");
        assertEquals("unavailable", status("updateSmContext", stale));
        assertEquals("succeeded", status("closeSmContext", context));
        // After close, the once-valid update is refused; initializing with the unknown provider
        // xyz is unavailable too.
        assertEquals("unavailable", status("updateSmContext", update));
        assertEquals("unavailable", status("initializeSmContext", args("identity", "id2", "provider", "xyz",
                "userId", "u1", "credential", "pw", "configuration", "{}", "operationId", "3")));
    }

    @Test
    public void bundledSmAssetsAreInstalled() {
        // Native init installs them once per process, so an earlier test's run went to its own files.
        com.seltefen.trade_sdk.sm.SMManager.installBundledAssets(activity, activity.getFilesDir());
        // Each installed path must hold more than ten bytes; the path itself is the failure
        // message.
        for (String installed : new String[]{"smlog.ini", "syd/smdata8888/sm2_root.pem", "syd/smdatatest201/msskf.ini", "sms_log/smlog.ini"}) {
            assertTrue(installed, new java.io.File(activity.getFilesDir(), installed).length() > 10);
        }
    }

    @Test
    public void unreachableServerIsReportedAsSmError() throws Exception {
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port with no listener, so the connection is refused.
        final int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The failure is not in this call's reply but in a later invokeMethod message to Dart,
        // which the test waits for.
        call("initializeSmContext", args("identity", "id1", "provider", "smf", "userId", "u1", "credential", "pw",
                "configuration", "{\"Server\":\"127.0.0.1:" + closedPort + "\"}", "operationId", "1"));
        DartSide.await(() -> dart.lastMessage("trade_sdk/platform", "invokeMethod") != null, 3000);
        final DartSide.Message error = dart.lastMessage("trade_sdk/platform", "invokeMethod");
        assertEquals("onSmError", error.name);
        assertEquals("id1", ((Map<?, ?>) error.payload).get("identity"));
        // The event carries public code 503 for the identity id1; dispose still succeeds
        // afterwards.
        assertEquals(503, ((Map<?, ?>) error.payload).get("publicCode"));
        assertEquals("succeeded", status("dispose", null));
    }

    @Test
    public void logsAreExportedAndOperationsCancelled() {
        // The export reply's archivePaths map must carry a roots entry. Cancelling an operation id
        // that was never started still answers succeeded, and an unknown method answers
        // notImplemented.
        final Map<?, ?> logs = (Map<?, ?>) call("exportSmLogs", args("provider", "smi")).value;
        assertNotNull(((Map<?, ?>) logs.get("archivePaths")).get("roots"));
        assertEquals("succeeded", status("cancelOperation", args("operationId", "none")));
        assertEquals("notImplemented", call("nothing", null).kind);
    }

    @Test
    public void everyCounterTypeCollectsOnceItsPermissionsAreGranted() {
        // With no permissions granted, collection for TAP answers empty rather than failing.
        assertEquals("empty", status("collectSystemInfo", args("counterType", "TAP", "operationId", "0")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_SMS);
        for (String type : new String[]{"CTP", "TAP", "DTP", "XONE", "FEMAS", "UFX", "OTHER"}) {
            // Each counter type passes its own name as the operationId. The value is a JSON string
            // whose systemInfo field must be Base64 of more than 16 bytes.
            final Map<?, ?> reply = (Map<?, ?>) call("collectSystemInfo", args("counterType", type, "operationId", type)).value;
            assertEquals(type, "succeeded", reply.get("status"));
            final String systemInfo = JSON.parseObject((String) reply.get("value")).getString("systemInfo");
            assertTrue(type, java.util.Base64.getDecoder().decode(systemInfo).length > 16);
        }
    }

    /** The record a counter type's collector sent, decrypted with the vendor stand-ins' own keys. */
    private String[] record(String type) throws Exception {
        final Map<?, ?> reply = (Map<?, ?>) call("collectSystemInfo", args("counterType", type, "operationId", type)).value;
        byte[] sealed = Base64.getDecoder().decode(JSON.parseObject((String) reply.get("value")).getString("systemInfo"));
        // FEMAS output is Base64 twice, so it is decoded a second time here.
        if (type.equals("FEMAS")) sealed = Base64.getDecoder().decode(sealed);
        final Cipher cipher;
        if (sealed.length == 256) {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, StandInKeys.RSA.getPrivate());
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(StandInKeys.SYMMETRIC_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(sealed, 0, 16));
            sealed = java.util.Arrays.copyOfRange(sealed, 16, sealed.length);
        }
        // Fields are joined by @, and the limit -1 keeps trailing empty fields, so the field
        // counts checked in the test are exact even when the last fields are empty.
        return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8).split("@", -1);
    }

    @Test
    public void recordsKeepEveryFieldWholeAndNoIdentifierIsLogged() throws Exception {
        // Saved so the finally block restores the default locale for later tests.
        final Locale locale = Locale.getDefault();
        try {
            // Germany writes decimals with a comma, so a record built with the default locale
            // would show 31,230 instead of the expected 31.230.
            Locale.setDefault(Locale.GERMANY);
            // A non-ASCII device name checks that multibyte UTF-8 comes back whole through
            // encryption and the @ split.
            ShadowBuild.setDevice("设备");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
            shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13800138000");
            final Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(31.23046);
            fix.setLongitude(121.4737);
            final LocationManager locations = activity.getSystemService(LocationManager.class);
            // Every provider gets the same fix, so the collector finds it whichever provider it
            // reads.
            for (String provider : locations.getAllProviders()) shadowOf(locations).setLastKnownLocation(provider, fix);
            final String[] dtp = record("DTP");
            assertEquals(15, dtp.length);
            // Coordinates are rounded to three decimals: 31.23046 gives N31.230 and 121.4737 gives
            // E121.474.
            assertEquals("N31.230,E121.474", dtp[3]);
            assertEquals("设备", dtp[5]);
            assertEquals("15", record("FEMAS")[4]);
            // No log line may contain the phone number set above.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("13800138000"));
            // From API 30 the line number also needs READ_PHONE_NUMBERS, which a device may refuse.
            shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
            // With phone-state reads refused, TAP collection must still succeed instead of failing
            // on the missing number.
            assertEquals("succeeded", status("collectSystemInfo", args("counterType", "TAP", "operationId", "TAP")));
        } finally {
            // Restored in finally so later tests see phone-state access and the saved locale
            // again.
            shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
            Locale.setDefault(locale);
        }
    }
}
