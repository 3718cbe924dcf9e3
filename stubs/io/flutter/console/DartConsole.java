/*
 * Part of the Flutter host stand-in: the start. It launches MainActivity under Robolectric and
 * reads lines that play the Dart side and the user, printing every answer and everything Java
 * sends to Dart:
 *   CHANNEL METHOD [JSON]      call a method, e.g. native getBuildIdentity {}
 *   listen CHANNEL / cancel CHANNEL      subscribe to or leave an event stream
 *   wait MS                    let MS milliseconds pass
 *   trimMemory LEVEL / lowMemory         the system's memory callbacks on MainActivity
 *   screen [back|finish RESULT]          the screen MainActivity started: show it, press back,
 *                              or let it end with RESULT; its activity result goes back
 *   screen scan TEXT           the QR scanner reads TEXT
 *   screen result CODE         another app that was started for a result ends with CODE
 *   screen js METHOD [ARGS]    the page calls window.android.METHOD with the JSON array ARGS of
 *                              strings ({base}: the service's address); prints each JavaScript
 *                              call the app runs in the page in answer
 *   screen tap ID              tap the button ID (ok_4, cancel_4, ...) of the dialog on the screen
 *   screen hangup              the agent ends the page's video session and queue
 *   permissions grant|deny     answer the permission dialog (grant: every permission asked for)
 *   gravity X Y Z              a gravity sensor reading
 *   network wifi|mobile|ethernet|none    the device's network changes
 *   screenshot                 the user takes a screenshot (the system tells the activity)
 *   install PACKAGE            an app appears on the device
 *   server stop                stop the broker-config service stand-in
 * A JSON string "base64:..." stands for a byte array (Dart's Uint8List).
 */
package io.flutter.console;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import brokerconfig.BrokerConfigServer;

