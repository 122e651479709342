package com.ali.games.ejoy.star001;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int no_change_default = 2130772017;
        public static final int push_bottom_in = 2130772024;
        public static final int push_bottom_out = 2130772025;
    }

    public static final class color {
        public static final int black = 2131099698;
        public static final int colorAccent = 2131099720;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int color_add_line = 2131099724;
        public static final int color_red = 2131099725;
        public static final int gray = 2131099805;
        public static final int gray0 = 2131099806;
        public static final int gray1 = 2131099807;
        public static final int gray2 = 2131099808;
        public static final int gray3 = 2131099809;
        public static final int gray4 = 2131099810;
        public static final int green1 = 2131099811;
        public static final int list_divider_color = 2131099819;
        public static final int notification = 2131099908;
        public static final int white = 2131100038;
    }

    public static final class drawable {
        public static final int bg_comment = 2131230882;
        public static final int btn_guanbi = 2131230888;
        public static final int large_icon_notification = 2131230978;
        public static final int shape_corner4_blue_border = 2131231120;
        public static final int shape_corner4_white = 2131231121;
        public static final int small_icon_notification = 2131231122;
    }

    public static final class id {
        public static final int et_content = 2131296739;
        public static final int fl_faces = 2131296752;
        public static final int tv_cancel = 2131297208;
        public static final int tv_submit = 2131297209;
    }

    public static final class layout {
        public static final int floating_input_layout = 2131493023;
        public static final int layout_bottom_sheet_comment_bar = 2131493051;
    }

    public static final class mipmap {
        public static final int icon = 2131558400;
    }

    public static final class string {
        public static final int app_name = 2131755129;
        public static final int default_web_client_id = 2131755218;
        public static final int gcm_defaultSenderId = 2131755252;
        public static final int google_api_key = 2131755257;
        public static final int google_app_id = 2131755258;
        public static final int google_crash_reporting_api_key = 2131755259;
        public static final int google_storage_bucket = 2131755260;
        public static final int input_cancel = 2131755273;
        public static final int input_confirm = 2131755274;
        public static final int input_hint = 2131755275;
        public static final int pass_sdk_aihelp_app_id = 2131755355;
        public static final int pass_sdk_aihelp_app_key = 2131755356;
        public static final int pass_sdk_aihelp_domain = 2131755357;
        public static final int pass_sdk_apps_flyer_dev_key = 2131755358;
        public static final int pass_sdk_game_id = 2131755359;
        public static final int pass_sdk_game_version = 2131755360;
        public static final int pass_sdk_payment_client_key = 2131755361;
        public static final int pass_sdk_payment_payment_app_id = 2131755362;
        public static final int pass_sdk_payment_payment_private_key = 2131755363;
        public static final int pass_sdk_payment_reward_secret_key = 2131755364;
        public static final int pass_sdk_payment_secret_key = 2131755365;
        public static final int pass_sdk_payment_shop_front_id = 2131755366;
        public static final int pass_sdk_protect_account_counter = 2131755367;
        public static final int pass_sdk_social_apple_name = 2131755368;
        public static final int pass_sdk_social_apple_siak = 2131755369;
        public static final int pass_sdk_social_facebook_app_id = 2131755370;
        public static final int pass_sdk_social_facebook_facebook_client_token = 2131755371;
        public static final int pass_sdk_social_facebook_name = 2131755372;
        public static final int pass_sdk_social_ggid_client_id = 2131755373;
        public static final int pass_sdk_social_ggid_client_token = 2131755374;
        public static final int pass_sdk_social_ggid_name = 2131755375;
        public static final int pass_sdk_social_google_ad_mob_id = 2131755376;
        public static final int pass_sdk_social_google_client_id = 2131755377;
        public static final int pass_sdk_social_google_name = 2131755378;
        public static final int pass_sdk_social_instagram_name = 2131755379;
        public static final int pass_sdk_socket_sdk_client_token = 2131755380;
        public static final int pass_sdk_socket_sdk_facebook_client_token = 2131755381;
        public static final int pass_sdk_socket_sdk_facebook_name = 2131755382;
        public static final int pass_sdk_socket_sdk_google_client_token = 2131755383;
        public static final int pass_sdk_socket_sdk_google_name = 2131755384;
        public static final int pass_sdk_socket_sdk_name = 2131755385;
        public static final int project_id = 2131755399;
    }

    public static final class style {
        public static final int BottomSheetEdit = 2131820771;
        public static final int NoTitleDialogTheme = 2131820824;
        public static final int h_line = 2131821710;
        public static final int view_component_bottom_animation = 2131821712;
    }
}
