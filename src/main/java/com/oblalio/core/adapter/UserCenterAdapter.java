/*
 * Holds one user centre per adapter, initialised with the context in the constructor. Show, hide,
 * release and activity results catch any exception and print it, while setUserInfo passes straight
 * through. Activity results are also handed on to PayManager.
 */
package com.oblalio.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.IUserCenter;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.api.UserCenter;

/**
 * UnionSDK's handle on the user centre (the float icon); its failures are only printed.
 */
public class UserCenterAdapter {
    private final Context mContext;
    private final IUserCenter mUserCenter = new UserCenter();

    public UserCenterAdapter(Context context) {
        mContext = context;
        mUserCenter.init(context);
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserCenter.setUserInfo(userInfo);
    }

    public void showFloatWindow() {
        try {
            mUserCenter.showFloatWindow(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloatWindow() {
        try {
            mUserCenter.hideFloatWindow(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            mUserCenter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            mUserCenter.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pay step runs even if the user centre threw. It runs only when the adapter was built
        // with an Activity; with any other context, PayManager never sees the result.
        if (mContext instanceof Activity) {
            PayManager.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
        }
    }
}
