/*
 * Exercises the app's platform channels through the fixture's MainActivity and a scripted Dart
 * side. The tests cover the screenshot event stream and its release gate, saving and direct
 * sharing of images, and chart orientation requests and gravity-driven events. Each test calls a
 * channel method and waits, with timeouts, for replies or stream messages. It then checks what
 * Dart received and what the activity did, such as started intents and requested orientations.
 */
package app.platform;

import com.example.shinny_flutter_module.MainActivityFixture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.example.shinny_flutter_plugin.BuildConfig;

import io.flutter.console.DartConsole;
import io.flutter.console.DartSide;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;
import java.util.Map;

public class PlatformChannelsTest extends MainActivityFixture {
    /**
     * The eight-byte PNG signature. Screenshot bytes are compared against it, and it also serves
     * as a minimal image to save or share.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    /**
     * The direct-share test sets a real-looking QQ app id on a shared static field. This resets it
     * to the placeholder so later tests don't see that id.
     */
    @After
    public void resetQqAppId() {
        BuildConfig.SCREENSHOT_QQ_APP_ID = "YOUR_QQ_APP_ID";
    }

    /**
     * Waits up to 5000 ms for Dart's reply. Callers then read kind, value or code from it.
     */
    private DartSide.Reply call(String channel, String method, Object arguments) {
        return dart.call(channel, method, arguments, 5000);
    }

    /**
     * Registers an installed package with the shadow package manager, so channels that look up
     * apps will find it.
     */
    private void install(String packageName) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void screenshotIsSentAsPngUntilReleased() throws Exception {
        assertEquals(true, call("shinny/screenshot_share", "canObserveScreenshots", null).value);
        dart.executor.listen("shinny/screenshot_events", null);
        DartConsole.screenshot(activity);
        // The first screenshot after listening must produce an event whose bytes start with the
        // PNG signature, plus a scheduleFrame call on the share channel.
        DartSide.await(() -> dart.lastMessage("shinny/screenshot_events", "event") != null, 3000);
        final Map<?, ?> event = (Map<?, ?>) dart.lastMessage("shinny/screenshot_events", "event").payload;
        assertArrayEquals(PNG, Arrays.copyOf((byte[]) event.get("bytes"), 8));
        assertEquals("scheduleFrame", dart.lastMessage("shinny/screenshot_share", "invokeMethod").name);
        // Until release is called, further screenshots are held back: the message count must stay
        // the same across a 300 ms wait.
        final int events = dart.received.size();
        DartConsole.screenshot(activity);
        DartSide.await(() -> false, 300);
        assertEquals(events, dart.received.size());
        assertEquals("success", call("shinny/screenshot_share", "release", null).kind);
        DartConsole.screenshot(activity);
        // After release, a new screenshot must bring in more than one further message within 3000
        // ms.
        DartSide.await(() -> dart.received.size() > events + 1, 3000);
    }

    @Test
    public void saveWritesToTheGallery() {
        assertEquals("success", call("shinny/screenshot_share", "save", Map.of("bytes", PNG)).kind);
    }

    @Test
    public void directShareChecksAppsConfigurationAndHandsTheImageToQq() {
        // Neither app is available before any install. With QQ installed but the placeholder app
        // id, the share fails with "configuration"; an unknown target fails with "target".
        assertEquals(Map.of("qq", false, "wechat", false), call("shinny/screenshot_direct_share", "availability", null).value);
        install("com.tencent.mobileqq");
        final Map<String, Object> qq = Map.of("target", "qq", "bytes", PNG);
        assertEquals("configuration", call("shinny/screenshot_direct_share", "shareDirect", qq).code);
        assertEquals("target", call("shinny/screenshot_direct_share", "shareDirect", Map.of("target", "mail", "bytes", PNG)).code);
        BuildConfig.SCREENSHOT_QQ_APP_ID = "1101234567";
        // The share finishes only when QQ returns a result, so the reply is kept and checked after
        // that result is delivered.
        final DartSide.Reply share = dart.call("shinny/screenshot_direct_share", "shareDirect", qq, 1000);
        final android.content.Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The image reaches QQ as a content Uri under the app's own screenshot_share.files
        // authority.
        assertEquals(activity.getPackageName() + ".screenshot_share.files",
                ((android.net.Uri) sent.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getAuthority());
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        DartSide.await(() -> share.kind != null, 2000);
        assertEquals("success", share.kind);
    }

    @Test
    public void orientationRequestsMapToActivityOrientations() {
        final String channel = "shinny/chart_orientation";
        // landscapeLeft, landscapeRight and restorePortrait map to LANDSCAPE, REVERSE_LANDSCAPE
        // and PORTRAIT. portraitDown and sideways are rejected with chart_bad_direction.
        call(channel, "request", "landscapeLeft");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        call(channel, "request", "landscapeRight");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        call(channel, "request", "restorePortrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("chart_bad_direction", call(channel, "request", "portraitDown").code);
        call(channel, "request", "automatic");
        assertEquals("chart_bad_direction", call(channel, "request", "sideways").code);
        // With system auto-rotate on and automatic mode requested, a gravity reading along the y
        // axis leaves the activity at SCREEN_ORIENTATION_USER.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        dart.executor.listen("shinny/chart_orientation_events", null);
        final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY))
                .setValues(new float[]{0, 9.8f, 0}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }

    @Test
    public void gravityChangesAreStreamedOncePerDirection() {
        dart.executor.listen("shinny/chart_orientation_events", null);
        final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The first two readings both point along x and give landscapeLeft only once. The third
        // points along y, so exactly two events arrive.
        for (float[] values : new float[][]{{9.8f, 0, 0}, {9.7f, 0.5f, 0}, {0, 9.8f, 0}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY)).setValues(values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        assertEquals(2, dart.received.size());
        assertEquals("landscapeLeft", ((Map<?, ?>) dart.received.get(0).payload).get("direction"));
        assertEquals("portraitUp", ((Map<?, ?>) dart.received.get(1).payload).get("direction"));
        // Cancelling the stream must not send an error message.
        dart.executor.cancel("shinny/chart_orientation_events", null);
        assertNull(dart.lastMessage("shinny/chart_orientation_events", "error"));
    }
}
