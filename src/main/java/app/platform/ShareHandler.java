/*
 * Shares PNG image bytes to QQ, a WeChat chat or WeChat moments and answers one Flutter call per
 * share. share validates on the calling thread and records the call as pendingResult. The executor
 * then writes the image to a file, and the handler thread makes the SDK calls. Every completion
 * path goes through finishShare, which replies only while the call is still the pending one.
 * Timeouts, delayed checks and late SDK callbacks are therefore harmless after the first reply.
 * For QQ, completion comes from the listener via handleActivityResult or from the markQqUiShown
 * and checkQqResult hooks.
 */
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.example.shinny_flutter_plugin.BuildConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class ShareHandler {
  public final Context context;
  public final Handler handler;
  public final ExecutorService executor;
  /**
   * Holds the single in-flight share; non-null means busy.
   */
  public MethodChannel.Result pendingResult;
  public IUiListener uiListener;
  /**
   * Records that the QQ share UI appeared; it cancels the 10 s failure timeout and enables
   * checkQqResult.
   */
  public boolean qqUiShown;

  public ShareHandler(Context context, Handler handler, ExecutorService executor) {
    this.context = context;
    this.handler = handler;
    this.executor = executor;
  }

  public Map<String, Boolean> checkInstalledApps() {
    final Map<String, Boolean> result = new HashMap<>();
    result.put("wechat", isAppInstalled("com.tencent.mm"));
    result.put("qq", isAppInstalled("com.tencent.mobileqq"));
    return result;
  }

  public void share(
      Activity activity, String target, byte[] imageData, MethodChannel.Result result) {
    // wechat and moments both go through the WeChat SDK and differ only in the request scene.
    final boolean qq = "qq".equals(target);
    final boolean wechat = "wechat".equals(target);
    final boolean moments = "moments".equals(target);
    if (!qq && !wechat && !moments) {
      result.error("target", "不支持的分享渠道", null);
      return;
    }
    if (activity == null || activity.isFinishing()) {
      result.error("activity", "页面已关闭，请重试", null);
      return;
    }
    final String appId = qq ? BuildConfig.SCREENSHOT_QQ_APP_ID : getWechatAppId(context);
    // A QQ id must be at least two digits without a leading zero. A WeChat id must be "wx"
    // followed by 16 hex characters, 18 characters in all.
    final boolean invalidAppId = qq ? !appId.matches("[1-9][0-9]+") : !appId.matches("wx[0-9a-fA-F]{16}");
    if (invalidAppId) {
      result.error("configuration", "分享渠道尚未配置，请使用“更多”或保存图片", null);
      return;
    }
    if (!isAppInstalled(qq ? "com.tencent.mobileqq" : "com.tencent.mm")) {
      result.error("not_installed", qq ? "未安装QQ" : "未安装微信", null);
      return;
    }
    if (imageData == null || imageData.length == 0) {
      result.error("image", "图片数据无效", null);
      return;
    }
    // Checked after validation, so rejected requests never occupy the pending slot.
    if (pendingResult != null) {
      result.error("busy", "正在打开分享，请稍候", null);
      return;
    }
    pendingResult = result;
    qqUiShown = false;
    try {
      executor.execute(() -> saveImageAndShare(qq, imageData, activity, target, appId, result));
    } catch (RejectedExecutionException ignored) {
      // A rejected task is reported at once, because the pending result still equals this call.
      finishShare(result, "页面已关闭，请重试");
    }
  }

  public void cancelPending() {
    final MethodChannel.Result result = pendingResult;
    if (result != null) finishShare(result, "页面已关闭，请重试");
  }

  /**
   * Forwards to the QQ SDK only while a QQ listener is set.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    final IUiListener listener = uiListener;
    return listener != null && Tencent.onActivityResultData(requestCode, resultCode, data, listener);
  }

  public void markQqUiShown() {
    if (pendingResult != null && uiListener != null) qqUiShown = true;
  }

  public void checkQqResult() {
    final MethodChannel.Result result = pendingResult;
    // A success posted 500 ms later becomes a no-op if the listener has already answered this
    // call.
    if (result != null && qqUiShown) handler.postDelayed(() -> finishSuccess(result), 500);
  }

  /**
   * share passes the QQ flag as allowExternalCache. QQ files therefore go under the external
   * "Images/tmp/screenshot_share" folder, and WeChat files under the internal cache
   * "screenshot_share" folder.
   */
  public void saveImageAndShare(
      boolean allowExternalCache,
      byte[] imageData,
      Activity activity,
      String target,
      String appId,
      MethodChannel.Result result) {
    try {
      final File cacheRoot =
          allowExternalCache ? context.getExternalFilesDir("Images") : context.getCacheDir();
      if (cacheRoot == null) throw new IllegalStateException("无法创建分享图片");
      final String folder = allowExternalCache ? "tmp/screenshot_share" : "screenshot_share";
      final File directory = new File(cacheRoot, folder);
      if (!directory.isDirectory() && !directory.mkdirs()) {
        throw new IllegalStateException("无法创建分享图片");
      }
      final File[] old = directory.listFiles();
      if (old != null) {
        // Deletes .png files older than 24 h (86,400,000 ms); failed deletions are ignored.
        final long expired = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        for (final File file : old) {
          if (file.getName().endsWith(".png") && file.lastModified() < expired) file.delete();
        }
      }
      // A random name keeps successive shares from overwriting each other.
      final File imageFile = new File(directory, UUID.randomUUID() + ".png");
      try (FileOutputStream output = new FileOutputStream(imageFile)) {
        output.write(imageData);
      }
      // SDK calls run back on the handler thread; any failure while writing is reported there as
      // well.
      handler.post(() -> shareFromFile(activity, target, appId, imageFile, result));
    } catch (Exception ignored) {
      handler.post(() -> reportPrepareFailure(result));
    }
  }

  public void shareFromFile(
      Activity activity,
      String target,
      String appId,
      File imageFile,
      MethodChannel.Result result) {
    shareImage(activity, target, appId, imageFile, result);
  }

  public void shareImage(
      Activity activity,
      String target,
      String appId,
      File imageFile,
      MethodChannel.Result result) {
    // Drops the work if the call was cancelled or already answered while the file was being
    // written.
    if (pendingResult != result) return;
    if (activity.isDestroyed() || activity.isFinishing()) {
      finishShare(result, "页面已关闭，请重试");
      return;
    }
    try {
      // Must match a FileProvider authority; otherwise getUriForFile throws and the catch reports
      // the error.
      final String authority = context.getPackageName() + ".screenshot_share.files";
      if ("qq".equals(target)) {
        Tencent.setIsPermissionGranted(true);
        final Tencent tencent = Tencent.createInstance(appId, context, authority);
        if (tencent == null) throw new IllegalStateException("QQ分享初始化失败");
        final Bundle parameters = new Bundle();
        parameters.putInt("req_type", 5);
        parameters.putString("imageLocalUrl", imageFile.getAbsolutePath());
        // Stored so handleActivityResult can route SDK results to it. A QQ cancel is reported as
        // success, the same as completion.
        uiListener = new IUiListener() {
          @Override
          public void onComplete(Object response) {
            handler.post(() -> {
              finishShare(result, null);
            });
          }

          @Override
          public void onCancel() {
            handler.post(() -> {
              finishShare(result, null);
            });
          }

          @Override
          public void onError(UiError error) {
            handler.post(() -> {
              finishShare(result, "QQ图片分享失败，请重试");
            });
          }

          @Override
          public void onWarning(int code) {}
        };
        tencent.shareToQQ(activity, parameters, uiListener);
        // Fails the share after 10 s only if the QQ UI was never marked as shown.
        handler.postDelayed(() -> checkQqTimeout(result), 10_000);
        return;
      }
      final Uri imageUri = FileProvider.getUriForFile(context, authority, imageFile);
      // WeChat receives a content URI rather than a file path, so it is granted read access to
      // that URI.
      context.grantUriPermission(
          "com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, true);
      try {
        if (!wxApi.registerApp(appId)) throw new IllegalStateException("微信分享初始化失败");
        final WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imageUri.toString();
        final WXMediaMessage message = new WXMediaMessage(imageObject);
        final SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = UUID.randomUUID().toString();
        request.message = message;
        request.scene = "moments".equals(target) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!wxApi.sendReq(request)) throw new IllegalStateException("无法打开微信图片分享");
        // WeChat success is reported as soon as sendReq accepts the request; no completion
        // callback is awaited.
        finishShare(result, null);
      } finally {
        // Runs even when registration or sending throws.
        wxApi.detach();
      }
    } catch (Exception e) {
      // The messages thrown above become the user-facing error; exceptions without a message get a
      // generic one.
      finishShare(
          result, e.getMessage() == null ? "无法打开分享，请重试" : e.getMessage());
    }
  }

  public boolean isAppInstalled(String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException ignored) {
      return false;
    }
  }

  public void checkQqTimeout(MethodChannel.Result result) {
    if (!qqUiShown) finishShare(result, "无法打开QQ分享，请重试");
  }

  public void finishSuccess(MethodChannel.Result result) {
    finishShare(result, null);
  }

  public void reportPrepareFailure(MethodChannel.Result result) {
    finishShare(result, "无法准备分享图片，请重试");
  }

  public void finishShare(MethodChannel.Result result, String error) {
    // Each call is answered at most once; answering also clears the QQ listener and flag for the
    // next share.
    if (pendingResult != result) return;
    pendingResult = null;
    uiListener = null;
    qqUiShown = false;
    if (error == null) {
      result.success(null);
    } else {
      result.error("share", error, null);
    }
  }

  public static String getWechatAppId(Context context) {
    // A non-null build override wins; otherwise the id depends on the package name.
    final String override = BuildConfig.SCREENSHOT_WECHAT_APP_ID_OVERRIDE;
    if (override != null) return override;
    return "com.seltefen.futures.kuaiqixiaoq.release".equals(context.getPackageName())
        ? "YOUR_WECHAT_APP_ID"
        : "";
  }
}
