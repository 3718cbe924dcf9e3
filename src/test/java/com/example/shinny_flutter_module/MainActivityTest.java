/*
 * Checks MainActivity's native channels end to end through the scripted Dart side. Covered are
 * build identity, startup mode by window size, the log directory and storage measurement, install
 * permission and market intents, memory pushes, app presence scans, disabled app links, splash
 * removal, Sentry replay sanitizing and the network status stream. Each channel call must reply
 * with success within 5000 ms before its value is checked.
 */
package com.example.shinny_flutter_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import io.flutter.console.DartSide;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryReplayEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MainActivityTest extends MainActivityFixture {
    /**
     * Sentry is global state. Closing it after each test keeps one test's init from turning the
     * replay hook on for another test.
     */
    @After
    public void closeSentry() {
        Sentry.close();
    }

    private Object call(String channel, String method, Object arguments) {
        final DartSide.Reply reply = dart.call(channel, method, arguments, 5000);
        assertEquals("success", reply.kind);
        return reply.value;
    }

    @Test
    public void buildIdentityMatchesBuildConfig() {
        final Map<?, ?> identity = (Map<?, ?>) call("native", "getBuildIdentity", null);
        assertEquals(BuildConfig.RELEASE_BROKER, identity.get("broker"));
        assertEquals(BuildConfig.RELEASE_EXTERNAL_ID, identity.get("externalId"));
        assertEquals(BuildConfig.CHECK_UPGRADE, identity.get("checkUpgrade"));
    }

    @Test
    public void phoneWindowGivesPhoneMode() {
        // The default Robolectric screen counts as a phone, while the 900x1200 dp window in the
        // next test counts as a tablet.
        assertEquals("phone", call("native", "getStartupShellSessionMode", null));
    }

    @Test
    @Config(qualifiers = "w900dp-h1200dp")
    public void largeWindowGivesTabletMode() {
        assertEquals("tablet", call("native", "getStartupShellSessionMode", null));
    }

    @Test
    public void diagnosticLogDirectoryIsCreated() {
        assertTrue(new File((String) call("native", "prepareDiagnosticLogDirectory", null)).isDirectory());
    }

    @Test
    public void storageIsMeasuredAtTheFilesDirOrTheFilesParent() {
        // Registers 40 available blocks for the files dir and 7 for a cache subdirectory. With
        // 4096-byte blocks, a call with no path gives 40 × 4096 = 163840 bytes.
        ShadowStatFs.registerStats(activity.getFilesDir(), 100, 50, 40);
        final File dir = new File(activity.getCacheDir(), "x");
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100, 50, 7);
        final long blockSize = 4096;
        assertEquals(40 * blockSize, call("native", "getAvailableStorageBytes", Map.of()));
        // A path to a file that does not exist is measured at its parent directory, giving 7 ×
        // 4096 = 28672 bytes.
        assertEquals(7 * blockSize, call("native", "getAvailableStorageBytes", Map.of("path", new File(dir, "a.txt").getPath())));
    }

    @Test
    public void packageInstallPermissionAndItsSettings() {
        // The answer follows the package manager's setting. The settings screen then opens for
        // this package through a "package:" URI.
        assertEquals(false, call("native", "canRequestPackageInstalls", null));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call("native", "canRequestPackageInstalls", null));
        call("native", "openUnknownAppSourcesSettings", null);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void appMarketTriesThePreferredPackageFirst() {
        // With an empty entry before com.market, the started market intent targets com.market. A
        // call without a market URL returns false.
        assertEquals(true, call("native", "openAppMarket", Map.of(
                "marketUrl", "market://details?id=x", "preferredMarketPackages", List.of("", "com.market"))));
        assertEquals("com.market", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(false, call("native", "openAppMarket", Map.of()));
    }

    @Test
    public void memorySnapshotAndMemoryPushes() {
        assertEquals(true, ((Map<?, ?>) call("app_memory", "getMemorySnapshot", null)).get("available"));
        // Trim level 15 is pushed first, and the low-memory push that follows carries the same
        // level.
        activity.onTrimMemory(15);
        activity.onLowMemory();
        DartSide.await(() -> dart.lastMessage("app_memory", "invokeMethod") != null
                && "onLowMemory".equals(dart.lastMessage("app_memory", "invokeMethod").name), 2000);
        assertEquals(15, ((Map<?, ?>) dart.lastMessage("app_memory", "invokeMethod").payload).get("level"));
        assertEquals(15, ((Map<?, ?>) dart.received.get(0).payload).get("level"));
    }

    @Test
    public void presenceScanReportsEachWellFormedTarget() {
        final PackageInfo info = new PackageInfo();
        info.packageName = "com.installed.app";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // A target with an installed package is reported as installed, one with none as
        // not_installed. A target without a package list is left out of the result.
        final Map<?, ?> status = (Map<?, ?>) call("futures_app_presence", "scan", Map.of("targets", List.of(
                Map.of("target_id", "ths_futures", "packages", List.of("com.installed.app", "com.other")),
                Map.of("target_id", "eb_futures", "packages", List.of("com.absent.app")),
                Map.of("target_id", "broken"))));
        assertEquals(Map.of("ths_futures", "installed", "eb_futures", "not_installed"), status);
    }

    @Test
    public void appLinksAreOffSoNoLinkIsHandedOut() {
        assertNull(call("e2e_app_link", "getInitialLink", null));
        assertNull(call("e2e_app_link", "consumeLatestLink", null));
    }

    @Test
    public void splashIsRemoved() {
        assertNull(call("splash_screen", "removeSplash", null));
    }

    @Test
    public void replayPrivacyHookSanitizesReplayEventsOnceSentryIsOn() throws Exception {
        // install answers false until Sentry has been initialized with a DSN, and true after that.
        assertEquals(false, call("sentry_replay_privacy", "install", null));
        Sentry.init(options -> options.setDsn("http://key@localhost:9/1"));
        assertEquals(true, call("sentry_replay_privacy", "install", null));
        final SentryReplayEvent event = new SentryReplayEvent();
        event.setServerName("host");
        // Map.of maps are immutable, so the tags go in as a HashMap copy.
        event.setTags(new java.util.HashMap<>(Map.of("platform", "android", "secret", "x", "presence.eb_futures", "bogus")));
        // Runs the installed beforeSendReplay directly. The server name is cleared and only the
        // platform tag survives.
        final SentryReplayEvent sent = Sentry.getCurrentScopes().getOptions().getBeforeSendReplay().execute(event, new Hint());
        assertNull(sent.getServerName());
        assertEquals(Map.of("platform", "android"), sent.getTags());
    }

    @Test
    public void networkStatusStreamFollowsTheDefaultNetwork() {
        assertTrue(dart.executor.listen("shinny/network_status", null));
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fake capability set with Wi-Fi transport and internet access is pushed to every
        // registered callback as the active network's new state.
        final NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), wifi);
        }
        // A 100 ms wait lets the posted event reach Dart before it is checked.
        DartSide.await(() -> false, 100);
        assertEquals(List.of("wifi"), dart.lastMessage("shinny/network_status", "event").payload);
        // Cancelling the stream must unregister every network callback.
        assertTrue(dart.executor.cancel("shinny/network_status", null));
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        assertFalse(dart.received.isEmpty());
    }
}
