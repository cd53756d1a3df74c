/*
 * Maps view names to Android id values, used with View.findViewById or Activity.findViewById and
 * as container ids in fragment transactions. Each value has the form 0x7f0cNNNN: in 0x7f0c0047 the
 * byte 0x7f is the package, 0x0c the resource type and 0x0047 the entry. Entries run from 0x0001
 * to 0x008a, one per field with no gap. The fields are not final, so callers read them at run time
 * instead of compiling in a constant.
 */
package com.oblalio.core;

public final class R$id {

	/**
	 * izw_linearLayout1 (0x7f0c0001) and zw_linearLayout1 (0x7f0c003d) are different ids, as are
	 * izw_scrollView1 and zw_scrollView1 (0x7f0c0085); findViewById returns null when the searched
	 * hierarchy holds no view with the given id, so the field must match the one the inflated
	 * layout declares.
	 */
	public static int izw_linearLayout1 = 0x7f0c0001;

	public static int izw_scrollView1 = 0x7f0c0002;

	public static int izw_textView3 = 0x7f0c0003;

	public static int ll_account = 0x7f0c0004;

	public static int ll_dialog = 0x7f0c0005;

	public static int ll_feedback = 0x7f0c0006;

	public static int ll_gift = 0x7f0c0007;

	public static int ll_menu = 0x7f0c0008;

	public static int ll_menu_content = 0x7f0c0009;

	public static int ll_vip = 0x7f0c000a;

	public static int pb_progress_bar = 0x7f0c000b;

	public static int pj_float_view = 0x7f0c000c;

	public static int pj_float_view_icon_imageView = 0x7f0c000d;

	public static int pj_float_view_icon_notify = 0x7f0c000e;

	public static int tv_loading = 0x7f0c000f;

	public static int zw_bind_btn_submit = 0x7f0c0010;

	/**
	 * zw_common_webview (0x7f0c0011), zw_res2_common_webview (0x7f0c0055) and
	 * zw_res3_common_webview (0x7f0c0081) are three separate ids; a lookup finds the view only
	 * with the one its layout uses.
	 */
	public static int zw_common_webview = 0x7f0c0011;

	public static int zw_container_layout_main_frame = 0x7f0c0012;

	public static int zw_feedback_iv_FAQ = 0x7f0c0013;

	public static int zw_feedback_iv_logo = 0x7f0c0014;

	public static int zw_feedback_iv_vip_intro = 0x7f0c0015;

	public static int zw_feedback_ll_logo = 0x7f0c0016;

	public static int zw_feedback_rl_faq = 0x7f0c0017;

	public static int zw_feedback_rl_qq = 0x7f0c0018;

	public static int zw_feedback_rl_tel = 0x7f0c0019;

	public static int zw_feedback_rl_vip_intro = 0x7f0c001a;

	public static int zw_feedback_tv_qq_1 = 0x7f0c001b;

	public static int zw_feedback_tv_qq_2 = 0x7f0c001c;

	public static int zw_feedback_tv_tel_1 = 0x7f0c001d;

	public static int zw_feedback_tv_tel_2 = 0x7f0c001e;

	public static int zw_feedback_tv_time = 0x7f0c001f;

	public static int zw_find_btn_submit = 0x7f0c0020;

	public static int zw_find_et_get_code = 0x7f0c0021;

	public static int zw_find_et_new_pwd = 0x7f0c0022;

	public static int zw_find_et_tel_code = 0x7f0c0023;

	public static int zw_find_et_tel_number = 0x7f0c0024;

	public static int zw_float_btn_account_back = 0x7f0c0025;

	public static int zw_float_btn_account_bind_phone_code = 0x7f0c0026;

	public static int zw_float_btn_account_bind_phone_get_code = 0x7f0c0027;

	public static int zw_float_btn_account_bind_phone_number = 0x7f0c0028;

	public static int zw_float_btn_account_bind_phone_send = 0x7f0c0029;

	public static int zw_float_btn_account_item_bindPhone = 0x7f0c002a;

	public static int zw_float_btn_account_item_icon = 0x7f0c002b;

