/*
 * Plain holder for contact details: lists of qq and tel entries plus single time_range and wechat
 * strings, each with a matching getter and setter and no checks.
 */
package com.oblalio.core.common.bean;

import java.util.List;

public class FeedbackInfo {
    private List<String> qq;     // qq联系方式
    private List<String> tel;    // 电话联系方式
    private String time_range;   // 联系时间
    private String wechat;       // 微信联系方式


    /**
     * Keeps the caller's list reference, so later changes to that list show through getQq; setTel
     * behaves the same.
     */
    public void setQq(List<String> qq) {
        this.qq = qq;
    }

    public void setTel(List<String> tel) {
        this.tel = tel;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public List<String> getQq() {
        return qq;
    }

    public List<String> getTel() {
        return tel;
    }

    public String getTime_range() {
        return time_range;
    }

    public String getWechat() {
        return wechat;
    }
}
