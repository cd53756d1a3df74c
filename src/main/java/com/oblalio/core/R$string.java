/*
 * Maps string names to resource ids; the text comes from Context.getString or
 * TextView.setText(int), while converting the int itself gives digits, for example 0x7f150001 for
 * app_name prints as 2132082689. Ids run from 0x7f150001 to 0x7f150025, and the fields are not
 * final, so they are read at run time.
 */
package com.oblalio.core;

public final class R$string {
    public static int app_name = 0x7f150001;
    public static int zw_res2_account_login = 0x7f150002;
    public static int zw_res2_account_register = 0x7f150003;
    public static int zw_res2_bind_btn_sure = 0x7f150004;
    public static int zw_res2_bind_phone = 0x7f150005;
    public static int zw_res2_bind_phone_sure = 0x7f150006;
    public static int zw_res2_btn_cancel = 0x7f150007;
    public static int zw_res2_btn_login = 0x7f150008;
    public static int zw_res2_btn_ok = 0x7f150009;
    /**
     * zw_res2_btn_reg (0x7f15000a) and zw_res2_btn_register (0x7f15000b) are two separate strings;
     * R$id.zw_res2_btn_reg (0x7f0c0050) names a view, so it cannot stand in for either.
     */
    public static int zw_res2_btn_reg = 0x7f15000a;
    public static int zw_res2_btn_register = 0x7f15000b;
    public static int zw_res2_confirm_exit = 0x7f15000c;
    public static int zw_res2_customer_service = 0x7f15000d;
    public static int zw_res2_dialog_pay_quit_btn_close = 0x7f15000e;
    public static int zw_res2_dialog_pay_quit_btn_continue = 0x7f15000f;
    public static int zw_res2_dialog_pay_quit_text_detail = 0x7f150010;
    public static int zw_res2_dialog_pay_realname_btn_close = 0x7f150011;
    public static int zw_res2_dialog_pay_realname_btn_continue = 0x7f150012;
    public static int zw_res2_dialog_pay_realname_text_detail = 0x7f150013;
    public static int zw_res2_feedback = 0x7f150014;
    public static int zw_res2_find_pwd = 0x7f150015;
    public static int zw_res2_forget_pwd = 0x7f150016;
    public static int zw_res2_get_verification_code = 0x7f150017;
    public static int zw_res2_input_account = 0x7f150018;
    public static int zw_res2_input_password = 0x7f150019;
    public static int zw_res2_input_phone = 0x7f15001a;
    public static int zw_res2_input_verify_code = 0x7f15001b;
    public static int zw_res2_mima = 0x7f15001c;
    public static int zw_res2_next_no_remind = 0x7f15001d;
    public static int zw_res2_one_key_login = 0x7f15001e;
    public static int zw_res2_password_instruction = 0x7f15001f;
    public static int zw_res2_phone_login = 0x7f150020;
    public static int zw_res2_phone_register = 0x7f150021;
    public static int zw_res2_protocol_title = 0x7f150022;
    public static int zw_res2_string_filter = 0x7f150023;
    public static int zw_res2_user_agreement = 0x7f150024;
    public static int zw_res2_wenti = 0x7f150025;

    /**
     * The private constructor stops instances of this holder class.
     */
    private R$string() {}
}