	public static int zw_float_btn_account_item_image = 0x7f0c002c;

	public static int zw_float_btn_account_item_layout = 0x7f0c002d;

	public static int zw_float_btn_account_item_name = 0x7f0c002e;

	public static int zw_float_btn_account_listView = 0x7f0c002f;

	public static int zw_float_btn_account_real_name_name = 0x7f0c0030;

	public static int zw_float_btn_account_real_name_number = 0x7f0c0031;

	public static int zw_float_btn_account_reset_pass_new_pass = 0x7f0c0032;

	public static int zw_float_btn_account_reset_pass_new_pass_two = 0x7f0c0033;

	public static int zw_float_btn_account_reset_pass_old_pass = 0x7f0c0034;

	public static int zw_float_btn_account_reset_pass_user_name = 0x7f0c0035;

	public static int zw_float_btn_account_sa = 0x7f0c0036;

	public static int zw_float_btn_account_title = 0x7f0c0037;

	public static int zw_float_btn_account_user_image = 0x7f0c0038;

	public static int zw_float_btn_account_user_name = 0x7f0c0039;

	public static int zw_iv_image_platform_score = 0x7f0c003a;

	public static int zw_iv_platform_score_intro = 0x7f0c003b;

	public static int zw_iv_vip_user = 0x7f0c003c;

	public static int zw_linearLayout1 = 0x7f0c003d;

	public static int zw_linearLayout3 = 0x7f0c003e;

	public static int zw_linearLayout4 = 0x7f0c003f;

	public static int zw_ll_loading_dialog = 0x7f0c0040;

	/**
	 * R$layout.zw_lv_account is 0x7f0f0010, while this id is 0x7f0c0041; setContentView or inflate
	 * needs the layout field, findViewById this one.
	 */
	public static int zw_lv_account = 0x7f0c0041;

	public static int zw_pb_loading_progress_bar = 0x7f0c0042;

	public static int zw_real_name_btn_save = 0x7f0c0043;

	public static int zw_real_name_id_card = 0x7f0c0044;

	public static int zw_real_name_name = 0x7f0c0045;

	public static int zw_relativeLayout1 = 0x7f0c0046;

	public static int zw_res2_back = 0x7f0c0047;

	public static int zw_res2_btn_at_once_register = 0x7f0c0048;

	public static int zw_res2_btn_bind_phone = 0x7f0c0049;

	public static int zw_res2_btn_continue_game = 0x7f0c004a;

	public static int zw_res2_btn_exit_game = 0x7f0c004b;

	public static int zw_res2_btn_get_verify_code = 0x7f0c004c;

	/**
	 * R$string.zw_res2_btn_login is 0x7f150008; passing this id, 0x7f0c004d, to
	 * TextView.setText(int) would not name a string resource.
	 */
	public static int zw_res2_btn_login = 0x7f0c004d;

	public static int zw_res2_btn_pay_cancel = 0x7f0c004e;

	public static int zw_res2_btn_pay_continue = 0x7f0c004f;

	/**
	 * R$string.zw_res2_btn_reg (0x7f15000a) shares this name; only this value 0x7f0c0050
	 * identifies the view.
	 */
	public static int zw_res2_btn_reg = 0x7f0c0050;

	public static int zw_res2_btn_sure = 0x7f0c0051;

	public static int zw_res2_chk_agreement = 0x7f0c0052;

	public static int zw_res2_chk_next_remind = 0x7f0c0053;

	public static int zw_res2_chk_password = 0x7f0c0054;

	public static int zw_res2_common_webview = 0x7f0c0055;

	/**
	 * R$string.zw_res2_customer_service (0x7f15000d) is the text resource; this 0x7f0c0056
	 * identifies a view.
	 */
	public static int zw_res2_customer_service = 0x7f0c0056;

	public static int zw_res2_etx_account = 0x7f0c0057;

	public static int zw_res2_etx_one_key_register_pwd = 0x7f0c0058;

	public static int zw_res2_etx_phone = 0x7f0c0059;

	public static int zw_res2_etx_pwd = 0x7f0c005a;

