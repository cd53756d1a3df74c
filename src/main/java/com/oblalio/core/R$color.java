/*
 * Maps color names to Android resource ids, not to color values, so each id must be resolved with
 * a call such as Context.getColor or ContextCompat.getColor before use as an ARGB int. Every value
 * has the form 0x7f06NNNN: the top byte 0x7f is the package, 0x06 the resource type and the low
 * half the entry, counted here from 0x0001 to 0x001d with no gap.
 */
package com.oblalio.core;

public final class R$color {
    /**
     * The fields are static but not final, so Java does not inline them into callers as constants;
     * callers read the current value at run time, and any code can reassign it.
     */
    public static int bt_uc_transparent = 0x7f060001;
    public static int zw_button_blue_default = 0x7f060002;
    public static int zw_button_blue_press = 0x7f060003;
    public static int zw_button_white_default = 0x7f060004;
    public static int zw_button_white_press = 0x7f060005;
    public static int zw_list_item_click_drawable = 0x7f060006;
    public static int zw_list_item_click_focused = 0x7f060007;
    public static int zw_list_item_click_pressed = 0x7f060008;
    public static int zw_main_color = 0x7f060009;
    public static int zw_main_color_background = 0x7f06000a;
    public static int zw_main_color_driver = 0x7f06000b;
    public static int zw_main_color_pressed = 0x7f06000c;
    public static int zw_res2_bg_account = 0x7f06000d;
    public static int zw_res2_bg_main_color = 0x7f06000e;
    public static int zw_res2_black = 0x7f06000f;
    public static int zw_res2_exit_background = 0x7f060010;
    public static int zw_res2_exit_btn_gray = 0x7f060011;
    public static int zw_res2_frame_gray_white = 0x7f060012;
    public static int zw_res2_split_line_gray_white = 0x7f060013;
    public static int zw_res2_text_color_left_tab = 0x7f060014;
    public static int zw_res2_text_gray_black = 0x7f060015;
    public static int zw_res2_text_main_color = 0x7f060016;
    public static int zw_res2_title_color = 0x7f060017;
    public static int zw_res2_white = 0x7f060018;
    public static int zw_text_color_dark = 0x7f060019;
    public static int zw_text_color_light = 0x7f06001a;
    public static int zw_text_color_normal = 0x7f06001b;
    public static int zw_uc_transparent = 0x7f06001c;

    /**
     * Passing 0x7f06001d straight to a setter that expects a color would use it as ARGB, giving a
     * color unrelated to the resource.
     */
    public static int zw_white = 0x7f06001d;
    private R$color() {}
}
