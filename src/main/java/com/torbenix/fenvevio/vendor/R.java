package com.torbenix.fenvevio.vendor;

public final class R {
    public static final class attr {
        public static final int inner_corner_color = 2130969114;
        public static final int inner_corner_length = 2130969115;
        public static final int inner_corner_width = 2130969116;
        public static final int inner_height = 2130969117;
        public static final int inner_margintop = 2130969118;
        public static final int inner_scan_bitmap = 2130969119;
        public static final int inner_scan_iscircle = 2130969120;
        public static final int inner_scan_speed = 2130969121;
        public static final int inner_width = 2130969122;
    }

    public static final class color {
        public static final int base_end = 2131099695;
        public static final int base_main = 2131099696;
        public static final int bg_color = 2131099697;
        public static final int cc = 2131099718;
        public static final int contents_text = 2131099754;
        public static final int defaultColor = 2131099756;
        public static final int dialog_msg_bg = 2131099795;
        public static final int ejoy_dialog_content_bg = 2131100039;
        public static final int ejoy_dialog_content_text = 2131100040;
        public static final int ejoy_dialog_content_title = 2131100041;
        public static final int ejoy_list_item_pressed = 2131100042;
        public static final int encode_view = 2131099800;
        public static final int grgray = 2131099812;
        public static final int header = 2131099813;
        public static final int help_button_view = 2131099814;
        public static final int help_view = 2131099815;
        public static final int login_main_btn = 2131099820;
        public static final int possible_result_points = 2131099912;
        public static final int react = 2131099922;
        public static final int result_image_border = 2131099923;
        public static final int result_minor_text = 2131099924;
        public static final int result_points = 2131099925;
        public static final int result_text = 2131099926;
        public static final int result_view = 2131099927;
        public static final int sbc_header_text = 2131099930;
        public static final int sbc_header_view = 2131099931;
        public static final int sbc_layout_view = 2131099932;
        public static final int sbc_list_item = 2131099933;
        public static final int sbc_page_number_text = 2131099934;
        public static final int sbc_snippet_text = 2131099935;
        public static final int scanLineColor = 2131099936;
        public static final int share_text = 2131100015;
        public static final int share_view = 2131100016;
        public static final int status_text = 2131100017;
        public static final int status_view = 2131100018;
        public static final int transparent = 2131100030;
        public static final int viewfinder_frame = 2131100031;
        public static final int viewfinder_laser = 2131100032;
        public static final int viewfinder_mask = 2131100033;
        public static final int viewfinder_scan_bg_color = 2131100034;
        public static final int viewfinder_scan_inner_corner_color = 2131100035;
        public static final int viewfinder_scan_line_color = 2131100036;
        public static final int viewfinder_text_color = 2131100037;
    }

    public static final class dimen {
        public static final int gray_dialog_corner_radius = 2131165362;
        public static final int lingxi_modal_dialog_max_height = 2131165656;
        public static final int lingxi_modal_dialog_max_width = 2131165657;
        public static final int login_mainbtn_textsize = 2131165375;
        public static final int qrcode_area_corner_height = 2131165621;
        public static final int qrcode_area_corner_width = 2131165622;
        public static final int qrcode_area_height = 2131165623;
        public static final int qrcode_area_scan_line_height = 2131165624;
        public static final int qrcode_area_scan_text_size = 2131165625;
        public static final int qrcode_area_scan_text_size_margin_top = 2131165626;
        public static final int qrcode_area_width = 2131165627;
    }

    public static final class drawable {
        public static final int close_icon = 2131230893;
        public static final int ejoy_expand_list_arrow = 2131231134;
        public static final int fenvevio_arrow_down = 2131231137;
        public static final int fenvevio_arrow_right = 2131231138;
        public static final int fenvevio_list_item_selector = 2131231139;
        public static final int fenvevio_loading_bg = 2131231140;
        public static final int fenvevio_loading_page_bg = 2131231141;
        public static final int fenvevio_notification_smallicon = 2131230954;
        public static final int fenvevio_progress_bar_bg = 2131230955;
        public static final int fenvevio_qrcode_close_icon = 2131230956;
        public static final int fenvevio_qrcode_open_img = 2131230957;
        public static final int fenvevio_qrcode_scan_line = 2131231142;
        public static final int fenvevio_round_corner = 2131231143;
        public static final int fenvevio_webview_close = 2131230958;
        public static final int epn_finish_download = 2131230959;
        public static final int epn_start_download = 2131230960;
        public static final int epn_stop_download = 2131230961;
        public static final int epn_stop_service = 2131230962;
        public static final int lingxi_dialog_bg = 2131231145;
        public static final int lx_button_base_shape = 2131230979;
        public static final int lx_button_base_vice_shape = 2131230980;
        public static final int lx_button_blank_style = 2131230981;
        public static final int nav_btn_close = 2131231010;
        public static final int progressbar = 2131231146;
        public static final int white_dialog_bg = 2131231127;
        public static final int wv_toolbar_backward = 2131231128;
        public static final int wv_toolbar_close = 2131231129;
        public static final int wv_toolbar_forward = 2131231130;
        public static final int wv_toolbar_reload = 2131231131;
        public static final int wv_toolbar_share = 2131231132;
        public static final int wv_toolbar_toolbox = 2131231133;
    }

