/*
 * Stand-in for the Beldavia account-opening SDK's screen (not served). It shows the page at the
 * beldaviaUrl extra in a WebView. Back goes back in the page's history; on the first page it ends
 * the screen and reports result 1 (left by the user) through the beldaviaCallback extra. The page
 * ends the flow with finishWithResult (0 when the account opening is done). The page reaches the
 * app through JSHandle as window.android; each call is answered by calling the JavaScript function
 * it names, as function(code, payload) with code "0" for success. Video and queue requests go to
 * the video service's stand-in, which reports to the page through MyCallback; closing the screen
 * ends them.
 */
package com.beldavia.app.cfmmckh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beldavia.app.cfmmckh.common.HttpCallback;
import com.beldavia.app.cfmmckh.common.ManagerUtil;
import com.beldavia.app.cfmmckh.common.MyCallback;
import com.beldavia.app.cfmmckh.handle.BeldaviaCallback;
import com.beldavia.app.cfmmckh.handle.JSHandle;
import com.google.gson.Gson;
import com.wellebex.khy.gm.GmSdk;
import com.wellebex.khylib.gm.GMBean;
import com.wellebex.khylib.gm.GmManager;
import com.wellebex.khylib.handle.KhyHandle;
import com.wellebex.khylib.manager.PhotoManager;
import com.wellebex.khylib.video.VideoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BeldaviaMainActivity extends Activity implements JSHandle.JsCallback {
    private static final int REQUEST_PICTURE = 0x5153;
    public WebView webView;
    public KhyHandle khyHandle;
    public BeldaviaCallback beldaviaCallback;
    public String brokerId;
    public String channel;
    public boolean ipv6;
    public final VideoClient video = new VideoClient();
    private boolean reported;
    private String qrCallback;
    private String lastCertSn;
    private Consumer<Bitmap> pictureTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brokerId = getIntent().getStringExtra("brokerId");
        channel = getIntent().getStringExtra("channel");
        ipv6 = Boolean.parseBoolean(getIntent().getStringExtra("isIPV6"));
        beldaviaCallback = (BeldaviaCallback) getIntent().getSerializableExtra("beldaviaCallback");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        khyHandle = new KhyHandle(webView, channel, versionName);
        webView.addJavascriptInterface(new JSHandle(this), "android");
        webView.loadUrl(getIntent().getStringExtra("beldaviaUrl"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(1, "back");
        }
        return true;
    }

    /** Reports the outcome once and closes the screen. */
    public void finishWithResult(int result, String message) {
        if (!reported && beldaviaCallback != null) {
            reported = true;
            beldaviaCallback.beldaviaBack(result, message);
        }
        finish();
    }

    /** Calls the page's function with the given string arguments. */
    private void js(String function, Object... args) {
        final Gson gson = new Gson();
        final StringBuilder call = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ",").append(gson.toJson(String.valueOf(args[i])));
        }
        khyHandle.callJSFunc(call.append(')').toString());
    }

    @Override
    public void initApp() {
        MyCallback.getInstance(this).anychatVersion(new HashMap<>());
    }

    @Override
    public void savePrivatePolicy2(String url, String jsCallFunctionName) {
        ManagerUtil.savePrivatePolicy(this, url);
        js(jsCallFunctionName, "1");
    }

    /** "1" when the policy at url was agreed to; otherwise it is fetched and shown for agreement (1) or exit (0). */
    @Override
    public void getPrivatePolicy2(String url, String jsCallFunctionName) {
        if ("1".equals(ManagerUtil.getPrivatePolicy(this, url))) {
            js(jsCallFunctionName, "1");
            return;
        }
        ManagerUtil.sendGetHttp(this, url, false, new HttpCallback() {
            @Override
            public void success(Map result) {
                final String info = String.valueOf(result.get("response"));
                ManagerUtil.savePrivatePolicyInfo(BeldaviaMainActivity.this, url, info);
                runOnUiThread(() -> ManagerUtil.showHtml(BeldaviaMainActivity.this, info, "隐私政策", 4, type -> {
                    if (type == 1) savePrivatePolicy2(url, jsCallFunctionName); else js(jsCallFunctionName, type);
                }));
            }

            @Override
            public void fail(String message) {
                js(jsCallFunctionName, "-1", message);
            }
        });
    }

    @Override
    public void qrCode2(String callback) {
        qrCallback = callback;
        if (ManagerUtil.qrCode(this) != 0) js(callback, "-1", "");
    }

    @Override
    public void getAppVersion2(String arg) {
        js(arg, "0", khyHandle.getAppVersion());
    }

    @Override
    public void startVideo(Map<String, String> params) {
        final MyCallback callback = MyCallback.getInstance(this);
        callback.setCallbackName(params.get("callback"));
        video.start(params, callback);
    }

    /** Opens the camera; its picture is scaled to w x h and written to picPath as fileType (jpg or png). */
    @Override
    public void takePicture(String fileType, int w, int h, String picPath) {
        pictureTarget = picture -> {
            try (OutputStream out = new FileOutputStream(picPath)) {
                Bitmap.createScaledBitmap(picture, w, h, true).compress("png".equalsIgnoreCase(fileType)
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception ignored) {
            }
        };
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean ok = resultCode == RESULT_OK && data != null;
        if (requestCode == PhotoManager.REQUEST_QR_CODE && qrCallback != null) {
            js(qrCallback, ok ? "0" : "-1", ok ? data.getStringExtra("SCAN_RESULT") : "");
        } else if (requestCode == REQUEST_PICTURE && ok && data.getParcelableExtra("data") instanceof Bitmap) {
            pictureTarget.accept(data.getParcelableExtra("data"));
        }
    }

    @Override
    public void refresh2() {
        ManagerUtil.reloadPage();
    }

    @Override
    public void updateApp2(String url, String callback) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        js(callback, "0");
    }

    @Override
    public void logout2() {
        finishWithResult(1, "logout");
    }

    @Override
    public void logoutRelease2() {
        finishWithResult(0, "logoutRelease");
    }

    @Override
    public void checkNet2(String arg) {
        final NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        js(arg, info != null && info.isConnected() ? "1" : "0");
    }

    /** Writes the Base64 content file to path under the app's files. */
    @Override
    public void saveFile2(String file, String path, String callback) {
        final File target = new File(getExternalFilesDir(null), path);
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(Base64.decode(file, Base64.DEFAULT));
            js(callback, "0", target.getAbsolutePath());
        } catch (Exception e) {
            js(callback, "-1", e.getMessage());
        }
    }

    @Override
    public void queueHs2(String status, String callback, String queue) {
        final MyCallback events = MyCallback.getInstance(this);
        events.setCallbackName(callback);
        video.queueHs(queue, events);
    }

    @Override
    public void getAppSystemInfo2(String arg1) {
        final Map<String, Object> info = new HashMap<>();
        info.put("brokerId", brokerId);
        info.put("channel", channel);
        info.put("appVersion", khyHandle.getAppVersion());
        info.put("ipv6", ipv6);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("gmVersion", GmManager.getGmVersion());
        js(arg1, "0", new Gson().toJson(info));
    }

    @Override
    public void exitAndCall2(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finishWithResult(1, "exitAndCall");
    }

    @Override
    public void certGM2(Map<String, String> map) {
        new GmManager(this, khyHandle).certGm(new GMBean(map));
    }

    /**
     * The cert* calls name a certificate by its serial "sn": certCheck checks it and certSign signs
     * "text" with "password" through GmManager, as its user; certSave keeps "cert" for the serial
     * and certPassword sets the password of the certificate last named.
     */
    @Override
    public void submitCertRequest(Map<String, String> map) {
        if (map.containsKey("sn")) lastCertSn = map.get("sn");
        if (map.containsKey("cert") || !map.containsKey("sn")) {
            final boolean kept = map.containsKey("cert") ? GmSdk.saveCert(lastCertSn, map.get("cert"))
                    : GmSdk.setPassword(lastCertSn, map.get("password"));
            js(map.get("callback"), map.get("status"), kept ? "0" : "-1", kept ? "" : "no certificate");
            return;
        }
        final Map<String, String> bean = new HashMap<>(map);
        bean.put("certSn", lastCertSn);
        bean.put("userName", GmSdk.userOf(lastCertSn));
        bean.put("plainText", map.get("text"));
        bean.put("status", !map.containsKey("text") ? "3" : "5".equals(map.get("status")) ? "5" : "4");
        certGM2(bean);
    }

    @Override
    public void skipIntent2() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void clearCache2() {
        webView.clearCache(true);
    }

    @Override
    protected void onDestroy() {
        video.end("1", 1001);
        KhyHandle.release(khyHandle);
        super.onDestroy();
    }
}
