/*
 * Robolectric tests that send calls on the shinny_flutter_plugin channel through the Dart side
 * inherited from MainActivityFixture and check each reply's value or error code. They cover the
 * analyse id, a session id kept for the process, the notification info JSON and the QR scan flow.
 */
package com.example.shinny_flutter_plugin;

import com.example.shinny_flutter_module.MainActivityFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.flutter.console.DartSide;

import org.junit.Test;

public class ShinnyFlutterPluginTest extends MainActivityFixture {
    private DartSide.Reply call(String method) {
        return dart.call("shinny_flutter_plugin", method, null, 5000);
    }

    @Test
    public void analyseIdIsShapedFromTheAndroidId() {
        assertEquals("5f3a9c0e-12b4-d6e8-9060-577BD0FD69E4", call("getAnalyseId").value);
    }

    @Test
    public void sessionIdStaysTheSameForTheProcess() {
        final String first = (String) call("getSessionId").value;
        // Nineteen decimal digits, and a second call must return the identical string.
        assertTrue(first.matches("[0-9]{19}"));
        assertEquals(first, call("getSessionId").value);
    }

    @Test
    public void notificationInfoCarriesTheRegisteredPushId() {
        call("getNotificationInfo");
        final JSONObject info = JSON.parseObject((String) call("getNotificationInfo").value);
        assertEquals("XIAOQ", info.getString("channelId"));
        assertTrue(info.getString("deviceId").length() > 10);
    }

    @Test
    public void scanReturnsTheCodeAndRefusesASecondScanMeanwhile() {
        // This reply stays open while the scanner screen runs, so a second scan made meanwhile
        // must fail with qr_scan_busy.
        final DartSide.Reply scan = dart.call("shinny_flutter_plugin", "scanQrCode", null, 200);
        assertEquals("qr_scan_busy", call("scanQrCode").code);
        final Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeCaptureActivity.class.getName(), intent.getComponent().getClassName());
        // Delivering RESULT_OK with a SCAN_RESULT extra completes the first call, whose value
        // becomes that extra.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        DartSide.await(() -> scan.kind != null, 2000);
        assertEquals("hello", scan.value);
    }
}
