package androidx.asynclayoutinflater;

/**
 * Android 资源 ID 常量.
 */
public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int alpha = 2130968623;
        public static int font = 2130968738;
        public static int fontProviderAuthority = 2130968740;
        public static int fontProviderCerts = 2130968741;
        public static int fontProviderFetchStrategy = 2130968743;
        public static int fontProviderFetchTimeout = 2130968744;
        public static int fontProviderPackage = 2130968745;
        public static int fontProviderQuery = 2130968746;
        public static int fontStyle = 2130968748;
        public static int fontVariationSettings = 2130968749;
        public static int fontWeight = 2130968750;
        public static int ttcIndex = 2130968947;
    }

    public static final class color {

        private color() {
        }

        public static int notification_action_color_filter = 2131099732;
        public static int notification_icon_bg_color = 2131099733;
        public static int ripple_material_light = 2131099749;
        public static int secondary_text_default_material_light = 2131099751;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 2131165267;
        public static int compat_button_inset_vertical_material = 2131165268;
        public static int compat_button_padding_horizontal_material = 2131165269;
        public static int compat_button_padding_vertical_material = 2131165270;
        public static int compat_control_corner_material = 2131165271;
        public static int compat_notification_large_icon_max_height = 2131165272;
        public static int compat_notification_large_icon_max_width = 2131165273;
        public static int notification_action_icon_size = 2131165292;
        public static int notification_action_text_size = 2131165293;
        public static int notification_big_circle_margin = 2131165294;
        public static int notification_content_margin_start = 2131165295;
        public static int notification_large_icon_height = 2131165296;
        public static int notification_large_icon_width = 2131165297;
        public static int notification_main_column_padding_top = 2131165298;
        public static int notification_media_narrow_margin = 2131165299;
        public static int notification_right_icon_size = 2131165300;
        public static int notification_right_side_padding_top = 2131165301;
        public static int notification_small_icon_background_padding = 2131165302;
        public static int notification_small_icon_size_as_large = 2131165303;
        public static int notification_subtext_size = 2131165304;
        public static int notification_top_pad = 2131165305;
        public static int notification_top_pad_large_text = 2131165306;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int notification_action_background = 2131230825;
        public static int notification_bg = 2131230826;
        public static int notification_bg_low = 2131230827;
        public static int notification_bg_low_normal = 2131230828;
        public static int notification_bg_low_pressed = 2131230829;
        public static int notification_bg_normal = 2131230830;
        public static int notification_bg_normal_pressed = 2131230831;
        public static int notification_icon_background = 2131230832;
        public static int notification_template_icon_bg = 2131230834;
        public static int notification_template_icon_low_bg = 2131230835;
        public static int notification_tile_bg = 2131230836;
        public static int notify_panel_notification_icon_bg = 2131230837;
    }

    public static final class id {

        private id() {
        }

        public static int action_container = 2131296302;
        public static int action_divider = 2131296304;
        public static int action_image = 2131296305;
        public static int action_text = 2131296311;
        public static int actions = 2131296312;
        public static int async = 2131296322;
        public static int blocking = 2131296325;
        public static int chronometer = 2131296353;
        public static int forever = 2131296387;
        public static int icon = 2131296395;
        public static int icon_group = 2131296397;
        public static int info = 2131296401;
        public static int italic = 2131296402;
        public static int line1 = 2131296409;
        public static int line3 = 2131296411;
        public static int normal = 2131296423;
        public static int notification_background = 2131296424;
        public static int notification_main_column = 2131296425;
        public static int notification_main_column_container = 2131296426;
        public static int right_icon = 2131296451;
        public static int right_side = 2131296452;
        public static int tag_transition_group = 2131296514;
        public static int tag_unhandled_key_event_manager = 2131296515;
        public static int tag_unhandled_key_listeners = 2131296516;
        public static int text = 2131296519;
        public static int text2 = 2131296520;
        public static int time = 2131296524;
        public static int title = 2131296525;
    }

    public static final class integer {

        private integer() {
        }

        public static int status_bar_notification_info_maxnum = 2131361798;
    }

    public static final class layout {

        private layout() {
        }

        public static int notification_action = 2131492910;
        public static int notification_action_tombstone = 2131492911;
        public static int notification_template_custom_big = 2131492912;
        public static int notification_template_icon_group = 2131492913;
        public static int notification_template_part_chronometer = 2131492914;
        public static int notification_template_part_time = 2131492915;
    }

    public static final class string {

        private string() {
        }

        public static int status_bar_notification_info_overflow = 2131689569;
    }

    public static final class style {

        private style() {
        }

        public static int TextAppearance_Compat_Notification = 2131755284;
        public static int TextAppearance_Compat_Notification_Info = 2131755285;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755286;
        public static int TextAppearance_Compat_Notification_Time = 2131755287;
        public static int TextAppearance_Compat_Notification_Title = 2131755288;
        public static int Widget_Compat_NotificationActionContainer = 2131755396;
        public static int Widget_Compat_NotificationActionText = 2131755397;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, 2130968772};
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130968742, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130968747};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
    }
}
