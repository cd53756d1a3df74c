/*
 * Maps dimension names to resource ids, not sizes; a pixel value comes from a lookup such as
 * Resources.getDimensionPixelSize or getDimension. Ids run from 0x7f080001 to 0x7f080013, one per
 * field with no gap.
 */
package com.oblalio.core;

public final class R$dimen {
    public static int zw_res2_btn_height = 0x7f080001;
    public static int zw_res2_check_box_protocol_margin = 0x7f080002;
    public static int zw_res2_check_box_protocol_width = 0x7f080003;
    public static int zw_res2_edge_width = 0x7f080004;
    public static int zw_res2_etx_height = 0x7f080005;
    public static int zw_res2_left_tab_width = 0x7f080006;
    public static int zw_res2_logo_height = 0x7f080007;
    public static int zw_res2_main_height = 0x7f080008;
    public static int zw_res2_main_width = 0x7f080009;
    public static int zw_res2_margin_protocol_width = 0x7f08000a;
    public static int zw_res2_right_padding_16 = 0x7f08000b;
    public static int zw_res2_split_line_margin = 0x7f08000c;
    public static int zw_res2_split_line_width = 0x7f08000d;
    public static int zw_res2_text_size_etx = 0x7f08000e;
    public static int zw_res2_text_size_left_tab = 0x7f08000f;
    public static int zw_res2_text_size_protocol = 0x7f080010;
    public static int zw_res2_view_padding_10 = 0x7f080011;
    public static int zw_res2_view_padding_8 = 0x7f080012;

    /**
     * Handing this id to a size setter unresolved would use 0x7f080013 as a pixel count, so
     * resolve it through Resources first.
     */
    public static int zw_text_size_title_bar_middle = 0x7f080013;
    private R$dimen() {}
}
