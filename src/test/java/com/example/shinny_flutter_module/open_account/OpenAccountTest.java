package com.example.shinny_flutter_module.open_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import brokerconfig.BrokerConfigServer;

import com.example.shinny_flutter_module.MainActivity;

import io.flutter.console.DartSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    private BrokerConfigServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() throws Exception {
        server = new BrokerConfigServer();
        System.setProperty("beldavia.base.url", server.base);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.close();
    }

    private DartSide.Reply openAccount(String brokerId, String operationId) {
        return dart.call("native", "openAccount", Map.of("brokerId", brokerId, "channel", "1", "operationId", operationId), 5000);
    }

    /** Opens the screen for broker 0001 and returns it once Dart was told it is presented. */
    private ActivityController<OpenAccountActivity> presented(DartSide.Reply reply) {
        DartSide.await(() -> dart.lastMessage("native", "invokeMethod") != null, 5000);
        assertNull(reply.kind);
        assertEquals(Map.of("operationId", "op"), dart.lastMessage("native", "invokeMethod").payload);
        final Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(server.base + "/open-account.html", intent.getStringExtra("beldaviaUrl"));
        return Robolectric.buildActivity(OpenAccountActivity.class, intent).setup();
    }

    @Test
    public void finishedScreenCompletesTheOperation() {
        final DartSide.Reply reply = openAccount("0001", "op");
        presented(reply).get().finishWithResult(0, "done");
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "completed"), reply.value);
    }

    @Test
    public void backOnTheFirstPageCancels() {
        final DartSide.Reply reply = openAccount("0001", "op");
        final OpenAccountActivity screen = presented(reply).get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "cancelled"), reply.value);
    }

    @Test
    public void returningWithoutAnOutcomeCancelsAfterTheFallback() {
        final DartSide.Reply reply = openAccount("0001", "op");
        presented(reply);
        shadowOf(activity).receiveResult(new Intent(activity, OpenAccountActivity.class), Activity.RESULT_CANCELED, null);
        DartSide.await(() -> reply.kind != null, 2000);
        assertEquals(Map.of("status", "cancelled"), reply.value);
    }

    @Test
    public void secondCallOrMissingArgumentIsInterrupted() {
        openAccount("0001", "op");
        final Map<String, Object> interrupted = Map.of("status", "failed", "failureCategory", "lifecycle_interrupted");
        assertEquals(interrupted, openAccount("0001", "op2").value);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new DartSide(controller.get().getFlutterEngine());
        assertEquals(interrupted, dart.call("native", "openAccount", Map.of("brokerId", "0001"), 2000).value);
    }

    @Test
    public void unavailableUnknownOrUnreachableServiceFails() {
        final Map<String, Object> failed = Map.of("status", "failed", "failureCategory", "broker_service_unavailable");
        assertEquals(failed, openAccount("0002", "a").value);
        assertEquals(failed, openAccount("9999", "b").value);
        server.close();
        assertEquals(failed, openAccount("0001", "c").value);
    }
}
