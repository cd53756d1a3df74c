/*
 * Maps style and theme names to resource ids, passed for example to Activity.setTheme, a Dialog
 * constructor that takes a theme id, or as a default style to view constructors. Values run from
 * 0x7f160001 to 0x7f160012, and the fields are not final.
 */
package com.oblalio.core;

public final class R$style {
    public static int dalan_text_view_black_left_padding = 0x7f160001;
    public static int noAnimation = 0x7f160002;
    public static int noAnimationTheme = 0x7f160003;
    public static int zw_load_dialog = 0x7f160004;
    public static int zw_res2_base_edittext = 0x7f160005;
    public static int zw_res2_btn_verification_code = 0x7f160006;
    public static int zw_res2_cyan_button = 0x7f160007;
    public static int zw_res2_cyan_button_low = 0x7f160008;
    public static int zw_res2_dialog_pay_quit_btn = 0x7f160009;
    public static int zw_res2_frame_llyt = 0x7f16000a;
    public static int zw_res2_frame_llyt_low = 0x7f16000b;
    public static int zw_res2_password_edittext = 0x7f16000c;
    public static int zw_res2_radio_button_tab = 0x7f16000d;
    public static int zw_res2_right_tab_llyt = 0x7f16000e;
    public static int zw_res2_text_view_black = 0x7f16000f;
    public static int zw_res2_tv_split_line = 0x7f160010;
    public static int zw_res2_verify_code = 0x7f160011;
    /**
     * R$layout.zw_res3_dialog_loading (0x7f0f002b) shares this name; a Dialog constructor wants
     * this style id, setContentView the layout one.
     */
    public static int zw_res3_dialog_loading = 0x7f160012;
    private R$style() {}
}
