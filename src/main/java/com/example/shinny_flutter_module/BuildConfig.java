package com.example.shinny_flutter_module;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.seltefen.futures.kuaiqixiaoq.release";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "kuaiqixiaoq";

  public static final boolean PATROL_TEST_BUILD = false;

  public static final String RELEASE_BROKER = "general";

  public static final String RELEASE_EXTERNAL_ID = "kuaiqixiaoq";

  public static final String RELEASE_OS = "android";

  public static final String RELEASE_PURPOSE = "normal";

  public static final String RELEASE_STORE = "file";

  public static final boolean AUDIT_ELIGIBLE = false;

  public static final boolean CHECK_UPGRADE = true;

  public static final String CHANNEL_ID = "快期";

  public static final String UPGRADE_PACKAGE = "kuaiqixiaoq";

  public static final String VERSION_NAME = "1.113.50";

  public static final int VERSION_CODE = 8065;
}
