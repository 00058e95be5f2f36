package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558432;
        public static final int TextAppearance_Compat_Notification_Info = 2131558433;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558435;
        public static final int TextAppearance_Compat_Notification_Time = 2131558438;
        public static final int TextAppearance_Compat_Notification_Title = 2131558440;
        public static final int Widget_Compat_NotificationActionContainer = 2131558480;
        public static final int Widget_Compat_NotificationActionText = 2131558481;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493092;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361858;
        public static final int notification_action_tombstone = 2131361859;
        public static final int notification_template_custom_big = 2131361866;
        public static final int notification_template_icon_group = 2131361867;
        public static final int notification_template_part_chronometer = 2131361871;
        public static final int notification_template_part_time = 2131361872;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296268;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230775;
        public static final int action_divider = 2131230776;
        public static final int action_image = 2131230777;
        public static final int action_text = 2131230779;
        public static final int actions = 2131230780;
        public static final int async = 2131230789;
        public static final int blocking = 2131230792;
        public static final int chronometer = 2131230816;
        public static final int dataBinding = 2131230826;
        public static final int forever = 2131230871;
        public static final int icon = 2131230894;
        public static final int icon_group = 2131230895;
        public static final int info = 2131230904;
        public static final int italic = 2131230905;
        public static final int line1 = 2131230914;
        public static final int line3 = 2131230915;
        public static final int normal = 2131230942;
        public static final int notification_background = 2131230943;
        public static final int notification_main_column = 2131230944;
        public static final int notification_main_column_container = 2131230945;
        public static final int right_icon = 2131230977;
        public static final int right_side = 2131230978;
        public static final int text = 2131231053;
        public static final int text2 = 2131231054;
        public static final int time = 2131231070;
        public static final int title = 2131231072;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165434;
        public static final int notification_bg = 2131165435;
        public static final int notification_bg_low = 2131165436;
        public static final int notification_bg_low_normal = 2131165437;
        public static final int notification_bg_low_pressed = 2131165438;
        public static final int notification_bg_normal = 2131165439;
        public static final int notification_bg_normal_pressed = 2131165440;
        public static final int notification_icon_background = 2131165441;
        public static final int notification_template_icon_bg = 2131165442;
        public static final int notification_template_icon_low_bg = 2131165443;
        public static final int notification_tile_bg = 2131165444;
        public static final int notify_panel_notification_icon_bg = 2131165445;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099666;
        public static final int compat_button_inset_vertical_material = 2131099667;
        public static final int compat_button_padding_horizontal_material = 2131099668;
        public static final int compat_button_padding_vertical_material = 2131099669;
        public static final int compat_control_corner_material = 2131099670;
        public static final int notification_action_icon_size = 2131099705;
        public static final int notification_action_text_size = 2131099706;
        public static final int notification_big_circle_margin = 2131099707;
        public static final int notification_content_margin_start = 2131099708;
        public static final int notification_large_icon_height = 2131099709;
        public static final int notification_large_icon_width = 2131099710;
        public static final int notification_main_column_padding_top = 2131099711;
        public static final int notification_media_narrow_margin = 2131099712;
        public static final int notification_right_icon_size = 2131099713;
        public static final int notification_right_side_padding_top = 2131099714;
        public static final int notification_small_icon_background_padding = 2131099715;
        public static final int notification_small_icon_size_as_large = 2131099716;
        public static final int notification_subtext_size = 2131099717;
        public static final int notification_top_pad = 2131099718;
        public static final int notification_top_pad_large_text = 2131099719;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034165;
        public static final int notification_icon_bg_color = 2131034166;
        public static final int ripple_material_light = 2131034171;
        public static final int secondary_text_default_material_light = 2131034173;

        private color() {
        }
    }

    public static final class attr {
        public static final int font = 2130903123;
        public static final int fontProviderAuthority = 2130903124;
        public static final int fontProviderCerts = 2130903125;
        public static final int fontProviderFetchStrategy = 2130903126;
        public static final int fontProviderFetchTimeout = 2130903127;
        public static final int fontProviderPackage = 2130903128;
        public static final int fontProviderQuery = 2130903129;
        public static final int fontStyle = 2130903130;
        public static final int fontWeight = 2130903132;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903123, 2130903130, 2130903131, 2130903132, 2130903297};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
