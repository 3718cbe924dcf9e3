package com.example.shinny_flutter_module;

public final class R {
  public static final class color {
    private color() {
    }

    public static int main_activity_background = 2131099718;

    public static int main_activity_badge_background = 2131099719;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int activity_splash_icon = 2131230799;

    public static int launch_background = 2131230822;

    public static int startup_splash_icon = 2131230866;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 2131558400;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 2131689505;
  }

  public static final class style {
    private style() {
    }

    public static int AppTheme = 2131755015;

    public static int AppTheme_AppBarOverlay = 2131755016;

    public static int LaunchTheme = 2131755175;

    public static int NormalTheme = 2131755177;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886082;
  }
}
