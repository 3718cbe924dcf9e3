package com.example.shinny_flutter_plugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.shinny_flutter_plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kuaiqixiaoq";
  public static final String CHANNEL_ID = "快期";
  public static final String SCREENSHOT_WECHAT_APP_ID_OVERRIDE = null;
  public static final String SCREENSHOT_QQ_APP_ID = "YOUR_QQ_APP_ID";
}
