/*
 * Drives the native openAccount flow. Dart's call leaves its reply pending while native code tells
 * Dart the screen is presented and starts OpenAccountActivity on a page URL from a local broker
 * config server. The reply then settles as completed, cancelled, or failed with a category.
 * Further tests play the page's window.android bridge and check the JavaScript the app runs in
 * reply: app version, the privacy policy dialog, GM certificate steps, and the video and queue
 * callbacks.
 */
package com.example.shinny_flutter_module.open_account;

import com.example.shinny_flutter_module.MainActivityFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import brokerconfig.BrokerConfigServer;

import com.beldavia.app.cfmmckh.handle.JSHandle;
import com.example.shinny_flutter_module.MainActivity;
import com.wellebex.khylib.R;
import com.wellebex.khylib.gm.GMBean;
import com.wellebex.khylib.gm.GmManager;
import com.wellebex.khylib.handle.KhyHandle;

import io.flutter.console.DartSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.function.Consumer;

public class OpenAccountTest extends MainActivityFixture {
    private BrokerConfigServer server;

    /**
     * A new config server runs for each test. Its base URL is set as the beldavia.base.url system
     * property before any openAccount call, so broker lookups reach it.
     */
    @Before
    public void startServer() throws Exception {
        server = new BrokerConfigServer();
        System.setProperty("beldavia.base.url", server.base);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The channel argument is always "1". The returned reply may still be pending, with a null
     * kind, and fill in later.
     */
    private DartSide.Reply openAccount(String brokerId, String operationId) {
        return dart.call("native", "openAccount", Map.of("brokerId", brokerId, "channel", "1", "operationId", operationId), 5000);
    }

    /** Opens the screen for broker 0001 and returns it once Dart was told it is presented. */
    private ActivityController<OpenAccountActivity> presented(DartSide.Reply reply) {
        DartSide.await(() -> dart.lastMessage("native", "invokeMethod") != null, 5000);
        // The reply must still be open while the screen is up. The presented notice carries only
        // the operation id, which must be "op" here.
        assertNull(reply.kind);
        assertEquals(Map.of("operationId", "op"), dart.lastMessage("native", "invokeMethod").payload);
        final Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(server.base + "/open-account.html", intent.getStringExtra("beldaviaUrl"));
        return Robolectric.buildActivity(OpenAccountActivity.class, intent).setup();
    }

    @Test
    public void finishedScreenCompletesTheOperation() {
        final DartSide.Reply reply = openAccount("0001", "op");
        // Finishing with code 0 and "done" settles the reply as completed.
        presented(reply).get().finishWithResult(0, "done");
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "completed"), reply.value);
    }

    @Test
    public void backOnTheFirstPageCancels() {
        final DartSide.Reply reply = openAccount("0001", "op");
        final OpenAccountActivity screen = presented(reply).get();
        // A back key press on the screen's first page settles the reply as cancelled.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "cancelled"), reply.value);
    }

    @Test
    public void returningWithoutAnOutcomeCancelsAfterTheFallback() {
        final DartSide.Reply reply = openAccount("0001", "op");
        presented(reply);
        // The main activity receives RESULT_CANCELED without data, as happens when the screen
        // closes without reporting an outcome.
        shadowOf(activity).receiveResult(new Intent(activity, OpenAccountActivity.class), Activity.RESULT_CANCELED, null);
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "cancelled"), reply.value);
    }

    @Test
    public void secondCallOrMissingArgumentIsInterrupted() {
        openAccount("0001", "op");
        final Map<String, Object> interrupted = Map.of("status", "failed", "failureCategory", "lifecycle_interrupted");
        // While op is still open, a second openAccount call fails at once with
        // lifecycle_interrupted.
        assertEquals(interrupted, openAccount("0001", "op2").value);
        // Replaces the main activity and rebinds dart to its engine, so the fixture's teardown
        // destroys the new activity. A call without channel and operationId then fails the same
        // way.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new DartSide(controller.get().getFlutterEngine());
        assertEquals(interrupted, dart.call("native", "openAccount", Map.of("brokerId", "0001"), 2000).value);
    }

    @Test
    public void unavailableUnknownOrUnreachableServiceFails() {
        final Map<String, Object> failed = Map.of("status", "failed", "failureCategory", "broker_service_unavailable");
        // Broker 0002 and the unknown broker 9999 both fail with broker_service_unavailable, and
        // so does 0001 once the server is closed.
        assertEquals(failed, openAccount("0002", "a").value);
        assertEquals(failed, openAccount("9999", "b").value);
        server.close();
        assertEquals(failed, openAccount("0001", "c").value);
    }

    /** What the app runs in the page in answer to the page's call on its window.android bridge. */
    private static String pageRuns(OpenAccountActivity screen, Consumer<JSHandle> call) {
        final WebView page = screen.webView;
        // Evaluating an empty script resets the last evaluated script, so the wait below ends only
        // on what the call itself runs. If nothing runs within 3000 ms, the helper returns the
        // empty string.
        page.evaluateJavascript("", null);
        call.accept((JSHandle) shadowOf(page).getJavascriptInterface("android"));
        DartSide.await(() -> !shadowOf(page).getLastEvaluatedJavascript().isEmpty(), 3000);
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void pageBridgeAnswersThePageAndEndsTheOperation() {
        final DartSide.Reply reply = openAccount("0001", "op");
        final OpenAccountActivity screen = presented(reply).get();
        // Each bridge call answers by running the named callback in the page. For getAppVersion,
        // that callback receives "0" and the version.
        assertEquals("show(\"0\",\"1.113.50\")", pageRuns(screen, bridge -> bridge.getAppVersion("show")));
        pageRuns(screen, bridge -> bridge.savePrivatePolicy("key", "show"));
        // A policy key saved once reads back as agreed, "1".
        assertEquals("show(\"1\")", pageRuns(screen, bridge -> bridge.getPrivatePolicy("key", "show")));
        // A video call with an empty third argument reports error code 8.
        assertEquals("onVideo(8,\"no video server or queue named\")", pageRuns(screen, bridge -> bridge.video("1", "onVideo", "")));
        // logoutRelease closes the operation as completed.
        pageRuns(screen, JSHandle::logoutRelease);
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "completed"), reply.value);
    }

    @Test
    public void policyIsShownUntilAgreedTo() {
        final OpenAccountActivity screen = presented(openAccount("0001", "op")).get();
        final String policy = server.base + "/policy.html";
        // A policy URL that has not been agreed to opens a dialog instead of answering at once.
        pageRuns(screen, bridge -> bridge.getPrivatePolicy(policy, "show"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel answers "0", and the next request shows the dialog again. OK answers "1"; after
        // that, requests are answered directly and no dialog is showing.
        assertEquals("show(\"0\")", pageRuns(screen, bridge -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel_4).performClick()));
        pageRuns(screen, bridge -> bridge.getPrivatePolicy(policy, "show"));
        assertEquals("show(\"1\")", pageRuns(screen, bridge -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_4).performClick()));
        assertEquals("show(\"1\")", pageRuns(screen, bridge -> bridge.getPrivatePolicy(policy, "show")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gmCertificateIsCheckedAppliedForAndSigns() {
        final OpenAccountActivity screen = presented(openAccount("0001", "op")).get();
        final String user = "{\"callback\":\"gm\",\"userName\":\"user-0001\",\"realName\":\"Zhang\",\"password\":\"pw\",";
        // Status 1 applies for a certificate. An http auth URL answers -1 with "no certificate",
        // while the https URL answers -1 with the server-address message asserted on the next
        // line.
        assertEquals("gm('1','-1','no certificate')", pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"1\",\"mAuthUrl\":\"http://127.0.0.1/gm\"}")));
        assertEquals("gm('1','-1','服务器地址不能为空')", pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"1\",\"mAuthUrl\":\"https://127.0.0.1/gm\"}")));
        // Status 2 with a sign code returns JSON holding the new certificate. Status 3 checks a
        // serial, and a serial ending in _bak answers code 3 to ask for a reapply. Status 4 signs
        // plain text.
        final String cert = pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"2\",\"signCode\":\"c\"}"));
        assertTrue(cert.startsWith("gm('2','0','{"));
        assertEquals("gm('3','0','')", pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"3\",\"certSn\":\"sn\"}")));
        assertEquals("gm('3','3','证书重新申请')", pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"3\",\"certSn\":\"sn_bak\"}")));
        assertTrue(pageRuns(screen, bridge -> bridge.certGM(user + "\"status\":\"4\",\"plainText\":\"t\"}")).startsWith("gm('4','0','M"));
        // The JSON sits inside a quoted script string, so its quotes appear as \" and the regex
        // pulls out the word that follows certSn\":\".
        final String serial = cert.replaceAll(".*certSn\\\\\":\\\\\"(\\w+).*", "$1");
        assertEquals("show('3','0','')", pageRuns(screen, bridge -> bridge.certCheck("3", "show", serial)));
        assertEquals("show('3','-1','no certificate')", pageRuns(screen, bridge -> bridge.certCheck("3", "show", "other")));
        // Signing with a wrong password fails. certPassword then sets the password to "new", after
        // which signing with "new" succeeds.
        assertEquals("show('4','-1','wrong password')", pageRuns(screen, bridge -> bridge.certSign("4", "show", serial, "t", "bad")));
        pageRuns(screen, bridge -> bridge.certCheck("3", "show", serial));
        assertEquals("show(\"8\",\"0\",\"\")", pageRuns(screen, bridge -> bridge.certPassword("8", "show", "new")));
        assertTrue(pageRuns(screen, bridge -> bridge.certSign("4", "show", serial, "t", "new")).startsWith("show('4','0','M"));
        // A second manager over the same screen must answer through each bean's own callback, so
        // the second call reports to "second", not "first".
        final GmManager gm = new GmManager(screen, KhyHandle.getKhyHandle());
        pageRuns(screen, bridge -> gm.certGm(new GMBean(Map.of("callback", "first", "status", "3", "certSn", "a_bak"))));
        assertEquals("second('3','3','证书重新申请')",
                pageRuns(screen, bridge -> gm.certGm(new GMBean(Map.of("callback", "second", "status", "3", "certSn", "b_bak")))));
    }

    @Test
    public void videoSessionAndQueueReportThroughMyCallbackUntilTheScreenCloses() {
        final ActivityController<OpenAccountActivity> screen = presented(openAccount("0001", "op"));
        final ShadowWebView page = shadowOf(screen.get().webView);
        final JSHandle bridge = (JSHandle) page.getJavascriptInterface("android");
        // Connecting the video session reports code 6 with "0" through the given callback.
        bridge.videoConnect("1", "onVideo", "127.0.0.1", "8906", "agent", "H01", "app", "0", "sign", "1");
        assertTrue(DartSide.await(() -> "onVideo(6,\"0\")".equals(page.getLastEvaluatedJavascript()), 3000));
        // Joining queue q1 reports code 6 with an object payload.
        bridge.queueHs("1", "onQueue", "q1");
        assertTrue(DartSide.await(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("onQueue(6,{"), 3000));
        // Destroying the screen closes the queue, which is reported as code 2 with "queue closed".
        screen.pause().stop().destroy();
        assertTrue(DartSide.await(() -> "onQueue(2,\"queue closed\")".equals(page.getLastEvaluatedJavascript()), 3000));
    }
}
