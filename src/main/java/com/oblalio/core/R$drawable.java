/*
 * Maps drawable names to Android resource ids for calls such as ImageView.setImageResource,
 * View.setBackgroundResource or ContextCompat.getDrawable; the int only identifies the image, and
 * those calls do the loading. In 0x7f09002c the top byte 0x7f is the package, 0x09 the resource
 * type and 0x002c the entry; entries here run from 0x0001 to 0x005f with no gap. The fields are
 * not final, so they are read at run time rather than inlined as constants.
 */
package com.oblalio.core;

public final class R$drawable {
    public static int zw_anim_background = 0x7f090001;
    public static int zw_arrow_icon = 0x7f090002;
    public static int zw_avatar_default = 0x7f090003;
    public static int zw_bind_iv_phone = 0x7f090004;
    public static int zw_bind_iv_verify_code = 0x7f090005;
    public static int zw_btn_back = 0x7f090006;
    public static int zw_btn_bind_phone = 0x7f090007;
    public static int zw_btn_latest_news = 0x7f090008;
    public static int zw_btn_my_gift = 0x7f090009;
    public static int zw_btn_recharge_record = 0x7f09000a;
    public static int zw_btn_retrieve_pwd = 0x7f09000b;
    public static int zw_button_green = 0x7f09000c;
    public static int zw_button_green_default = 0x7f09000d;
    public static int zw_button_green_press = 0x7f09000e;
    public static int zw_common_rounded_corner_btn = 0x7f09000f;
    /**
     * zw_core_toast here is 0x7f090010, while R$layout.zw_core_toast is 0x7f0f0006; one name in
     * two classes gives two unrelated ids, and handing this one to an inflater refers to a
     * drawable, not a layout.
     */
    public static int zw_core_toast = 0x7f090010;
    /**
     * R$id has zw_feedback_iv_FAQ in capitals; Java names are case sensitive, so that field
     * (0x7f0c0013) and this one (0x7f090011) are separate resources.
     */
    public static int zw_feedback_iv_faq = 0x7f090011;
    /**
     * zw_feedback_iv_logo and zw_feedback_iv_vip_intro also exist in R$id as 0x7f0c0014 and
     * 0x7f0c0015; those name views, these name images, so findViewById needs the R$id fields and
     * setImageResource these.
     */
    public static int zw_feedback_iv_logo = 0x7f090012;
    public static int zw_feedback_iv_qq = 0x7f090013;
    public static int zw_feedback_iv_tel = 0x7f090014;
    public static int zw_feedback_iv_time = 0x7f090015;
    public static int zw_feedback_iv_vip_intro = 0x7f090016;
    public static int zw_find_iv_new_pwd = 0x7f090017;
    public static int zw_image_float_left = 0x7f090018;
    public static int zw_image_float_logo = 0x7f090019;
    public static int zw_image_float_menu_bg = 0x7f09001a;
    public static int zw_image_float_right = 0x7f09001b;
    public static int zw_intro = 0x7f09001c;
    public static int zw_list_divider = 0x7f09001d;
    public static int zw_list_item_click = 0x7f09001e;
    public static int zw_loading_progressbar = 0x7f09001f;
    public static int zw_logo_3 = 0x7f090020;
    public static int zw_menu_account = 0x7f090021;
    public static int zw_menu_bg = 0x7f090022;
    public static int zw_menu_fb = 0x7f090023;
    public static int zw_menu_gift = 0x7f090024;
    public static int zw_menu_vip = 0x7f090025;
    public static int zw_password_clear = 0x7f090026;
    public static int zw_platform_score = 0x7f090027;
    public static int zw_res2_account = 0x7f090028;
    public static int zw_res2_account_unfold = 0x7f090029;
    public static int zw_res2_agreement_check = 0x7f09002a;
    public static int zw_res2_agreement_not_check = 0x7f09002b;
    /**
     * R$id.zw_res2_back (0x7f0c0047) shares this name but not this value 0x7f09002c; the class
     * qualifier decides which resource a call gets.
     */
    public static int zw_res2_back = 0x7f09002c;
    public static int zw_res2_bg_logo = 0x7f09002d;
    public static int zw_res2_bg_logo_2 = 0x7f09002e;
    public static int zw_res2_c = 0x7f09002f;
    public static int zw_res2_circular_blue = 0x7f090030;
    public static int zw_res2_circular_blue_bg = 0x7f090031;
    public static int zw_res2_circular_white = 0x7f090032;
    public static int zw_res2_circular_white_bg = 0x7f090033;
    public static int zw_res2_color = 0x7f090034;
    public static int zw_res2_color1 = 0x7f090035;
    public static int zw_res2_color2 = 0x7f090036;
    public static int zw_res2_common_fragment_shape_bg = 0x7f090037;
    public static int zw_res2_container_shape_bg = 0x7f090038;
    public static int zw_res2_feedback_iv_qq = 0x7f090039;
    public static int zw_res2_feedback_iv_tel = 0x7f09003a;
    public static int zw_res2_feedback_iv_time = 0x7f09003b;
    public static int zw_res2_logo = 0x7f09003c;
    public static int zw_res2_lv_item_account = 0x7f09003d;
    public static int zw_res2_mobile = 0x7f09003e;
    public static int zw_res2_other_login_arrow = 0x7f09003f;
    public static int zw_res2_password_hide = 0x7f090040;
    public static int zw_res2_password_show = 0x7f090041;
    public static int zw_res2_phone = 0x7f090042;
    public static int zw_res2_protocol_shape_bg = 0x7f090043;
    public static int zw_res2_pwd = 0x7f090044;
    public static int zw_res2_radiogroup_shape_bg = 0x7f090045;
    public static int zw_res2_rbtn_account_checked = 0x7f090046;
    public static int zw_res2_rbtn_account_normal = 0x7f090047;
    public static int zw_res2_rbtn_phone_checked = 0x7f090048;
    public static int zw_res2_rbtn_phone_normal = 0x7f090049;
    public static int zw_res2_rbtn_quick_checked = 0x7f09004a;
    public static int zw_res2_rbtn_quick_normal = 0x7f09004b;
    public static int zw_res2_selector_checkbox_agreement = 0x7f09004c;
    public static int zw_res2_selector_checkbox_password = 0x7f09004d;
    public static int zw_res2_selector_rbtn_account = 0x7f09004e;
    public static int zw_res2_selector_rbtn_one_key = 0x7f09004f;
    public static int zw_res2_selector_rbtn_phone = 0x7f090050;
    public static int zw_res2_selector_rbtn_text_color = 0x7f090051;
    public static int zw_res2_service = 0x7f090052;
    public static int zw_res2_shape_btn_cyan_default = 0x7f090053;
    public static int zw_res2_shape_btn_get_verify_code = 0x7f090054;
    public static int zw_res2_shape_edit_text = 0x7f090055;
    public static int zw_res2_shape_lv_bg = 0x7f090056;
    public static int zw_res2_storage = 0x7f090057;
    /**
     * The zw_res3_image_float_* ids (0x7f090058 to 0x7f09005a) and the zw_image_float_* ids
     * (0x7f090018, 0x7f090019, 0x7f09001b) are distinct ints, each naming its own image.
     */
    public static int zw_res3_image_float_left = 0x7f090058;
    public static int zw_res3_image_float_logo = 0x7f090059;
    public static int zw_res3_image_float_right = 0x7f09005a;
    public static int zw_res3_progressbar = 0x7f09005b;
    public static int zw_shape_edit_text = 0x7f09005c;
    public static int zw_vip_user = 0x7f09005d;
    public static int zw_welfare_rl_game_gift = 0x7f09005e;
    public static int zw_welfare_rl_score_exchange = 0x7f09005f;

    /**
     * The private constructor stops instances; the class only carries static fields.
     */
    private R$drawable() {}
}
