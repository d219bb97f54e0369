package com.prilatia.store.retail.android;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int bottom_in = 0x7f01000e;
		public static final int bottom_out = 0x7f01000f;
		public static final int cun_media_slide_bottom_in = 0x7f01001c;
		public static final int cun_media_slide_bottom_out = 0x7f01001d;
		public static final int cunweex_slide_top_in = 0x7f01001e;
		public static final int cunweex_slide_top_out = 0x7f01001f;
		public static final int logout_in = 0x7f01002b;
		public static final int logout_out = 0x7f01002c;
		public static final int uik_dialog_accelerate_cubic = 0x7f010036;
		public static final int uik_dialog_decelerate_cubic = 0x7f010037;
		public static final int uik_dialog_popup_enter = 0x7f010038;
		public static final int uik_dialog_popup_exit = 0x7f010039;

		private anim() {
		}
	}

	public static final class attr {
		public static final int cun_uikit_checkLayoutSize = 0x7f0300f8;
		public static final int cun_uikit_consumeInsets = 0x7f0300f9;
		public static final int cun_uikit_heightWidthRatio = 0x7f0300fa;
		public static final int cun_uikit_insetsForeground = 0x7f0300fb;
		public static final int indicator = 0x7f0301b5;
		public static final int indicator_color = 0x7f0301bb;
		public static final int matProg_barColor = 0x7f030245;
		public static final int matProg_barSpinCycleTime = 0x7f030246;
		public static final int matProg_barWidth = 0x7f030247;
		public static final int matProg_circleRadius = 0x7f030248;
		public static final int matProg_fillRadius = 0x7f030249;
		public static final int matProg_linearProgress = 0x7f03024a;
		public static final int matProg_progressIndeterminate = 0x7f03024b;
		public static final int matProg_rimColor = 0x7f03024c;
		public static final int matProg_rimWidth = 0x7f03024d;
		public static final int matProg_spinSpeed = 0x7f03024e;

		private attr() {
		}
	}

	public static final class color {
		public static final int background_color = 0x7f05005d;
		public static final int background_tips_color = 0x7f050062;
		public static final int black = 0x7f050063;
		public static final int black_50 = 0x7f050064;
		public static final int common_grey = 0x7f050075;
		public static final int common_red = 0x7f050076;
		public static final int common_text_selector = 0x7f050077;
		public static final int cun_ann_attachment_hyperlink_color = 0x7f050078;
		public static final int cun_green = 0x7f050079;
		public static final int cun_media_color_multiselect_imagefolder_listdivider = 0x7f05007a;
		public static final int cun_media_color_multiselect_imagefolder_listitem_selector_pressed = 0x7f05007b;
		public static final int cun_media_color_toolbar_content_black = 0x7f05007c;
		public static final int cun_media_color_toolbar_content_blue = 0x7f05007d;
		public static final int cun_media_color_toolbar_content_gray = 0x7f05007e;
		public static final int cun_media_color_toolbar_tip_gray = 0x7f05007f;
		public static final int cun_media_colorselector_multiselect_folderdetail_sendbtn = 0x7f050080;
		public static final int cun_media_divider_gray = 0x7f050081;
		public static final int cun_media_item_pressed = 0x7f050082;
		public static final int cun_toolbar_background = 0x7f050083;
		public static final int cun_toolbar_icon = 0x7f050084;
		public static final int cun_toolbar_more_item_title = 0x7f050085;
		public static final int cun_toolbar_title = 0x7f050086;
		public static final int cun_uikit_color_toolbar_elevation = 0x7f050087;
		public static final int cun_uikit_color_toolbar_elevation_end = 0x7f050088;
		public static final int cun_uikit_dialog_options_divider = 0x7f050089;
		public static final int cun_uikit_selected_mask = 0x7f05008a;
		public static final int cun_uikit_statusbar_translucence_bg_mask = 0x7f05008b;
		public static final int cun_waster_mask_ann_text_color = 0x7f05008c;
		public static final int divider_line_color = 0x7f0500b7;
		public static final int gray = 0x7f0500bc;
		public static final int light_blue = 0x7f0500bf;
		public static final int text_base_color = 0x7f050136;
		public static final int text_hint_color = 0x7f050137;
		public static final int text_sub_color = 0x7f050138;
		public static final int text_third_color = 0x7f050139;
		public static final int text_tips_color = 0x7f05013a;
		public static final int theme_color = 0x7f05013b;
		public static final int theme_dark_color = 0x7f05013c;
		public static final int theme_light_color = 0x7f05013d;
		public static final int titlebar_background = 0x7f05013f;
		public static final int titlebar_separator_gray = 0x7f050140;
		public static final int transparent = 0x7f050143;
		public static final int waster_mask_text_color = 0x7f05014a;
		public static final int white = 0x7f05014b;

		private color() {
		}
	}

	public static final class dimen {
		public static final int common_dialog_radius = 0x7f06008b;
		public static final int cun_media_fragment_previewphoto_progress_height = 0x7f060093;
		public static final int cun_media_fragment_previewphoto_progress_with = 0x7f060094;
		public static final int cun_toolbar_icon_size = 0x7f060095;
		public static final int cun_toolbar_navigation_iconfont_text_size = 0x7f060096;
		public static final int cun_toolbar_title_size = 0x7f060097;
		public static final int cun_uikit_actionbar_height = 0x7f060098;
		public static final int cun_uikit_divider_height = 0x7f060099;
		public static final int cun_uikit_radius_small = 0x7f06009a;
		public static final int cun_uikit_status_bar_height = 0x7f06009b;
		public static final int cun_uikit_toolbar_elevation = 0x7f06009c;
		public static final int textandiconmargin = 0x7f0601e6;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int account_login_sso_bg = 0x7f070055;
		public static final int ali_info_dialog_button = 0x7f07005a;
		public static final int alipay_sso_login_icon = 0x7f07005b;
		public static final int common_btn_bg_selector = 0x7f0700a6;
		public static final int common_checkbox = 0x7f0700a7;
		public static final int common_dialog_bg = 0x7f0700a8;
		public static final int common_dialog_negative_btn = 0x7f0700a9;
		public static final int common_dialog_positive_btn = 0x7f0700aa;
		public static final int common_edit_text_bg = 0x7f0700ab;
		public static final int common_edit_text_cursor = 0x7f0700ac;
		public static final int common_item_bg = 0x7f0700ad;
		public static final int common_item_decoration = 0x7f0700ae;
		public static final int common_item_selected_bg = 0x7f0700af;
		public static final int common_settings_bg = 0x7f0700b1;
		public static final int cun_ann_image_errorholder = 0x7f0700b3;
		public static final int cun_ann_image_placeholder_common = 0x7f0700b4;
		public static final int cun_content_error_icon = 0x7f0700b5;
		public static final int cun_finger_print = 0x7f0700b6;
		public static final int cun_finger_print2 = 0x7f0700b7;
		public static final int cun_media_default_photo = 0x7f0700b8;
		public static final int cun_media_error_photo = 0x7f0700b9;
		public static final int cun_media_ic_white_circle_checked = 0x7f0700ba;
		public static final int cun_media_ic_white_circle_unchecked = 0x7f0700bb;
		public static final int cun_media_list_white_bg = 0x7f0700bc;
		public static final int cun_media_multiselect_imagefolder_divider_vertical = 0x7f0700bd;
		public static final int cun_media_multiselect_imagefolder_listitem_selector = 0x7f0700be;
		public static final int cun_media_next = 0x7f0700bf;
		public static final int cun_media_toolbar_btn_selector = 0x7f0700c0;
		public static final int cun_media_white_circle_checkbox_selector = 0x7f0700c1;
		public static final int cun_progress_package1 = 0x7f0700c2;
		public static final int cun_progress_package2 = 0x7f0700c3;
		public static final int cun_progress_package3 = 0x7f0700c4;
		public static final int cun_progress_refresh_car = 0x7f0700c5;
		public static final int cun_progress_refresh_car2 = 0x7f0700c6;
		public static final int cun_progress_refresh_car2_blue = 0x7f0700c7;
		public static final int cun_progress_refresh_car3 = 0x7f0700c8;
		public static final int cun_progress_refresh_car3_blue = 0x7f0700c9;
		public static final int cun_progress_refresh_car4 = 0x7f0700ca;
		public static final int cun_progress_refresh_car4_blue = 0x7f0700cb;
		public static final int cun_progress_refresh_car_anim_list = 0x7f0700cc;
		public static final int cun_progress_refresh_car_anim_list_blue = 0x7f0700cd;
		public static final int cun_progress_refresh_car_blue = 0x7f0700ce;
		public static final int cun_pull_refresh_bg = 0x7f0700cf;
		public static final int cun_tao_refresh_air = 0x7f0700d0;
		public static final int cun_tao_refresh_bg_blue = 0x7f0700d1;
		public static final int cun_tao_refresh_mountain_blue = 0x7f0700d2;
		public static final int cun_tao_refresh_people = 0x7f0700d3;
		public static final int cun_tao_refresh_yan_hua = 0x7f0700d4;
		public static final int cun_toolbar_back = 0x7f0700d5;
		public static final int cun_toolbar_bg = 0x7f0700d6;
		public static final int cun_toolbar_list_divider = 0x7f0700d7;
		public static final int cun_toolbar_menu_item_selector = 0x7f0700d8;
		public static final int cun_toolbar_more = 0x7f0700d9;
		public static final int cun_uikit_dialog_options_bg = 0x7f0700da;
		public static final int cun_uikit_dialog_options_divider = 0x7f0700db;
		public static final int cun_uikit_dialog_options_item_bg = 0x7f0700dc;
		public static final int cun_uikit_toolbar_elevation = 0x7f0700dd;
		public static final int dynamic_banner_ad_flag = 0x7f0700e6;
		public static final int dynamic_image_holder = 0x7f0700e7;
		public static final int ic_camera_menu_switch = 0x7f0700eb;
		public static final int ic_common_checked = 0x7f0700ee;
		public static final int ic_common_close = 0x7f0700ef;
		public static final int ic_common_round_delete = 0x7f0700f1;
		public static final int ic_common_settings = 0x7f0700f2;
		public static final int ic_common_uncheck = 0x7f0700f3;
		public static final int ic_cun_refresh_header_progress = 0x7f0700f4;
		public static final int ic_flash_off_white = 0x7f0700f5;
		public static final int ic_flash_on_white = 0x7f0700f6;
		public static final int ic_launcher = 0x7f0700f8;
		public static final int ic_launcher_round = 0x7f0700f9;
		public static final int ic_notification = 0x7f0700fe;
		public static final int ic_pulltorefresh_arrow = 0x7f0700ff;
		public static final int ic_tab_home = 0x7f070100;
		public static final int ic_tab_home_active = 0x7f070101;
		public static final int ic_tab_inventory = 0x7f070102;
		public static final int ic_tab_inventory_active = 0x7f070103;
		public static final int ic_tab_my = 0x7f070104;
		public static final int ic_tab_my_active = 0x7f070105;
		public static final int ic_tab_purchase = 0x7f070106;
		public static final int ic_tab_purchase_active = 0x7f070107;
		public static final int ic_tab_sale = 0x7f070108;
		public static final int ic_tab_sale_active = 0x7f070109;
		public static final int image_line_flag_normal = 0x7f07010a;
		public static final int image_line_flag_normal1 = 0x7f07010b;
		public static final int image_line_flag_selected = 0x7f07010c;
		public static final int image_line_flag_selected1 = 0x7f07010d;
		public static final int login_logo = 0x7f07010f;
		public static final int message_ann_image_errorholder = 0x7f07011a;
		public static final int message_ann_image_placeholder_common = 0x7f07011b;
		public static final int mine_item_right_arrow = 0x7f07011c;
		public static final int player_record = 0x7f07013b;
		public static final int player_stop = 0x7f07013c;
		public static final int qrcode_back = 0x7f070141;
		public static final int qrcode_history = 0x7f070142;
		public static final int qrcode_img = 0x7f070143;
		public static final int qrcode_light_off = 0x7f070144;
		public static final int qrcode_light_on = 0x7f070145;
		public static final int qrcode_shape_input = 0x7f070146;
		public static final int taobao_sso_login_icon = 0x7f070156;
		public static final int welcome_bg = 0x7f07015e;
		public static final int yw_1222 = 0x7f07015f;
		public static final int yw_1222_mwua = 0x7f070160;
		public static final int zxl_flashlight_selector = 0x7f070163;

		private drawable() {
		}
	}

	public static final class id {
		public static final int aboutLayout = 0x7f080012;
		public static final int about_toolbar = 0x7f080013;
		public static final int activity_previewphoto_flagindicator = 0x7f08004c;
		public static final int activity_previewphoto_txtindicator = 0x7f08004d;
		public static final int activity_previewphoto_viewpager = 0x7f08004e;
		public static final int agreementLayout = 0x7f080050;
		public static final int aliuser_check_rl = 0x7f080058;
		public static final int aliuser_containers_sv = 0x7f080059;
		public static final int aliuser_login_account_clear_iv = 0x7f08005e;
		public static final int aliuser_login_account_et = 0x7f08005f;
		public static final int aliuser_login_account_rl = 0x7f080060;
		public static final int aliuser_login_account_tv = 0x7f080061;
		public static final int aliuser_login_avatar = 0x7f080062;
		public static final int aliuser_login_by_qrcode_btn = 0x7f080063;
		public static final int aliuser_login_forgot_password_tv = 0x7f080064;
		public static final int aliuser_login_history_ll = 0x7f080065;
		public static final int aliuser_login_login_btn = 0x7f080066;
		public static final int aliuser_login_login_btn_ll = 0x7f080067;
		public static final int aliuser_login_mobile_clear_iv = 0x7f080068;
		public static final int aliuser_login_mobile_et = 0x7f080069;
		public static final int aliuser_login_mobile_tv = 0x7f08006a;
		public static final int aliuser_login_normal_ll = 0x7f08006b;
		public static final int aliuser_login_password_clear_iv = 0x7f08006c;
		public static final int aliuser_login_password_et = 0x7f08006d;
		public static final int aliuser_login_send_smscode_btn = 0x7f08006e;
		public static final int aliuser_login_send_voicecode_tv = 0x7f08006f;
		public static final int aliuser_login_show_password_btn = 0x7f080070;
		public static final int aliuser_login_switch_face_login = 0x7f080071;
		public static final int aliuser_login_switch_more_login = 0x7f080072;
		public static final int aliuser_login_switch_pwdlogin = 0x7f080073;
		public static final int aliuser_login_switch_smslogin = 0x7f080074;
		public static final int aliuser_login_voice_code_tv = 0x7f080075;
		public static final int aliuser_login_voice_rr = 0x7f080076;
		public static final int aliuser_reg_tv = 0x7f080093;
		public static final int aliuser_region_tv = 0x7f080096;
		public static final int aliuser_register_sms_code_et = 0x7f0800a2;
		public static final int aliuser_root_ll = 0x7f0800a8;
		public static final int aliuser_send_sms_success_tip = 0x7f0800b4;
		public static final int aliuser_user_login_ll = 0x7f0800c8;
		public static final int ann_detail = 0x7f0800d1;
		public static final int ann_toolbar = 0x7f0800d2;
		public static final int banner_container = 0x7f0800dd;
		public static final int banner_indicator = 0x7f0800de;
		public static final int buttonFlash = 0x7f0800e9;
		public static final int buttonQuality = 0x7f0800eb;
		public static final int button_ChangeCamera = 0x7f0800ec;
		public static final int button_capture = 0x7f0800ed;
		public static final int buttonsLayout = 0x7f0800ee;
		public static final int camera_preview = 0x7f0800ef;
		public static final int capture_back = 0x7f0800f2;
		public static final int cb_allow_agreement = 0x7f0800f4;
		public static final int changeGestureLayout = 0x7f0800fa;
		public static final int checkbox = 0x7f0800fb;
		public static final int chronoRecordingImage = 0x7f080102;
		public static final int count = 0x7f08011b;
		public static final int cun_actionbar = 0x7f080126;
		public static final int cun_date_time_picker_confirm = 0x7f080127;
		public static final int cun_dialog_datePicker = 0x7f080128;
		public static final int cun_dialog_timePicker = 0x7f080129;
		public static final int cun_error_feedback_btn = 0x7f08012a;
		public static final int cun_error_view_reload = 0x7f08012b;
		public static final int cun_media_id_recogqr = 0x7f08012c;
		public static final int cun_media_id_savepic = 0x7f08012d;
		public static final int cun_progress_dialog_view = 0x7f08012e;
		public static final int cun_separate = 0x7f08012f;
		public static final int cun_simple_dialog__container = 0x7f080130;
		public static final int cun_simple_dialog_dialog_img = 0x7f080131;
		public static final int cun_simple_dialog_tv_button_left = 0x7f080132;
		public static final int cun_simple_dialog_tv_button_right = 0x7f080133;
		public static final int cun_simple_dialog_tv_content = 0x7f080134;
		public static final int cun_simple_dialog_tv_title = 0x7f080135;
		public static final int cun_toolbar_center_title = 0x7f080136;
		public static final int cun_toolbar_icon_textview = 0x7f080137;
		public static final int cun_toolbar_iconfont = 0x7f080138;
		public static final int cun_toolbar_image = 0x7f080139;
		public static final int cun_toolbar_message = 0x7f08013a;
		public static final int cun_toolbar_navigation_view = 0x7f08013b;
		public static final int cun_toolbar_text = 0x7f08013c;
		public static final int cun_uikit_recycleview = 0x7f08013d;
		public static final int cun_water_mask_view = 0x7f08013e;
		public static final int cun_weex_dialog_view = 0x7f08013f;
		public static final int cun_weex_view_dialog_error = 0x7f080140;
		public static final int cun_weex_view_dialog_progress = 0x7f080141;
		public static final int cun_weex_view_holder_error = 0x7f080142;
		public static final int cun_weex_view_holder_progress = 0x7f080143;
		public static final int cun_weex_view_holder_weex_view = 0x7f080144;
		public static final int cundebug_switch_btn = 0x7f080145;
		public static final int dialog_content = 0x7f080156;
		public static final int dialog_left_button = 0x7f080158;
		public static final int dialog_mid_button = 0x7f080159;
		public static final int dialog_right_button = 0x7f08015a;
		public static final int dialog_title = 0x7f08015b;
		public static final int dynamic_component_native_view = 0x7f08016e;
		public static final int dynamic_component_view_position = 0x7f08016f;
		public static final int empty_view = 0x7f080175;
		public static final int enter_password_label = 0x7f08017b;
		public static final int etManualInput = 0x7f08017c;
		public static final int fingerLayout = 0x7f080188;
		public static final int fingerSwitch = 0x7f080189;
		public static final int folder_list = 0x7f080191;
		public static final int folderdetail_grid = 0x7f080192;
		public static final int fragmentContainer = 0x7f080194;
		public static final int historyList = 0x7f0801a8;
		public static final int history_toolbar = 0x7f0801a9;
		public static final int home_select_video_cancel_tv = 0x7f0801ac;
		public static final int home_select_video_select_tv = 0x7f0801ad;
		public static final int home_select_video_shoot_tv = 0x7f0801ae;
		public static final int id_gestureLockViewGroup = 0x7f0801b5;
		public static final int image = 0x7f0801b9;
		public static final int imageview = 0x7f0801bb;
		public static final int img_bg = 0x7f0801bc;
		public static final int ivAd = 0x7f0801c3;
		public static final int ivAlbum = 0x7f0801c4;
		public static final int ivFlashlight = 0x7f0801c5;
		public static final int ivHistory = 0x7f0801c6;
		public static final int ivLoginLogo = 0x7f0801c7;
		public static final int ivManualClean = 0x7f0801c8;
		public static final int ivRoleBack = 0x7f0801c9;
		public static final int last_refresh_time = 0x7f0801cd;
		public static final int line = 0x7f0801d2;
		public static final int listOfQualities = 0x7f0801d8;
		public static final int listview_header_arrow = 0x7f0801da;
		public static final int listview_header_content = 0x7f0801db;
		public static final int listview_header_progressbar = 0x7f0801dc;
		public static final int listview_header_text = 0x7f0801dd;
		public static final int load_container = 0x7f0801de;
		public static final int load_img = 0x7f0801df;
		public static final int load_txt = 0x7f0801e0;
		public static final int lockScreenLayout = 0x7f0801e3;
		public static final int lock_forget_password = 0x7f0801e4;
		public static final int loginClose = 0x7f0801e5;
		public static final int login_line = 0x7f0801e7;
		public static final int logoutLayout = 0x7f0801e8;
		public static final int mainNavigation = 0x7f0801ea;
		public static final int media_popup_selectphoto_cancel = 0x7f080200;
		public static final int media_popup_selectphoto_pickphoto = 0x7f080201;
		public static final int media_popup_selectphoto_pickphoto_divider = 0x7f080202;
		public static final int media_popup_selectphoto_takephoto = 0x7f080203;
		public static final int media_popup_selectphoto_takephoto_divider = 0x7f080204;
		public static final int name = 0x7f080229;
		public static final int permissionExplainLayout = 0x7f080259;
		public static final int previewView = 0x7f080268;
		public static final int privacyLayout = 0x7f080269;
		public static final int progresswheel = 0x7f08026c;
		public static final int refresh_air = 0x7f080275;
		public static final int refresh_car = 0x7f080276;
		public static final int refresh_car_layout = 0x7f080277;
		public static final int refresh_car_text = 0x7f080278;
		public static final int refresh_moutain = 0x7f080279;
		public static final int refresh_package1 = 0x7f08027a;
		public static final int refresh_package2 = 0x7f08027b;
		public static final int refresh_package3 = 0x7f08027c;
		public static final int refresh_status_textview = 0x7f08027d;
		public static final int refresh_tou_xiang = 0x7f08027e;
		public static final int refresh_tou_xiang_text = 0x7f08027f;
		public static final int refresh_yan_hua = 0x7f080280;
		public static final int roleListView = 0x7f08028a;
		public static final int root_layout = 0x7f08028b;
		public static final int sdkInfoLayout = 0x7f080298;
		public static final int security_toolbar = 0x7f0802a3;
		public static final int settings_toolbar = 0x7f0802a7;
		public static final int synchysis_time = 0x7f0802ce;
		public static final int synchysis_title = 0x7f0802cf;
		public static final int taobao_login_image = 0x7f0802e0;
		public static final int taobao_login_text = 0x7f0802e1;
		public static final int taobao_sso_login_container = 0x7f0802e2;
		public static final int textChrono = 0x7f0802e9;
		public static final int thumb = 0x7f0802fa;
		public static final int title_seal = 0x7f0802ff;
		public static final int toolbar = 0x7f080302;
		public static final int toolbar_rightbtn = 0x7f080303;
		public static final int toolbar_title = 0x7f080304;
		public static final int tvAccept = 0x7f080311;
		public static final int tvCaptureHint = 0x7f080312;
		public static final int tvCleanHistory = 0x7f080313;
		public static final int tvContent = 0x7f080314;
		public static final int tvDialogContent = 0x7f080315;
		public static final int tvDialogTitle = 0x7f080316;
		public static final int tvGestureTitle = 0x7f080317;
		public static final int tvHistory = 0x7f080318;
		public static final int tvManualAction = 0x7f080319;
		public static final int tvManualInput = 0x7f08031a;
		public static final int tvNegative = 0x7f08031b;
		public static final int tvPositive = 0x7f08031c;
		public static final int tvProtocolContent = 0x7f08031d;
		public static final int tvReject = 0x7f08031e;
		public static final int tvRoleConfirm = 0x7f08031f;
		public static final int tvRoleName = 0x7f080320;
		public static final int tvSkip = 0x7f080321;
		public static final int tvVersion = 0x7f080323;
		public static final int tv_login_policy = 0x7f080324;
		public static final int uikit_carousel_viewholder_tag = 0x7f080325;
		public static final int uikit_extendedrecycleview_item_vh_tagkey = 0x7f080326;
		public static final int updateLayout = 0x7f08032c;
		public static final int view_refresh_header_cuntao_layout = 0x7f080339;
		public static final int viewfinderView = 0x7f08033d;
		public static final int wa_common_error_text = 0x7f080340;
		public static final int wa_common_error_text2 = 0x7f080341;
		public static final int wa_content_error_root = 0x7f080342;

		private id() {
		}
	}

	public static final class layout {
		public static final int activity_about = 0x7f0b001e;
		public static final int activity_ad = 0x7f0b001f;
		public static final int activity_capture = 0x7f0b0021;
		public static final int activity_main = 0x7f0b0022;
		public static final int activity_qrcode_history = 0x7f0b0023;
		public static final int activity_security_lock = 0x7f0b0024;
		public static final int activity_security_settings = 0x7f0b0025;
		public static final int activity_settings = 0x7f0b0026;
		public static final int activity_swith_role = 0x7f0b0027;
		public static final int activity_welcome = 0x7f0b0028;
		public static final int ali_customer_dialog = 0x7f0b0029;
		public static final int cun_activity_camera_record = 0x7f0b004e;
		public static final int cun_ann_item_synchysis_title = 0x7f0b004f;
		public static final int cun_common_progress_view = 0x7f0b0050;
		public static final int cun_content_error_view = 0x7f0b0051;
		public static final int cun_dialog_pick_date_and_time = 0x7f0b0052;
		public static final int cun_finger_print_verify_view = 0x7f0b0053;
		public static final int cun_media_activity_multiselect_folder = 0x7f0b0054;
		public static final int cun_media_activity_multiselect_folderdetail = 0x7f0b0055;
		public static final int cun_media_activity_previewphoto = 0x7f0b0056;
		public static final int cun_media_fragment_previewphoto = 0x7f0b0057;
		public static final int cun_media_item_multiselect_folderdetailgrid = 0x7f0b0058;
		public static final int cun_media_item_multiselect_folderlist = 0x7f0b0059;
		public static final int cun_media_popup_selectphoto = 0x7f0b005a;
		public static final int cun_media_recycleview_empty = 0x7f0b005b;
		public static final int cun_partner_simple_dialog = 0x7f0b005c;
		public static final int cun_progress_dialog_layout = 0x7f0b005d;
		public static final int cun_toolbar_content_wrapper = 0x7f0b005e;
		public static final int cun_toolbar_image_text_view = 0x7f0b005f;
		public static final int cun_toolbar_item = 0x7f0b0060;
		public static final int cun_toolbar_more_item = 0x7f0b0061;
		public static final int cun_uikit_dialog_options = 0x7f0b0062;
		public static final int cun_uikit_dialog_options_item = 0x7f0b0063;
		public static final int cun_uikit_include_toolbar_elevation = 0x7f0b0064;
		public static final int cun_view_empty_holder = 0x7f0b0065;
		public static final int cun_water_mask_view_layout = 0x7f0b0066;
		public static final int cun_weex_main_activity = 0x7f0b0067;
		public static final int cun_weex_popup_dialog = 0x7f0b0068;
		public static final int cun_weex_view_holder = 0x7f0b0069;
		public static final int dialog_common = 0x7f0b007b;
		public static final int dialog_manual_input = 0x7f0b007c;
		public static final int dialog_protocol = 0x7f0b007d;
		public static final int fragment_empty = 0x7f0b0080;
		public static final int fragment_login = 0x7f0b0081;
		public static final int fragment_login_mobile = 0x7f0b0082;
		public static final int home_select_video_pop_window = 0x7f0b0084;
		public static final int item_qrcode_history = 0x7f0b008a;
		public static final int item_role = 0x7f0b008b;
		public static final int listview_header = 0x7f0b008c;
		public static final int message_ann_detail_activity = 0x7f0b009b;
		public static final int ui_view_banner = 0x7f0b00e1;
		public static final int view_pull_head_cun_partner = 0x7f0b00e8;
		public static final int view_pull_head_new = 0x7f0b00e9;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f0f00be;
		public static final int call_taobao_order_fail = 0x7f0f00c3;
		public static final int cun_ann_summary_title = 0x7f0f00ce;
		public static final int cun_ann_synchysis_attachment_clickable_formatter = 0x7f0f00cf;
		public static final int cun_ann_synchysis_comment_reply_action = 0x7f0f00d0;
		public static final int cun_ann_synchysis_voted_down_tip = 0x7f0f00d1;
		public static final int cun_ann_synchysis_voted_up_tip = 0x7f0f00d2;
		public static final int cun_lockscreen_fingerprint_unlock_fail = 0x7f0f00d3;
		public static final int cun_lockscreen_fingerprint_unlock_success = 0x7f0f00d4;
		public static final int cun_lockscreen_forget_password = 0x7f0f00d5;
		public static final int cun_lockscreen_new_pin = 0x7f0f00d6;
		public static final int cun_lockscreen_new_pin_again = 0x7f0f00d7;
		public static final int cun_lockscreen_new_pin_error = 0x7f0f00d8;
		public static final int cun_lockscreen_new_pin_short = 0x7f0f00d9;
		public static final int cun_lockscreen_old_pin = 0x7f0f00da;
		public static final int cun_lockscreen_pin_error = 0x7f0f00db;
		public static final int cun_lockscreen_pin_hint = 0x7f0f00dc;
		public static final int cun_lockscreen_pin_max_error = 0x7f0f00dd;
		public static final int cun_lockscreen_reset_pin_ok = 0x7f0f00de;
		public static final int cun_lockscreen_set_pin_ok = 0x7f0f00df;
		public static final int cun_lockscreen_support_fingerprint = 0x7f0f00e0;
		public static final int cun_media_cancel = 0x7f0f00e1;
		public static final int cun_media_no_camera_permission = 0x7f0f00e2;
		public static final int cun_media_no_storage_permission = 0x7f0f00e3;
		public static final int cun_media_no_take_photo_app = 0x7f0f00e4;
		public static final int cun_media_preview_textindicator = 0x7f0f00e5;
		public static final int cun_media_previewfile_canceled = 0x7f0f00e6;
		public static final int cun_media_previewfile_downloading = 0x7f0f00e7;
		public static final int cun_media_previewfile_invalid_filelink = 0x7f0f00e8;
		public static final int cun_media_previewfile_invalid_filename = 0x7f0f00e9;
		public static final int cun_media_previewfile_invalid_filetype = 0x7f0f00ea;
		public static final int cun_media_save_fail = 0x7f0f00eb;
		public static final int cun_media_sdcard_not_mount = 0x7f0f00ec;
		public static final int cun_media_select_from_album = 0x7f0f00ed;
		public static final int cun_media_selectphoto_noselected = 0x7f0f00ee;
		public static final int cun_media_string_activity_previewphoto_recogqr = 0x7f0f00ef;
		public static final int cun_media_string_activity_previewphoto_savepic = 0x7f0f00f0;
		public static final int cun_media_string_activity_previewphoto_title = 0x7f0f00f1;
		public static final int cun_media_string_multiselect_imagefolder_title = 0x7f0f00f2;
		public static final int cun_media_string_multiselect_imagefolderdetail_rightbtn = 0x7f0f00f3;
		public static final int cun_media_string_multiselect_imagefolderdetail_toomany = 0x7f0f00f4;
		public static final int cun_media_string_multiselect_imagefoldernum = 0x7f0f00f5;
		public static final int cun_media_take_photo = 0x7f0f00f6;
		public static final int dlg_btn_cancel = 0x7f0f00fb;
		public static final int dlg_msg_wait = 0x7f0f00fc;
		public static final int ensure = 0x7f0f00fd;
		public static final int error_41X_limit = 0x7f0f00fe;
		public static final int error_common = 0x7f0f00ff;
		public static final int error_data = 0x7f0f0100;
		public static final int error_no_network = 0x7f0f0102;
		public static final int error_session = 0x7f0f0103;
		public static final int listview_header_hint_normal = 0x7f0f010c;
		public static final int listview_header_hint_release = 0x7f0f010d;
		public static final int listview_header_last_time = 0x7f0f010e;
		public static final int listview_loading = 0x7f0f010f;
		public static final int load_more_list_no_update = 0x7f0f0110;
		public static final int load_more_list_recent_update = 0x7f0f0111;
		public static final int loading_done = 0x7f0f0112;
		public static final int nodata = 0x7f0f014b;
		public static final int nomore_loading = 0x7f0f014c;
		public static final int permission_external_storage = 0x7f0f015d;
		public static final int refresh_done = 0x7f0f0163;
		public static final int refreshing = 0x7f0f0164;
		public static final int ttid = 0x7f0f016d;
		public static final int view_pull_footer_hint_normal = 0x7f0f0178;
		public static final int view_pull_footer_hint_ready = 0x7f0f0179;
		public static final int view_pull_footer_loaded_more = 0x7f0f017a;
		public static final int view_pull_footer_loading_more = 0x7f0f017b;
		public static final int view_pull_header_hint_loading1 = 0x7f0f017c;
		public static final int view_pull_header_hint_normal = 0x7f0f017d;
		public static final int view_pull_header_hint_ready1 = 0x7f0f017e;

		private string() {
		}
	}

	public static final class style {
		public static final int CaptureTheme = 0x7f1000f3;
		public static final int CommonDialog = 0x7f1000f7;
		public static final int CunCustomDialog = 0x7f1000f9;
		public static final int CunProgressDialog = 0x7f1000fa;
		public static final int CunTheme_Toolbar = 0x7f1000fb;
		public static final int CunTheme_Toolbar_TitleTextColor = 0x7f1000fc;
		public static final int CunUIKit_OptionsDialog = 0x7f1000fd;
		public static final int Cun_UIKit_ScrimInsetsLayoutCompat = 0x7f1000f8;
		public static final int ManualInputDialog = 0x7f100102;
		public static final int Theme_YpRetail = 0x7f1001f3;
		public static final int Theme_YpRetail_Splash = 0x7f1001f4;
		public static final int YPUserAppThemeLogin = 0x7f1002fc;
		public static final int YPUserEditTextStyle = 0x7f1002fd;
		public static final int ali_info_dialog_button = 0x7f1002fe;
		public static final int bottom_navigation_title = 0x7f100309;
		public static final int bottom_push_style = 0x7f10030a;
		public static final int cun_media_SelectPhotoAnimStyle = 0x7f10030b;
		public static final int cunweex_pop_window_anim_style = 0x7f10030c;
		public static final int cunweex_popup_dialog_style = 0x7f10030d;
		public static final int dialog = 0x7f10030e;
		public static final int dialog3 = 0x7f10030f;
		public static final int home_goods_dialog_style = 0x7f100310;
		public static final int logout_style = 0x7f100311;
		public static final int mine_item_container = 0x7f100312;
		public static final int mine_item_desc = 0x7f100313;
		public static final int mine_item_divider = 0x7f100314;
		public static final int mine_item_line = 0x7f100315;
		public static final int mine_item_text = 0x7f100316;

		private style() {
		}
	}

	public static final class styleable {
		public static final int AVLoadingIndicatorView_indicator = 0;
		public static final int AVLoadingIndicatorView_indicator_color = 1;
		public static final int ProgressWheel_matProg_barColor = 0;
		public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
		public static final int ProgressWheel_matProg_barWidth = 2;
		public static final int ProgressWheel_matProg_circleRadius = 3;
		public static final int ProgressWheel_matProg_fillRadius = 4;
		public static final int ProgressWheel_matProg_linearProgress = 5;
		public static final int ProgressWheel_matProg_progressIndeterminate = 6;
		public static final int ProgressWheel_matProg_rimColor = 7;
		public static final int ProgressWheel_matProg_rimWidth = 8;
		public static final int ProgressWheel_matProg_spinSpeed = 9;
		public static final int cun_uikit_ConsumeInsetsLayout_cun_uikit_consumeInsets = 0;
		public static final int cun_uikit_DynamicHeightView_cun_uikit_checkLayoutSize = 0;
		public static final int cun_uikit_DynamicHeightView_cun_uikit_heightWidthRatio = 1;
		public static final int cun_uikit_ScrimInsetsLayout_cun_uikit_insetsForeground = 0;
		public static final int[] AVLoadingIndicatorView = new int[]{
				0x7f0301b5, 0x7f0301bb
		};
		public static final int[] ProgressWheel = new int[]{
				0x7f030245, 0x7f030246, 0x7f030247, 0x7f030248, 0x7f030249,
				0x7f03024a, 0x7f03024b, 0x7f03024c, 0x7f03024d, 0x7f03024e
		};
		public static final int[] cun_uikit_ConsumeInsetsLayout = new int[]{
				0x7f0300f9
		};
		public static final int[] cun_uikit_DynamicHeightView = new int[]{
				0x7f0300f8, 0x7f0300fa
		};
		public static final int[] cun_uikit_ScrimInsetsLayout = new int[]{
				0x7f0300fb
		};

		private styleable() {
		}
	}

	public static final class xml {
		public static final int backup_rules = 0x7f120001;
		public static final int cun_media_file_paths = 0x7f120002;
		public static final int network_security_config = 0x7f120003;
		public static final int provider_paths = 0x7f120004;

		private xml() {
		}
	}
}
