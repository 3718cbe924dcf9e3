/*
 * Runs a QR-only zxing scan activity for a Flutter method call and answers that call with the
 * scanned text. At most one call is pending at a time: startScan stores it, and onActivityResult
 * or detachFromActivity answers and clears it. attachToActivity must run first, because it
 * registers this listener and supplies the activity.
 */
package app.platform;

import android.app.Activity;
import android.content.Intent;

import com.example.shinny_flutter_plugin.QrCodeCaptureActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;

public final class QrCodeScanner implements PluginRegistry.ActivityResultListener {
  /**
   * Distinguishes this scan's result from other activity results reaching the shared listener.
   */
  private static final int REQUEST_CODE = 20803;

  public Activity activity;
  public ActivityPluginBinding binding;
  public MethodChannel.Result pendingResult;

  public void attachToActivity(ActivityPluginBinding activityBinding) {
    // Unregisters from the previous binding so reattaching never leaves a duplicate listener.
    if (binding != null) binding.removeActivityResultListener(this);
    binding = activityBinding;
    activity = activityBinding.getActivity();
    activityBinding.addActivityResultListener(this);
  }

  public void detachFromActivity(boolean failPending) {
    if (binding != null) binding.removeActivityResultListener(this);
    binding = null;
    activity = null;
    // With failPending false, the call stays pending, so a scan result arriving after a later
    // attachToActivity can still answer it.
    if (failPending && pendingResult != null) {
      pendingResult.error("qr_scan_activity_detached", "二维码扫描页面已关闭", null);
      pendingResult = null;
    }
  }

  public void startScan(MethodChannel.Result result) {
    if (pendingResult != null) {
      result.error("qr_scan_busy", "已有二维码扫描正在进行", null);
      return;
    }
    if (activity == null) {
      result.error("qr_scan_no_activity", "二维码扫描需要可见页面", null);
      return;
    }
    // Stored before launching, so a second call during the scan gets the busy error.
    pendingResult = result;
    try {
      final IntentIntegrator integrator = new IntentIntegrator(activity);
      integrator.setCaptureActivity(QrCodeCaptureActivity.class);
      integrator.setRequestCode(REQUEST_CODE);
      integrator.setDesiredBarcodeFormats(Collections.singleton("QR_CODE"));
      integrator.setPrompt("扫描自编指标二维码");
      integrator.setBeepEnabled(false);
      integrator.setOrientationLocked(true);
      integrator.initiateScan();
    } catch (RuntimeException e) {
      pendingResult = null;
      result.error("qr_scan_start_failed", e.getMessage(), null);
    }
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returning false lets other listeners handle codes that are not ours.
    if (requestCode != REQUEST_CODE) return false;
    final MethodChannel.Result result = pendingResult;
    pendingResult = null;
    // With no pending call the result is still consumed, so no other listener acts on it.
    if (result == null) return true;
    result.success(IntentIntegrator.parseActivityResult(resultCode, data).getContents());
    return true;
  }
}
