/*
 * Plain holder for the float's configuration: the normal, left-collapsed and right-collapsed logo
 * addresses and the page opened on tap. The three icons start as null.
 */
package com.oblalio.core.usercenter.widget;

public class FloatMenu {
    private String icon = null; // 悬浮窗logo地址
    private String icon_left = null; // 悬浮窗收缩在左边时显示的logo地址
    private String icon_right = null;// 悬浮窗收缩在右边时显示的logo地址
    /**
     * Starts as the empty string rather than null, so getH5_url returns a non-null value until a
     * caller sets null.
     */
    private String h5_url = ""; //悬浮点击h5页面链接

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_left(String icon_left) {
        this.icon_left = icon_left;
    }

    public void setIcon_right(String icon_right) {
        this.icon_right = icon_right;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_left() {
        return icon_left;
    }

    public String getIcon_right() {
        return icon_right;
    }

}
