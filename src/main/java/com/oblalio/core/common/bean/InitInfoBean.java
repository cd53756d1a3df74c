/*
 * Holds five strings, tt_app_name, tt_app_id, tt_channel, horizontalImg and verticalImg, each with
 * a plain getter and setter and no validation; toString lists all of them.
 */
package com.oblalio.core.common.bean;

public class InitInfoBean {
    /**
     * Every field stays null until its setter runs, and toString then prints it as the text null.
     */
    private String tt_app_name;
    private String tt_app_id;
    private String tt_channel;
    private String horizontalImg;
    private String verticalImg;

    public void setTt_app_name(String tt_app_name) {
        this.tt_app_name = tt_app_name;
    }

    public void setTt_app_id(String tt_app_id) {
        this.tt_app_id = tt_app_id;
    }

    public void setTt_channel(String tt_channel) {
        this.tt_channel = tt_channel;
    }

    public void setHorizontalImg(String horizontalImg) {
        this.horizontalImg = horizontalImg;
    }

    public void setVerticalImg(String verticalImg) {
        this.verticalImg = verticalImg;
    }

    public String getHorizontalImg() {
        return horizontalImg;
    }

    public String getTt_app_id() {
        return tt_app_id;
    }

    public String getTt_app_name() {
        return tt_app_name;
    }

    public String getTt_channel() {
        return tt_channel;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, each value wrapped in single quotes.
        return "InitInfoBean{" +
                "tt_app_name='" + tt_app_name + '\'' +
                ", tt_app_id='" + tt_app_id + '\'' +
                ", tt_channel='" + tt_channel + '\'' +
                ", horizontalImg='" + horizontalImg + '\'' +
                ", verticalImg='" + verticalImg + '\'' +
                '}';
    }
}
