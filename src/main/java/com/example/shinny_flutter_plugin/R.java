package com.example.shinny_flutter_plugin;

public final class R {
  public static final class string {
    public static int app_name = 0x7f0f0021;

    private string() {
    }
  }

  public static final class xml {
    public static int screenshot_share_paths = 0x7f120006;

    private xml() {
    }
  }
}
