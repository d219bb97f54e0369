package com.taobao.update.instantpatch;

public final class R {
    private R() {}

    public static final class anim {
        public static final int dialog_main_hide_amination = 0x7f010024;
        public static final int dialog_main_show_amination = 0x7f010025;
        public static final int dialog_root_hide_amin = 0x7f010026;
        public static final int dialog_root_show_amin = 0x7f010027;

        private anim() {}
    }

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f03007c;
        public static final int cardCornerRadius = 0x7f03007d;
        public static final int cardElevation = 0x7f03007e;
        public static final int cardMaxElevation = 0x7f030080;
        public static final int cardPreventCornerOverlap = 0x7f030081;
        public static final int cardUseCompatPadding = 0x7f030082;
        public static final int contentPadding = 0x7f0300dd;
        public static final int contentPaddingBottom = 0x7f0300de;
        public static final int contentPaddingLeft = 0x7f0300e0;
        public static final int contentPaddingRight = 0x7f0300e1;
        public static final int contentPaddingTop = 0x7f0300e3;

        private attr() {}
    }

    public static final class color {
        public static final int B_A = 0x7f050000;
        public static final int C_white = 0x7f050001;
        public static final int E_black_light_3 = 0x7f050002;
        public static final int F_black_light_4 = 0x7f050003;
        public static final int G = 0x7f050004;
        public static final int G_black_light_5 = 0x7f050005;
        public static final int H_orange_light_1 = 0x7f050006;
        public static final int K_black_light_6 = 0x7f050007;
        public static final int T = 0x7f050008;
        public static final int cardview_dark_background = 0x7f05006d;
        public static final int cardview_light_background = 0x7f05006e;
        public static final int cardview_shadow_end_color = 0x7f05006f;
        public static final int cardview_shadow_start_color = 0x7f050070;
        public static final int orange = 0x7f050119;
        public static final int thumbColor = 0x7f05013e;
        public static final int transparent = 0x7f050143;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f060087;
        public static final int cardview_default_elevation = 0x7f060088;
        public static final int cardview_default_radius = 0x7f060089;

        private dimen() {}
    }

    public static final class drawable {
        public static final int background_transparent = 0x7f070090;
        public static final int bundle_bg = 0x7f07009a;
        public static final int button = 0x7f07009b;
        public static final int button_bg_gray = 0x7f07009c;
        public static final int button_bg_normal = 0x7f07009d;
        public static final int button_text_normal = 0x7f07009e;
        public static final int cancel = 0x7f0700a0;
        public static final int checkbox = 0x7f0700a1;
        public static final int checkbox_locked = 0x7f0700a2;
        public static final int checkbox_locked_unchecked = 0x7f0700a3;
        public static final int checkbox_normal = 0x7f0700a4;
        public static final int checkbox_on = 0x7f0700a5;
        public static final int custorm_button = 0x7f0700de;
        public static final int dialog_background = 0x7f0700e5;
        public static final int progress = 0x7f07013d;
        public static final int progress_bg = 0x7f07013e;
        public static final int progress_drawable = 0x7f07013f;
        public static final int progress_horizontal_bg = 0x7f070140;
        public static final int shape_button_gray_dw = 0x7f070148;
        public static final int shape_button_gray_nm = 0x7f070149;
        public static final int shape_button_normal_ds = 0x7f07014a;
        public static final int shape_button_normal_dw = 0x7f07014b;
        public static final int shape_button_normal_gray_dw = 0x7f07014c;
        public static final int shape_button_normal_gray_nm = 0x7f07014d;
        public static final int shape_button_normal_nm = 0x7f07014e;
        public static final int update_logo = 0x7f07015b;

        private drawable() {}
    }

    public static final class id {
        public static final int card_view = 0x7f0800f3;
        public static final int close_btn = 0x7f08010c;
        public static final int downloadBar = 0x7f080164;
        public static final int downloadImage = 0x7f080165;
        public static final int downloadText = 0x7f080166;
        public static final int image_button = 0x7f0801ba;
        public static final int line = 0x7f0801d2;
        public static final int message_scrollView = 0x7f080206;
        public static final int pb1 = 0x7f080255;
        public static final int shape_bacground = 0x7f0802a8;
        public static final int text_content = 0x7f0802ef;
        public static final int text_title = 0x7f0802f3;
        public static final int title_image = 0x7f0802fe;
        public static final int tvUpdatePercent = 0x7f080322;
        public static final int update_button_accept = 0x7f08032d;
        public static final int update_button_cancel = 0x7f08032e;
        public static final int update_contentDialog = 0x7f08032f;
        public static final int update_dialog_content = 0x7f080330;
        public static final int update_dialog_rootView = 0x7f080331;
        public static final int update_message = 0x7f080332;
        public static final int update_rootDialog = 0x7f080333;
        public static final int update_title = 0x7f080334;

        private id() {}
    }

    public static final class layout {
        public static final int custom_update_dialog = 0x7f0b006b;
        public static final int update_coerce = 0x7f0b00e2;
        public static final int update_dialog = 0x7f0b00e3;
        public static final int update_notification = 0x7f0b00e4;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0f00be;
        public static final int atlasdd_deploy_sucess_tip = 0x7f0f00c0;
        public static final int confirm_forceupdate_cancel = 0x7f0f00ca;
        public static final int confirm_forceupdate_install = 0x7f0f00cb;
        public static final int confirm_install_hint = 0x7f0f00cc;
        public static final int confirm_install_hint1 = 0x7f0f00cd;
        public static final int dialog_message_update_newversion = 0x7f0f00f9;
        public static final int dialog_title_update_progress = 0x7f0f00fa;
        public static final int exit = 0x7f0f0104;
        public static final int install = 0x7f0f010a;
        public static final int notice_errorupdate = 0x7f0f014d;
        public static final int notice_noupdate = 0x7f0f014e;
        public static final int notice_undercapacity = 0x7f0f014f;
        public static final int notice_update_app = 0x7f0f0150;
        public static final int notice_update_checking = 0x7f0f0151;
        public static final int notice_update_err_io = 0x7f0f0152;
        public static final int notice_update_err_md5 = 0x7f0f0153;
        public static final int notice_update_err_network = 0x7f0f0154;
        public static final int notice_update_err_nonetwork = 0x7f0f0155;
        public static final int notice_update_err_url = 0x7f0f0156;
        public static final int notice_update_service_err = 0x7f0f0157;
        public static final int updata_lephone_text = 0x7f0f016e;
        public static final int updata_shakira_text = 0x7f0f016f;
        public static final int update_no_network = 0x7f0f0170;
        public static final int update_no_sdcard = 0x7f0f0171;
        public static final int update_no_sdcard_space = 0x7f0f0172;
        public static final int update_notification_downloading = 0x7f0f0173;
        public static final int update_notification_error = 0x7f0f0174;
        public static final int update_notification_fail = 0x7f0f0175;
        public static final int update_notification_finish = 0x7f0f0176;
        public static final int update_notification_start = 0x7f0f0177;

        private string() {}
    }

    public static final class style {
        public static final int Base_CardView = 0x7f10001c;
        public static final int CardView = 0x7f1000f4;
        public static final int CardView_Dark = 0x7f1000f5;
        public static final int CardView_Light = 0x7f1000f6;

        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;

        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;

        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView = new int[]{0x0101013f, 0x01010140, 0x7f03007c, 0x7f03007d, 0x7f03007e,
                0x7f030080, 0x7f030081, 0x7f030082, 0x7f0300dd, 0x7f0300de,
                0x7f0300e0, 0x7f0300e1, 0x7f0300e3};

        private styleable() {}
    }
}
