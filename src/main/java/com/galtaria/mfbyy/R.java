package com.galtaria.mfbyy;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_acc_layout_animation_qlj = 2130771980;
        public static int anim_app_item_in_qlj = 2130771981;
        public static int public_heartbeat = 2130772070;

        private anim() {
        }
    }

    public static final class array {
        public static int changelog_020_added = 2130903043;
        public static int changelog_020_fixes = 2130903044;
        public static int changelog_020_improvements = 2130903045;
        public static int changelog_030_fixes = 2130903046;
        public static int changelog_030_improvements = 2130903047;
        public static int changelog_030_whats_new = 2130903048;
        public static int changelog_040_improvements = 2130903049;
        public static int changelog_050_fixes = 2130903050;
        public static int changelog_050_improvements = 2130903051;
        public static int changelog_060_fixes = 2130903052;
        public static int changelog_060_improvements = 2130903053;
        public static int changelog_060_whats_new = 2130903054;
        public static int changelog_070_added = 2130903055;
        public static int changelog_070_fixes = 2130903056;
        public static int changelog_070_improvements = 2130903057;
        public static int changelog_070_whats_new = 2130903058;
        public static int changelog_075_fixes = 2130903059;
        public static int changelog_075_improvements = 2130903060;
        public static int changelog_075_whats_new = 2130903061;
        public static int com_google_android_gms_fonts_certs = 2130903062;
        public static int com_google_android_gms_fonts_certs_dev = 2130903063;
        public static int com_google_android_gms_fonts_certs_prod = 2130903064;
        public static int playlist_creation_ai_activity_options = 2130903070;
        public static int playlist_creation_ai_era_options = 2130903071;
        public static int playlist_creation_ai_mood_options = 2130903072;
        public static int preloaded_fonts = 2130903073;

        private array() {
        }
    }

    public static final class color {
        public static int agreement_bg = 2131099682;
        public static int black = 2131099707;
        public static int black_1 = 2131099708;
        public static int colorA9A9A9 = 2131099768;
        public static int colorBlack = 2131099770;
        public static int colorPrimary = 2131099777;
        public static int color_49D665 = 2131099781;
        public static int color_65c1ff = 2131099783;
        public static int color_blue = 2131099785;
        public static int common_gray = 2131099799;
        public static int default_blue = 2131099826;
        public static int default_gray = 2131099828;
        public static int ex = 2131099879;
        public static int h16 = 2131099940;
        public static int light_background = 2131099993;
        public static int little_gray = 2131100012;
        public static int little_gray_2 = 2131100013;
        public static int loading_background = 2131100014;
        public static int much_gray = 2131100887;
        public static int my_on_primary = 2131100888;
        public static int my_on_primary_container = 2131100889;
        public static int my_on_secondary = 2131100890;
        public static int my_on_secondary_container = 2131100891;
        public static int my_on_tertiary = 2131100892;
        public static int my_primary = 2131100893;
        public static int my_primary_container = 2131100894;
        public static int my_secondary = 2131100895;
        public static int my_secondary_container = 2131100896;
        public static int my_tertiary = 2131100897;
        public static int nav_active_color = 2131100898;
        public static int nav_dead_color = 2131100899;
        public static int on_surface = 2131100909;
        public static int pixel_play_purple_dark = 2131100921;
        public static int pixelplay_widget_background_color = 2131100922;
        public static int primary = 2131100925;
        public static int primaryWindowBackground = 2131100926;
        public static int primary_container_46 = 2131100927;
        public static int public_color_999999 = 2131100936;
        public static int purple = 2131100937;
        public static int purple_200 = 2131100938;
        public static int purple_500 = 2131100939;
        public static int purple_700 = 2131100940;
        public static int scrim_background = 2131100993;
        public static int surface_container = 2131101013;
        public static int teal_200 = 2131101022;
        public static int teal_700 = 2131101023;
        public static int transparent = 2131101028;
        public static int white = 2131101036;
        public static int wsdk_color_common_blue = 2131101038;

        private color() {
        }
    }

    public static final class dimen {
        public static int common_offset_horizon = 2131165311;
        public static int dp_10 = 2131165372;
        public static int text_size_default_tips_big = 2131166673;
        public static int text_size_default_tips_small = 2131166674;
        public static int text_size_default_title_small = 2131166675;

        private dimen() {
        }
    }
}