    public static final class id {
        public static final int albumIv = 2131296518;
        public static final int albumLayout = 2131296519;
        public static final int btn_negative = 2131296588;
        public static final int btn_positive = 2131296589;
        public static final int content_scrollview = 2131296649;
        public static final int dialog_close_btn = 2131296695;
        public static final int dialog_content = 2131297252;
        public static final int dialog_message = 2131296696;
        public static final int dialog_title = 2131296697;
        public static final int epn_notification_left_icon = 2131296733;
        public static final int epn_notification_left_text = 2131296734;
        public static final int epn_notification_progressbar = 2131296735;
        public static final int epn_notification_right_icon = 2131296736;
        public static final int epn_notification_right_text = 2131296737;
        public static final int epn_notification_title = 2131296738;
        public static final int group_header_divider = 2131296780;
        public static final int iv_close = 2131296864;
        public static final int list_view = 2131296890;
        public static final int permission_name = 2131297010;
        public static final int permission_status = 2131297011;
        public static final int preview_view = 2131297016;
        public static final int viewfinder_view = 2131297234;
        public static final int window_wv = 2131297241;
        public static final int wv_toolbar_left_layout = 2131297247;
        public static final int wv_toolbar_right_layout = 2131297248;
    }

    public static final class layout {
        public static final int fenvevio_activity_capture = 2131493013;
        public static final int fenvevio_blank_layout = 2131493014;
        public static final int fenvevio_float_browser_layout = 2131493015;
        public static final int fenvevio_modal_dialog = 2131493016;
        public static final int fenvevio_modal_permission_setting_child_item = 2131493017;
        public static final int fenvevio_modal_permission_setting_dialog = 2131493018;
        public static final int fenvevio_modal_permission_setting_group_item = 2131493019;
        public static final int fenvevio_progressbar_notification = 2131493020;
    }

    public static final class raw {
        public static final int beep = 2131689472;
        public static final int fenvevio_progressbar = 2131689478;
    }

    public static final class string {
        public static final int ejoy_open_camera_fail = 2131755219;
        public static final int ejoy_scan_cancel = 2131755220;
        public static final int ejoy_scan_get_bitmap_fail = 2131755221;
        public static final int ejoy_scan_open_image_picker = 2131755222;
        public static final int ejoy_scan_unrecognize_picture = 2131755223;
        public static final int qrcode_desc = 2131755406;
        public static final int qrcode_invalid = 2131755407;
        public static final int qrcode_neterror = 2131755408;
        public static final int qrcode_pc_mobile_inconsistent = 2131755409;
        public static final int qrcode_platform_invalid = 2131755410;
    }

    public static final class style {
        public static final int EjoyAgreementDialog = 2131820776;
        public static final int EjoyAgreementDialogHoneycomb = 2131820777;
        public static final int EjoyLingxiCloseBtnStyle = 2131821713;
        public static final int EjoyLingxiDialog = 2131821714;
        public static final int EjoyLingxiDialogTitleStyle = 2131821715;
        public static final int FenvevioNoAnimation = 2131821716;
        public static final int FenvevioNoAnimationAppTheme = 2131821717;
        public static final int LingxiBlankButtonStyle = 2131820794;
        public static final int LingxiGradientButtonStyle = 2131820795;
        public static final int WebView_Dialog_FullScreen = 2131821486;
        public static final int fenvevio_qrcode_activity_theme = 2131821709;
    }

    public static final class xml {
        public static final int ejoy_file_paths = 2131951621;
    }

    public static final class styleable {
        public static final int innerrect_inner_corner_color = 0;
        public static final int innerrect_inner_corner_length = 1;
        public static final int innerrect_inner_corner_width = 2;
        public static final int innerrect_inner_height = 3;
        public static final int innerrect_inner_margintop = 4;
        public static final int innerrect_inner_scan_bitmap = 5;
        public static final int innerrect_inner_scan_iscircle = 6;
        public static final int innerrect_inner_scan_speed = 7;
        public static final int innerrect_inner_width = 8;
        public static final int[] innerrect = {2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122};
    }
}
