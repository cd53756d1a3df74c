/*
 * Holds two lists of UserFunctionBean entries and an int flag, set and read through plain
 * accessors.
 */
package com.oblalio.core.common.bean;

import java.util.ArrayList;
import java.util.List;

public class UiFunctionBean {

    /** 首页功能*/
    private List<UserFunctionBean> index = new ArrayList<>();

    /** 游戏礼包*/
    private List<UserFunctionBean> gift = new ArrayList<>();

    /** 是否显示平台积分*/
    private int show_platform_score;


    /**
     * Both lists start empty, so the getters return non-null lists unless a setter is given null.
     * The setter keeps the given list itself rather than copying it.
     */
    public void setIndex(List<UserFunctionBean> index) {
        this.index = index;
    }

    public void setGift(List<UserFunctionBean> gift) {
        this.gift = gift;
    }

    /**
     * The flag is an int and reads 0 until set.
     */
    public void setShow_platform_score(int show_platform_score) {
        this.show_platform_score = show_platform_score;
    }

    public List<UserFunctionBean> getGift() {
        return gift;
    }

    public List<UserFunctionBean> getIndex() {
        return index;
    }

    public int getShow_platform_score() {
        return show_platform_score;
    }
}
