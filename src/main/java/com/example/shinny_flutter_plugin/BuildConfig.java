package com.example.shinny_flutter_plugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.shinny_flutter_plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kuaiqixiaoq";
  public static final String CHANNEL_ID = "快期";
  // Share app ids: placeholders unless the system properties screenshot.wechat.app.id and
  // screenshot.qq.app.id give them.
  public static String SCREENSHOT_WECHAT_APP_ID_OVERRIDE = System.getProperty("screenshot.wechat.app.id");
  public static String SCREENSHOT_QQ_APP_ID = System.getProperty("screenshot.qq.app.id", "YOUR_QQ_APP_ID");
}
