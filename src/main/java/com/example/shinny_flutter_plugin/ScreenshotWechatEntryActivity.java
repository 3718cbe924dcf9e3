/*
 * Receives WeChat SDK callbacks. It creates an IWXAPI with the app id from ShareHandler and passes
 * the launching Intent, and any later one, to the SDK. It closes as soon as the SDK delivers a
 * request or response, and also when no app id is returned or an Intent goes unhandled.
 */
package com.example.shinny_flutter_plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.platform.ShareHandler;

/**
 * Entry activity for WeChat SDK callbacks. It finishes as soon as a request or
 * response arrives, or when no app id is available or the intent cannot be handled.
 */
public final class ScreenshotWechatEntryActivity extends Activity implements IWXAPIEventHandler {
  public IWXAPI wxApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String appId = ShareHandler.getWechatAppId(this);
    if (appId.isEmpty()) {
      finish();
      return;
    }
    wxApi = WXAPIFactory.createWXAPI(this, appId, true);
    handleWxIntent(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the intent just delivered.
    setIntent(intent);
    handleWxIntent(intent);
  }

  @Override
  public void onReq(BaseReq req) {
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    finish();
  }

  @Override
  public void onDestroy() {
    if (wxApi != null) {
      // Detaches the SDK from this activity; wxApi is still null when onCreate finished early.
      wxApi.detach();
    }
    super.onDestroy();
  }

  public final void handleWxIntent(Intent intent) {
    // A successful handleIntent dispatches to onReq or onResp; false means no callback will come,
    // so the activity ends at once.
    if (wxApi != null && wxApi.handleIntent(intent, this)) {
      return;
    }
    finish();
  }
}