	public static int zw_res2_etx_verify_code = 0x7f0c005b;

	public static int zw_res2_feedback_ll_qq_1 = 0x7f0c005c;

	public static int zw_res2_feedback_ll_qq_2 = 0x7f0c005d;

	public static int zw_res2_feedback_ll_tel_1 = 0x7f0c005e;

	public static int zw_res2_feedback_ll_tel_2 = 0x7f0c005f;

	public static int zw_res2_feedback_tv_qq_1 = 0x7f0c0060;

	public static int zw_res2_feedback_tv_qq_2 = 0x7f0c0061;

	public static int zw_res2_feedback_tv_tel_1 = 0x7f0c0062;

	public static int zw_res2_feedback_tv_tel_2 = 0x7f0c0063;

	public static int zw_res2_feedback_tv_time = 0x7f0c0064;

	public static int zw_res2_flyt_fragment_container = 0x7f0c0065;

	public static int zw_res2_group_tab = 0x7f0c0066;

	public static int zw_res2_iv_account_unflod = 0x7f0c0067;

	public static int zw_res2_iv_service = 0x7f0c0068;

	public static int zw_res2_ll_account_register = 0x7f0c0069;

	public static int zw_res2_ll_container_fragment = 0x7f0c006a;

	public static int zw_res2_ll_forget_pwd = 0x7f0c006b;

	public static int zw_res2_ll_phone_register = 0x7f0c006c;

	public static int zw_res2_llyt_login_account = 0x7f0c006d;

	/**
	 * R$layout.zw_res2_lv_account (0x7f0f0026) is a layout with the same name; this 0x7f0c006e
	 * only works for view lookups.
	 */
	public static int zw_res2_lv_account = 0x7f0c006e;

	public static int zw_res2_other_login = 0x7f0c006f;

	public static int zw_res2_permission_phone = 0x7f0c0070;

	public static int zw_res2_permission_storage = 0x7f0c0071;

	public static int zw_res2_qq = 0x7f0c0072;

	public static int zw_res2_qq_ll = 0x7f0c0073;

	public static int zw_res2_rbtn_tab_account_login = 0x7f0c0074;

	public static int zw_res2_rbtn_tab_one_key_login = 0x7f0c0075;

	public static int zw_res2_rbtn_tab_phone_login = 0x7f0c0076;

	public static int zw_res2_rl_titlebar = 0x7f0c0077;

	public static int zw_res2_setting = 0x7f0c0078;

	public static int zw_res2_setting_bg = 0x7f0c0079;

	public static int zw_res2_split_line = 0x7f0c007a;

	public static int zw_res2_title = 0x7f0c007b;

	public static int zw_res2_tv_item = 0x7f0c007c;

	public static int zw_res2_tv_message = 0x7f0c007d;

	public static int zw_res2_tv_protocol = 0x7f0c007e;

	public static int zw_res2_tv_service = 0x7f0c007f;

	public static int zw_res2_tx_one_key_register_account = 0x7f0c0080;

	public static int zw_res3_common_webview = 0x7f0c0081;

	public static int zw_reset_pwd_btn_submit = 0x7f0c0082;

	public static int zw_rl_platform_score = 0x7f0c0083;

	/**
	 * zw_rl_titlebar (0x7f0c0084) and zw_res2_rl_titlebar (0x7f0c0077) are separate ids, so code
	 * working on a title bar must use the one its layout declares.
	 */
	public static int zw_rl_titlebar = 0x7f0c0084;

	public static int zw_scrollView1 = 0x7f0c0085;

	public static int zw_textView2 = 0x7f0c0086;

	public static int zw_textView4 = 0x7f0c0087;

	public static int zw_tv_loading_remind = 0x7f0c0088;

	public static int zw_tv_platform_score = 0x7f0c0089;

	/**
	 * The last entry, 0x8a, makes 138 ids in this class.
	 */
	public static int zw_tv_value_platform_score = 0x7f0c008a;
	
	/**
	 * The private constructor stops instances; only the static fields are used.
	 */
	private R$id() {}

}
