/*
 * Bridges the gravity sensor and the activity's requested screen orientation to Flutter. Listening
 * on the event channel registers a gravity listener, and each reading is classified, passed
 * through the ChangeFilter and sent as a map with direction, wall-clock time and the auto-rotate
 * setting. A request call either locks the activity to an orientation or, for automatic, hands
 * rotation back to the system once auto-rotate is on. Both listening and requests reset the
 * filter, so readings older than the last listen or request are never sent.
 */
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class ChartOrientationPlugin implements SensorEventListener, EventChannel.StreamHandler {
    public final Context context;

    public final SensorManager sensorManager;

    public final MethodChannel methodChannel;

    public final EventChannel eventChannel;

    /**
     * Reset on listen and after each successful request, so the first reading after either is
     * always emitted.
     */
    public final ChangeFilter filter = new ChangeFilter();

    public Activity activity;

    public EventChannel.EventSink eventSink;

    /**
     * Set by an automatic request and cleared once the switch to SCREEN_ORIENTATION_USER happens.
     * It stays set while auto-rotate is off, and each sensor reading retries the switch.
     */
    public boolean followingSystem;

    public ChartOrientationPlugin(Context context, BinaryMessenger messenger) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        methodChannel = new MethodChannel(messenger, "shinny/chart_orientation");
        eventChannel = new EventChannel(messenger, "shinny/chart_orientation_events");
        eventChannel.setStreamHandler(this);

        methodChannel.setMethodCallHandler(this::handleMethodCall);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the system setting on every call and treats an absent setting as 0, which means off.
     */
    public final boolean isAutoRotateEnabled() {
        return Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                0
        ) == 1;
    }

    public void detachActivity() {
        activity = null;
    }

    public void dispose() {
        onCancel(null);
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        activity = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
        filter.resetSince(SystemClock.elapsedRealtimeNanos());
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Without a gravity sensor the stream gets an error but stays open, and no readings
        // follow.
        if (gravity == null || !sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_UI)) {
            eventSink.error("chart_sensor_unavailable", "Gravity sensor could not be registered", null);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        sensorManager.unregisterListener(this);
        eventSink = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (eventSink == null) return;
        // Runs before the filter, so a pending automatic request completes as soon as auto-rotate
        // is turned on, even if the direction has not changed.
        syncWithSystemRotation();
        String physical = OrientationClassifier.classify(event.values[0], event.values[1]);
        boolean autoRotate = isAutoRotateEnabled();
        // Auto-rotate is part of the comparison, so toggling it alone produces a new event.
        if (!filter.shouldEmit(physical, autoRotate, event.timestamp)) return;

        // For example, if the reading is 20 ms old in elapsed time, the sent time is the current
        // wall clock minus 20.
        Map<String, Object> data = new HashMap<>();
        data.put("direction", physical);
        // Sensor timestamps are elapsed-realtime nanoseconds; convert to wall-clock milliseconds.
        data.put("timestampMilliseconds", System.currentTimeMillis() - ((SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1_000_000L));
        data.put("autoRotateEnabled", autoRotate);

        Log.d("chart.orientation", "physical=" + physical + " autoRotate=" + autoRotate);
        eventSink.success(data);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("request")) {
            result.notImplemented();
            return;
        }
        if (activity == null) {
            result.error("chart_no_activity", "Chart orientation requires an attached Activity", null);
            return;
        }

        try {
            // A non-string argument throws ClassCastException, and a null one throws
            // NullPointerException in the switch; both are reported as chart_orientation_request.
            String direction = (String) call.arguments;
            // Any explicit direction cancels a pending automatic request, and only automatic sets
            // it again; an unknown or null direction leaves it pending.
            switch (direction) {
                case "landscapeLeft":
                    followingSystem = false;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "landscapeRight":
                    followingSystem = false;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case "portraitUp":
                case "restorePortrait":
                    followingSystem = false;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "automatic":
                    followingSystem = true;
                    // If auto-rotate is off now, the current orientation lock stays and the switch
                    // waits for a later sensor reading.
                    syncWithSystemRotation();
                    break;
                default:
                    result.error("chart_bad_direction", direction, null);
                    return;
            }
            // Only reached on success, because an unknown direction returns before the filter is
            // reset.
            filter.resetSince(SystemClock.elapsedRealtimeNanos());
            Log.d("chart.orientation", "request=" + direction);
            result.success(null);
        } catch (Exception error) {
            result.error("chart_orientation_request", error.toString(), null);
        }
    }

    public final void syncWithSystemRotation() {
        if (!followingSystem || activity == null || !isAutoRotateEnabled()) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        followingSystem = false;
        Log.d("chart.orientation", "following system rotation");
    }
}
