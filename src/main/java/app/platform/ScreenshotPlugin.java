/*
 * Captures the screen when the system reports a screenshot and streams the result to Flutter as
 * PNG bytes plus display density. It also saves images to the gallery and forwards direct-share
 * calls to ShareHandler. Capture watching runs only on Android 14 and later, and only while there
 * is both an event listener and a resumed attached activity. Encoding and saving run on one
 * background executor, and every result is posted back to the main looper before it reaches
 * Flutter. capturePending lets one capture through at a time until Dart sends release or cancels
 * the stream.
 */
package app.platform;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class ScreenshotPlugin implements EventChannel.StreamHandler, Application.ActivityLifecycleCallbacks {
    public final Application application;

    public final MethodChannel shareChannel;

    public final MethodChannel directShareChannel;

    public final EventChannel eventChannel;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Has a single thread, so encodes and gallery saves run in submission order and never overlap;
     * shareHandler gets the same executor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final ShareHandler shareHandler;

    public Activity activity;

    public EventChannel.EventSink eventSink;

    public ScreenCaptureWatcher captureWatcher;

    /**
     * Set when a capture starts and cleared only by release or onCancel, not by the capture
     * result.
     */
    public boolean capturePending;

    public ScreenshotPlugin(Application application, BinaryMessenger messenger) {
        this.application = application;
        shareHandler = new ShareHandler(application, mainHandler, executor);
        eventChannel = new EventChannel(messenger, "shinny/screenshot_events");
        eventChannel.setStreamHandler(this);

        shareChannel = new MethodChannel(messenger, "shinny/screenshot_share");
        shareChannel.setMethodCallHandler(this::handleScreenshotCall);

        directShareChannel = new MethodChannel(messenger, "shinny/screenshot_direct_share");
        directShareChannel.setMethodCallHandler(this::handleDirectShareCall);

        // Callbacks arrive for every activity in the app, so the handlers compare each one with
        // the attached activity.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        updateCaptureWatcher();
    }
    public final void captureScreenshot() {
        if (capturePending || eventSink == null || activity == null) return;
        // Kept in a local so the bitmap callback reads density from the activity that was
        // captured, even if another one is attached by then.
        Activity activeActivity = activity;
        capturePending = true;
        ScreenshotCapture.capture(activeActivity, shareChannel, mainHandler, bitmap ->
                onBitmapCaptured(activeActivity, bitmap)
        );
    }

    public void detachActivity() {
        releaseCaptureWatcher();
        activity = null;
    }

    public void dispose() {
        shareHandler.cancelPending();
        detachActivity();
        application.unregisterActivityLifecycleCallbacks(this);
        eventChannel.setStreamHandler(null);
        shareChannel.setMethodCallHandler(null);
        directShareChannel.setMethodCallHandler(null);
        // After shutdown the executor rejects new tasks; onBitmapCaptured catches that and
        // recycles the bitmap.
        executor.shutdown();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
        updateCaptureWatcher();
    }

    @Override
    public void onCancel(Object arguments) {
        releaseCaptureWatcher();
        eventSink = null;
        capturePending = false;
    }

    public final void sendResult(Map<String, Object> data) {
        EventChannel.EventSink sink = eventSink;
        // Results that arrive after the stream is cancelled are dropped.
        if (sink != null) sink.success(data);
    }

    public final void notifyCaptureFailed() {
        EventChannel.EventSink sink = eventSink;
        if (sink != null) sink.error("capture", "图片生成失败，请重试", null);
    }

    public final void onBitmapCaptured(Activity capturingActivity, Bitmap bitmap) {
        if (bitmap == null) {
            notifyCaptureFailed();
            return;
        }
        // Sent as scale next to the bytes; for example, a 1080-pixel-wide capture at density 2.75
        // is about 393 logical pixels wide.
        float scale = capturingActivity.getResources().getDisplayMetrics().density;
        try {
            executor.execute(() -> encodeBitmap(bitmap, scale));
        } catch (RejectedExecutionException e) {
            // The encode task will not run, so the bitmap is freed here instead.
            bitmap.recycle();
        }
    }

    /**
     * Runs on the executor, and the finally block recycles the bitmap in every case, so callers
     * must not use it after handing it over.
     */
    public final void encodeBitmap(Bitmap bitmap, float scale) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                // A failed compress is sent to Flutter as a capture error through the catch below.
                throw new IllegalStateException();
            }
            Map<String, Object> result = new HashMap<>();
            result.put("bytes", stream.toByteArray());
            result.put("scale", (double) scale);
            mainHandler.post(() -> sendResult(result));
        } catch (Exception | OutOfMemoryError e) {
            mainHandler.post(this::notifyCaptureFailed);
        } finally {
            bitmap.recycle();
        }
    }

    public final void saveImageAsync(byte[] bytes, MethodChannel.Result result) {
        saveToGallery(bytes, result);
    }

    public final void handleScreenshotCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("canObserveScreenshots")) {
            // True only on API 34 and later, where Activity screen capture callbacks exist.
            result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
        } else if (call.method.equals("release")) {
            // Dart calls release when it is done with a capture, and until then captureScreenshot
            // ignores new screenshot reports.
            capturePending = false;
            result.success(null);
        } else if (call.method.equals("save")) {
            byte[] bytes = call.argument("bytes");
            // Saving runs off the main thread, and saveToGallery posts the reply back to the main
            // looper.
            executor.execute(() -> saveImageAsync(bytes, result));
        } else {
            result.notImplemented();
        }
    }

    public final void handleDirectShareCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("availability")) {
            result.success(shareHandler.checkInstalledApps());
        } else if (call.method.equals("shareDirect")) {
            shareHandler.share(activity, (String) call.argument("target"), (byte[]) call.argument("bytes"), result);
        } else {
            result.notImplemented();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return shareHandler.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing if a watcher already exists, so repeated calls from attach, listen and resume
     * register only one callback.
     */
    public final void updateCaptureWatcher() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                || captureWatcher != null
                || eventSink == null
                || activity == null) return;
        Activity watchedActivity = activity;
        captureWatcher = new ScreenCaptureWatcher(watchedActivity, this::captureScreenshot);
    }

    public final void releaseCaptureWatcher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && captureWatcher != null) {
            captureWatcher.unregister();
            captureWatcher = null;
        }
    }

    public final void saveToGallery(byte[] bytes, MethodChannel.Result result) {
        Uri uri = null;
        try {
            // RELATIVE_PATH and IS_PENDING need API 29, so older systems report a save error.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                throw new IllegalStateException("当前系统不支持此保存方式");
            }
            if (bytes == null || bytes.length == 0) {
                throw new IllegalArgumentException("图片数据无效");
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "Marketlens分享-" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Marketlens");
            // IS_PENDING keeps the new entry hidden from other apps until the bytes are written
            // and the flag is cleared below.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            uri = application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IllegalStateException("无法创建相册图片");
            try (OutputStream output = application.getContentResolver().openOutputStream(uri)) {
                if (output == null) throw new IllegalStateException("无法写入相册");
                output.write(bytes);
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            // The update must change exactly the one inserted row; otherwise the save counts as
            // failed and the entry is deleted.
            if (application.getContentResolver().update(uri, values, null, null) != 1) {
                throw new IllegalStateException("无法完成保存");
            }
            mainHandler.post(() -> result.success(null));
        } catch (Exception e) {
            // Removes the half-written or still pending entry, and a failed delete is ignored so
            // the original error is still reported.
            if (uri != null) {
                try {
                    application.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            // Exceptions thrown above carry their own message, and any without one get the generic
            // text.
            String message = e.getMessage() == null ? "保存失败，请重试" : e.getMessage();
            mainHandler.post(() -> result.error("save", message, null));
        }
    }

    @Override
    public void onActivityResumed(Activity resumedActivity) {
        // Only the attached activity matters here; on resume the capture watcher is registered
        // again and shareHandler.checkQqResult runs.
        if (resumedActivity == activity) {
            updateCaptureWatcher();
            shareHandler.checkQqResult();
        }
    }

    @Override
    public void onActivityPaused(Activity pausedActivity) {
        if (pausedActivity == activity) {
            releaseCaptureWatcher();
            shareHandler.markQqUiShown();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyedActivity) {
        if (destroyedActivity == activity) detachActivity();
    }

    @Override
    public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity startedActivity) {
    }

    @Override
    public void onActivityStopped(Activity stoppedActivity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Registers its callback on construction with the activity's main executor, so screenshot
     * reports run onCapture on the main thread; unregister must receive that same callback object.
     */
    public static final class ScreenCaptureWatcher {
        public final Activity activity;

        public final Activity.ScreenCaptureCallback callback;

        public ScreenCaptureWatcher(Activity activity, Runnable onCapture) {
            this.activity = activity;
            callback = onCapture::run;
            activity.registerScreenCaptureCallback(activity.getMainExecutor(), callback);
        }

        public void unregister() {
            activity.unregisterScreenCaptureCallback(callback);
        }
    }
}
