/*
 * Stand-in for the wellebex khylib (not served): the handler of the account-opening page. The
 * screen that shows the page creates it; callJSFunc runs a JavaScript call in the page and
 * message -103 reloads it.
 */
package com.wellebex.khylib.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

public class KhyHandle extends Handler {
    private static KhyHandle khyHandle;
    private final WebView webView;
    private final String channel;
    private final String appVersion;

    public KhyHandle(WebView webView, String channel, String appVersion) {
        super(Looper.getMainLooper());
        this.webView = webView;
        this.channel = channel;
        this.appVersion = appVersion;
        khyHandle = this;
    }

    public static KhyHandle getKhyHandle() {
        return khyHandle;
    }

    public static void release(KhyHandle handle) {
        if (khyHandle == handle) khyHandle = null;
    }

    public void callJSFunc(String script) {
        post(() -> webView.evaluateJavascript(script, null));
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -103) webView.reload();
    }
}