import com.beldavia.app.cfmmckh.activity.BeldaviaMainActivity;
import com.example.shinny_flutter_module.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DartConsole {
    private static final PrintStream OUT = new PrintStream(System.out, true, StandardCharsets.UTF_8);

    public static void main(String[] args) {
        final Result result = JUnitCore.runClasses(DartConsole.class);
        result.getFailures().forEach(failure -> OUT.println("console failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> screen;
    private BrokerConfigServer server;

    @Test
    public void run() throws Exception {
        server = new BrokerConfigServer();
        System.setProperty("beldavia.base.url", server.base);
        Device.setUp(RuntimeEnvironment.getApplication());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final DartSide dart = new DartSide(activity.getFlutterEngine());
        dart.onMessage = message -> OUT.println("<- " + message.channel + " " + message.kind
                + (message.name == null ? "" : " " + message.name) + " " + toJson(message.payload));
        OUT.println("MainActivity started; broker-config service at " + server.base);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            final String[] parts = line.split("\\s+", 3);
            final Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
            try {
                switch (parts[0]) {
                    case "wait":
                        DartSide.await(() -> false, Long.parseLong(parts[1]));
                        break;
                    case "listen":
                    case "cancel":
                        final boolean found = parts[0].equals("listen")
                                ? dart.executor.listen(parts[1], arguments) : dart.executor.cancel(parts[1], arguments);
                        OUT.println(found ? "= " + parts[0] + "ing " + parts[1] : "! no stream handler on " + parts[1]);
                        DartSide.await(() -> false, 200);
                        break;
                    case "trimMemory":
                        activity.onTrimMemory(Integer.parseInt(parts[1]));
                        DartSide.await(() -> false, 50);
                        break;
                    case "lowMemory":
                        activity.onLowMemory();
                        DartSide.await(() -> false, 50);
                        break;
                    case "screen":
                        screen(activity, parts);
                        break;
                    case "permissions":
                        final String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission() == null ? new String[0]
                                : Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                        if (parts[1].equals("grant")) Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                        controller.pause().resume();
                        DartSide.await(() -> false, 200);
                        break;
                    case "gravity":
                        final String[] xyz = line.split("\\s+");
                        final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY))
                                .setValues(new float[]{Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]), Float.parseFloat(xyz[3])})
                                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                                .build());
                        DartSide.await(() -> false, 100);
                        break;
                    case "network":
                        Device.network(activity, parts[1]);
                        DartSide.await(() -> false, 100);
                        break;
                    case "screenshot":
                        screenshot(activity);
                        DartSide.await(() -> dart.lastMessage("shinny/screenshot_events", "event") != null, 3000);
                        break;
                    case "install":
                        final PackageInfo info = new PackageInfo();
                        info.packageName = parts[1];
                        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
                        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
                        break;
                    case "server":
                        server.close();
                        OUT.println("= broker-config service stopped");
                        break;
                    default:
                        if (parts.length < 2) {
                            OUT.println("! usage: CHANNEL METHOD [JSON]");
                            break;
                        }
                        final DartSide.Reply reply = dart.call(parts[0], parts[1], arguments, 3000);
                        if (reply.kind != null) {
                            print(reply, "");
                        } else {
                            OUT.println("... " + parts[0] + " " + parts[1] + " not answered yet");
                            reply.then = late -> print(late, parts[0] + " " + parts[1] + " ");
                        }
                }
            } catch (Exception | LinkageError e) {
                OUT.println("! " + e);
            }
        }
        controller.pause().stop().destroy();
        server.close();
    }

    /** What the system does when the user takes a screenshot: it tells the activity's screen-capture observer. */
    public static void screenshot(Activity activity) throws ReflectiveOperationException {
        final Field handler = Activity.class.getDeclaredField("mScreenCaptureCallbackHandler");
        handler.setAccessible(true);
        final Object callbacks = handler.get(activity);
        if (callbacks == null) return;
        final Field observer = callbacks.getClass().getDeclaredField("mObserver");
        observer.setAccessible(true);
        final Object target = observer.get(callbacks);
        final Method captured = target.getClass().getDeclaredMethod("onScreenCaptured");
        captured.setAccessible(true);
        captured.invoke(target);
    }

    private static void print(DartSide.Reply reply, String label) {
        OUT.println(reply.kind.equals("success") ? "= " + label + toJson(reply.value)
                : reply.kind.equals("error") ? "! " + label + reply.code + ": " + reply.message
                : "! " + label + "notImplemented");
    }

    private void screen(MainActivity activity, String[] parts) throws Exception {
        if (screen == null || screen.get().isFinishing()) {
            final Intent intent = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (intent == null || intent.getComponent() == null) {
                if (intent != null && parts.length > 2 && parts[1].equals("result")) {
                    Shadows.shadowOf(activity).getNextStartedActivityForResult();
                    Shadows.shadowOf(activity).receiveResult(intent, Integer.parseInt(parts[2]), null);
                    DartSide.await(() -> false, 100);
                }
                OUT.println(intent == null ? "= no screen" : "= started " + intent + " " + intent.getExtras());
                return;
            }
            Shadows.shadowOf(activity).getNextStartedActivityForResult();
            Shadows.shadowOf(activity).getNextStartedActivity();
            try {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                OUT.println("= started " + intent);
                return;
            }
        }
        final Activity top = screen.get();
        final ShadowWebView page = top instanceof BeldaviaMainActivity ? Shadows.shadowOf(((BeldaviaMainActivity) top).webView) : null;
        // An empty script marks the page, so that any script the app runs from here on shows.
        if (page != null) ((BeldaviaMainActivity) top).webView.evaluateJavascript("", null);
        final BooleanSupplier pageRan = () -> page != null && !page.getLastEvaluatedJavascript().isEmpty();
        if (parts.length > 1 && parts[1].equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (parts.length > 2 && parts[1].equals("scan") && page != null && Shadows.shadowOf(top).peekNextStartedActivityForResult() != null) {
            Shadows.shadowOf(top).receiveResult(Shadows.shadowOf(top).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", parts[2]));
        } else if (parts.length > 2 && parts[1].equals("scan")) {
            top.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", parts[2]));
            top.finish();
        } else if (parts.length > 2 && parts[1].equals("finish") && top instanceof BeldaviaMainActivity) {
            ((BeldaviaMainActivity) top).finishWithResult(Integer.parseInt(parts[2]), "finish");
        } else if (parts.length > 2 && parts[1].equals("js") && page != null) {
            final String[] call = parts[2].split("\\s+", 2);
            final JSONArray values = new JSONArray(call.length > 1 ? call[1] : "[]");
            final Object bridge = page.getJavascriptInterface("android");
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(call[0]) && method.getParameterCount() == values.length()) {
                    final Object[] args = new Object[values.length()];
                    for (int i = 0; i < args.length; i++) args[i] = values.isNull(i) ? null : values.getString(i).replace("{base}", server.base);
                    method.invoke(bridge, args);
                }
            }
        } else if (parts.length > 1 && parts[1].equals("hangup") && top instanceof BeldaviaMainActivity) {
            ((BeldaviaMainActivity) top).video.end("0", 1000);
        } else if (parts.length > 2 && parts[1].equals("tap")) {
            ShadowDialog.getLatestDialog().findViewById(com.wellebex.khylib.R.id.class.getField(parts[2]).getInt(null)).performClick();
        }
        // Each script in turn, until none came for 300 ms.
        for (long quiet = parts.length > 1 ? 2000 : 50; DartSide.await(pageRan, quiet); quiet = 300) {
            OUT.println("= page ran " + page.getLastEvaluatedJavascript());
            ((BeldaviaMainActivity) top).webView.evaluateJavascript("", null);
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            final Dialog dialog = ShadowDialog.getLatestDialog();
            OUT.println("= dialog " + ((TextView) dialog.findViewById(com.wellebex.khylib.R.id.title)).getText()
                    + ": " + ((TextView) dialog.findViewById(com.wellebex.khylib.R.id.message)).getText().toString().trim());
        }
        if (Shadows.shadowOf(top).peekNextStartedActivity() != null) {
            OUT.println("= started " + Shadows.shadowOf(top).getNextStartedActivity());
        }
        if (top.isFinishing()) {
            final int code = Shadows.shadowOf(top).getResultCode();
            screen.pause().stop().destroy();
            screen = null;
            if (DartSide.await(pageRan, 50)) OUT.println("= page ran " + page.getLastEvaluatedJavascript());
            Shadows.shadowOf(activity).receiveResult(top.getIntent(), code, Shadows.shadowOf(top).getResultIntent());
            DartSide.await(() -> false, 50);
            OUT.println("= " + top.getClass().getSimpleName() + " closed");
        } else if (parts.length < 3) {
            OUT.println("= showing " + top.getClass().getSimpleName() + " " + top.getIntent().getExtras());
        }
    }

    static Object fromJson(Object value) throws org.json.JSONException {
        if (value instanceof JSONObject) {
            final Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                final String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            final List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(fromJson(((JSONArray) value).get(i)));
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("base64:")) {
            return Base64.getDecoder().decode(((String) value).substring(7));
        }
        return value == JSONObject.NULL ? null : value;
    }

    static String toJson(Object value) {
        if (value instanceof byte[]) return "\"<" + ((byte[]) value).length + " bytes>\"";
        if (value instanceof Map) {
            final StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) out.append(',');
                out.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':').append(toJson(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof Collection) {
            final StringBuilder out = new StringBuilder("[");
            for (Object item : (Collection<?>) value) {
                if (out.length() > 1) out.append(',');
                out.append(toJson(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof String) return JSONObject.quote((String) value);
        return String.valueOf(value);
    }
}
