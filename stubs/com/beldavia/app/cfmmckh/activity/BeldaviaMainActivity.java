/*
 * Stand-in for the Beldavia account-opening SDK's screen (not served). It shows the page at the
 * beldaviaUrl extra in a WebView. Back goes back in the page's history; on the first page it ends
 * the screen and reports result 1 (left by the user) through the beldaviaCallback extra. The page
 * ends the flow with finishWithResult (0 when the account opening is done).
 */
package com.beldavia.app.cfmmckh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beldavia.app.cfmmckh.handle.BeldaviaCallback;
import com.wellebex.khylib.handle.KhyHandle;

public class BeldaviaMainActivity extends Activity {
    public WebView webView;
    public KhyHandle khyHandle;
    public BeldaviaCallback beldaviaCallback;
    public String brokerId;
    public String channel;
    public boolean ipv6;
    private boolean reported;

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
        khyHandle = new KhyHandle(webView, channel, "1.113.50");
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

    @Override
    protected void onDestroy() {
        KhyHandle.release(khyHandle);
        super.onDestroy();
    }
}
