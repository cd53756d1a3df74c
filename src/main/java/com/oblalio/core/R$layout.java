/*
 * Maps layout names to resource ids for Activity.setContentView, LayoutInflater.inflate and
 * similar calls; inflating turns the id into a view tree whose views are then reached through R$id
 * values. Ids run from 0x7f0f0001 to 0x7f0f002f with no gap, and the fields are not final, so they
 * are read at run time.
 */
package com.oblalio.core;

public final class R$layout {
    public static int zw_activity_common_fragment_container = 0x7f0f0001;
    public static int zw_activity_common_webview = 0x7f0f0002;
    public static int zw_activity_feedback = 0x7f0f0003;
    public static int zw_activity_find_pwd = 0x7f0f0004;
    public static int zw_activity_welfare = 0x7f0f0005;
    public static int zw_core_toast = 0x7f0f0006;
    public static int zw_dialog_loading = 0x7f0f0007;
    public static int zw_fragment_bind_phone = 0x7f0f0008;
    public static int zw_fragment_disbind_phone = 0x7f0f0009;
    public static int zw_fragment_exbind_phone = 0x7f0f000a;
    public static int zw_fragment_real_name = 0x7f0f000b;
    public static int zw_fragment_reset_pass = 0x7f0f000c;
    public static int zw_fragment_usercenter = 0x7f0f000d;
    public static int zw_layout_include_paltform_score = 0x7f0f000e;
    public static int zw_layout_include_user = 0x7f0f000f;
    /**
     * zw_lv_account (0x7f0f0010) and zw_res2_lv_account (0x7f0f0026) share names with R$id fields;
     * only these layout values are valid for setContentView or inflate.
     */
    public static int zw_lv_account = 0x7f0f0010;
    public static int zw_lv_account_item = 0x7f0f0011;
    public static int zw_res2_activity_container_fragment = 0x7f0f0012;
    public static int zw_res2_activity_exit = 0x7f0f0013;
    public static int zw_res2_activity_fragment_common_container = 0x7f0f0014;
    public static int zw_res2_activity_real_name = 0x7f0f0015;
    public static int zw_res2_checkbox_password = 0x7f0f0016;
    public static int zw_res2_dialog_pay_quit = 0x7f0f0017;
    /**
     * zw_res2_dialog_pay_real_name (0x7f0f0018) and zw_res2_dialog_pay_realname (0x7f0f0019)
     * differ by one underscore yet are separate layouts, so choosing one field over the other
     * inflates a different file.
     */
    public static int zw_res2_dialog_pay_real_name = 0x7f0f0018;
    public static int zw_res2_dialog_pay_realname = 0x7f0f0019;
    public static int zw_res2_dialog_permission = 0x7f0f001a;
    public static int zw_res2_fragment_account_login = 0x7f0f001b;
    public static int zw_res2_fragment_account_register = 0x7f0f001c;
    public static int zw_res2_fragment_bind_phone = 0x7f0f001d;
    public static int zw_res2_fragment_feedback = 0x7f0f001e;
    public static int zw_res2_fragment_forget_pwd = 0x7f0f001f;
    public static int zw_res2_fragment_login = 0x7f0f0020;
    public static int zw_res2_fragment_one_key_login = 0x7f0f0021;
    public static int zw_res2_fragment_one_key_register = 0x7f0f0022;
    public static int zw_res2_fragment_phone_login = 0x7f0f0023;
    public static int zw_res2_fragment_phone_register = 0x7f0f0024;
    public static int zw_res2_fragment_protocol = 0x7f0f0025;
    public static int zw_res2_lv_account = 0x7f0f0026;
    public static int zw_res2_tv_lv_account_item = 0x7f0f0027;
    public static int zw_res3_activity_center = 0x7f0f0028;
    public static int zw_res3_activity_container_fragment = 0x7f0f0029;
    public static int zw_res3_activity_fragment_common_container = 0x7f0f002a;
    public static int zw_res3_dialog_loading = 0x7f0f002b;
    public static int zw_res3_dialog_pay_real_name = 0x7f0f002c;
    public static int zw_res3_popup_guide = 0x7f0f002d;
    public static int zw_res3_widget_float_view = 0x7f0f002e;
    /**
     * zw_widget_float_view (0x7f0f002f) and zw_res3_widget_float_view (0x7f0f002e) are two
     * distinct layouts.
     */
    public static int zw_widget_float_view = 0x7f0f002f;

    /**
     * The private constructor stops instances of this holder class.
     */
    private R$layout() {}
}
