/*
 * Eagerly created, process-wide singleton holding the current user. getUserInfo never returns
 * null: if none is stored, even after setUserInfo(null), it creates and keeps an empty
 * UnionUserInfo.
 */
package com.oblalio.core.usercenter;

import com.oblalio.core.common.bean.UnionUserInfo;

public class UserManager {

    private static UserManager instance = new UserManager();

    private UserManager() {
    }

    private UnionUserInfo mUserInfo;

    public UnionUserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UnionUserInfo();
        }
        return mUserInfo;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public static UserManager getInstance() {
        return instance;
    }
}
