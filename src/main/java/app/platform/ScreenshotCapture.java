/*
 * Captures the current activity window into a Bitmap and hands it to the callback exactly once,
 * with null on any failure or timeout. When the window holds a FlutterView with no current image
 * surface, the task converts that view to an image view, asks the Dart side over the channel to
 * schedule a frame, and polls until a frame is acquired before copying. Otherwise it goes straight
 * to PixelCopy. The deadline timer, every failure path and the copy result all end in finish,
 * which the finished flag makes idempotent.
 */
package app.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.MethodChannel;

public abstract class ScreenshotCapture {
  /**
   * When this deadline passes, onTimeout reverts any image view and delivers null, even if a frame
   * or copy is still pending.
   */
  private static final long CAPTURE_DEADLINE_MS = 2500;
  /**
   * Poll interval for waitForFrame, about one frame at 60 Hz (1000 / 60 ≈ 16 ms).
   */
  private static final long FRAME_RETRY_DELAY_MS = 16;

  public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
  }

  public static FlutterView getFlutterView(View root) {
    return findFlutterView(root);
  }

  public static void capture(
      Activity activity, MethodChannel channel, Handler handler, BitmapCallback callback) {
    new CaptureTask(activity, channel, handler, callback).start();
  }

  public static final class CaptureTask {
    public final Activity activity;
    public final MethodChannel channel;
    public final Handler handler;
    public final BitmapCallback callback;
    /**
     * Held as a field so finish can pass this exact instance to removeCallbacks, which matches by
     * identity; a fresh method reference would not cancel the timer.
     */
    public final Runnable timeoutRunnable = this::onTimeout;
    public final FlutterView flutterView;
    /**
     * Set once by finish; queued retries and late copy results check it and stop.
     */
    public boolean finished;
    /**
     * True while the FlutterView is converted and still needs reverting.
     */
    public boolean imageViewActive;
    /**
     * True while PixelCopy owns the bitmap, so finish must not recycle it.
     */
    public boolean copyRequested;
    public Bitmap bitmap;

    public CaptureTask(
        Activity activity, MethodChannel channel, Handler handler, BitmapCallback callback) {
      this.activity = activity;
      this.channel = channel;
      this.handler = handler;
      this.callback = callback;
      // May be null; start then takes the PixelCopy path.
      flutterView = getFlutterView(activity.getWindow().getDecorView());
    }

    public void start() {
      // Posted before any work, so a path that throws or never completes still ends with a
      // callback.
      handler.postDelayed(timeoutRunnable, CAPTURE_DEADLINE_MS);
      try {
        if (flutterView != null && flutterView.getCurrentImageSurface() == null) {
          flutterView.convertToImageView();
          imageViewActive = true;
          channel.invokeMethod("scheduleFrame", null);
          waitForFrame();
        } else {
          requestPixelCopy();
        }
      } catch (Exception | OutOfMemoryError ignored) {
        fail();
      }
    }

    public void waitForFrame() {
      if (finished) return;
      try {
        // flutterView is non-null here because waitForFrame is reached only from the conversion
        // branch of start.
        if (activity.isDestroyed() || !flutterView.isAttachedToFlutterEngine()) {
          fail();
          return;
        }
        if (flutterView.acquireLatestImageViewFrame()) {
          // scheduleCopy posts to the next animation frame again, so the copy runs two animation
          // frames after the frame is acquired.
          flutterView.postOnAnimation(this::scheduleCopy);
        } else {
          // Keeps polling until a frame arrives or the deadline timer finishes the task.
          handler.postDelayed(this::waitForFrame, FRAME_RETRY_DELAY_MS);
        }
      } catch (Exception | OutOfMemoryError ignored) {
        fail();
      }
    }

    public void requestPixelCopy() {
      if (finished) return;
      try {
        final View decorView = activity.getWindow().getDecorView();
        final int[] screenLocation = new int[2];
        final int[] windowLocation = new int[2];
        decorView.getLocationOnScreen(screenLocation);
        decorView.getLocationInWindow(windowLocation);

        final Rect decorFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(decorFrame);
        // Shifts the visible frame from screen to window coordinates. Example: screen location
        // (0,100) and window location (0,0) give an offset of (0,-100), so a frame top of 100
        // becomes 0.
        decorFrame.offset(
            windowLocation[0] - screenLocation[0], windowLocation[1] - screenLocation[1]);

        final Rect sourceRect =
            new Rect(
                windowLocation[0],
                windowLocation[1],
                windowLocation[0] + decorView.getWidth(),
                windowLocation[1] + decorView.getHeight());
        // intersect clips sourceRect to the visible frame in place and returns false when they do
        // not overlap.
        if (!sourceRect.intersect(decorFrame) || sourceRect.isEmpty()) {
          fail();
          return;
        }

        final Bitmap target =
            Bitmap.createBitmap(
                sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
        // Both fields are set before the request, so a timeout during the copy leaves the bitmap
        // alone.
        bitmap = target;
        copyRequested = true;
        PixelCopy.request(
            activity.getWindow(),
            sourceRect,
            target,
            result -> onPixelCopyResult(target, result),
            handler);
      } catch (Exception | OutOfMemoryError ignored) {
        // The request never started, so finish may recycle the allocated bitmap.
        copyRequested = false;
        fail();
      }
    }

    public void onPixelCopyResult(Bitmap result, int status) {
      copyRequested = false;
      // The caller already received null, so this late result is recycled rather than delivered.
      if (finished) {
        if (!result.isRecycled()) result.recycle();
        return;
      }
      if (status != PixelCopy.SUCCESS) {
        fail();
        return;
      }
      try {
        if (imageViewActive) {
          // Cleared before reverting so a later fail or timeout does not revert a second time; the
          // bitmap is delivered only after the revert completes.
          imageViewActive = false;
          flutterView.revertImageView(() -> finishWithBitmap(result));
        } else {
          finish(result);
        }
      } catch (Exception ignored) {
        fail();
      }
    }

    public void onTimeout() {
      revertImageView();
      finish(null);
    }

    public void fail() {
      revertImageView();
      finish(null);
    }

    public void revertImageView() {
      if (!imageViewActive) return;
      imageViewActive = false;
      // Reverting is skipped once the view has left its engine.
      if (flutterView.isAttachedToFlutterEngine()) {
        try {
          flutterView.revertImageView(() -> {});
        } catch (Exception ignored) {
          // Best-effort cleanup.
        }
      }
    }

    public void scheduleCopy() {
      flutterView.postOnAnimation(this::requestPixelCopy);
    }

    public void finishWithBitmap(Bitmap result) {
      finish(result);
    }

    public void finish(Bitmap result) {
      if (finished) return;
      finished = true;
      handler.removeCallbacks(timeoutRunnable);
      // Recycles only a bitmap that no copy still uses and that is not being delivered. For
      // example, a failed copy status leaves copyRequested false and result null, so the allocated
      // bitmap is recycled.
      if (!copyRequested && bitmap != null && bitmap != result && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
      callback.onBitmap(result);
    }
  }

  /**
   * Depth-first, pre-order search that returns the first FlutterView found, or null.
   */
  public static FlutterView findFlutterView(View view) {
    if (view instanceof FlutterView) return (FlutterView) view;
    if (view instanceof ViewGroup) {
      final ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        final FlutterView flutterView = findFlutterView(group.getChildAt(i));
        if (flutterView != null) return flutterView;
      }
    }
    return null;
  }
}
