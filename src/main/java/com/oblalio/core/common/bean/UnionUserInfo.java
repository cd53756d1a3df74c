/*
 * Serializable holder for a logged-in user's id, account, access token, app id, channel and VIP
 * flag, filled through setters and read back through getters. Every field is null or false until
 * it is set. No explicit serialVersionUID is declared, so the runtime derives one from the class
 * structure, and adding or changing members changes it.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

/**
 * @Desc： 自玩用户登录信息保存
 */
public class UnionUserInfo implements Serializable {

    /**
     * 自玩用户id
     */
    private String union_user_id;
    /**
     * 自玩用户账号
     */
    private String union_user_account;
    /**
     * 自玩凭证
     */
    private String access_token;
    /**
     * 自玩游戏标识
     */
    private String union_app_id;
    /**
     * 自玩渠道标识
     */
    private String union_channel;

    /**
     * 判断当前用户是否是VIP用户
     */
    private boolean isVip;

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    /**
     * The boolean is exposed as setVip and isVip while the field itself is named isVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }

    public boolean isVip() {
        return isVip;
    }
}
