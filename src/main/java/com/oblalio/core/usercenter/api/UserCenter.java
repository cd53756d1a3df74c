/*
 * Implements IUserCenter by driving a FloatViewManager. init stores the context and creates the
 * manager. show, hide and release forward to that manager only after init has run. Before init,
 * show and hide log a warning and release does nothing.
 */
package com.oblalio.core.usercenter.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.IUserCenter;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.widget.FloatViewManager;
import com.oblalio.core.utils.LogUtil;

/**
 * UserCenter Implementation Class
 * 用户中心实例
 */
public class UserCenter implements IUserCenter {
    private Context mContext;
    private boolean isInit = false;
    private FloatViewManager mFloatWindowManager;

    @Override
    public void init(Context context) {
        // The flag is set before the manager exists and is never cleared in this class, so show,
        // hide and release still reach the same manager after release.
        isInit = true;
        mContext = context;
        mFloatWindowManager = new FloatViewManager(mContext);
    }

    @Override
    public void setUserInfo(UnionUserInfo userInfo) {
    }

    @Override
    public void showFloatWindow(Context context) throws Exception {
        if(isInit){
            Log.d("UserCenterInfo", "UserCenter showFloatWindow");
            // Exceptions from the manager are not caught here; they propagate to the caller
            // through the declared throws clause.
            mFloatWindowManager.show();
        }else{
            LogUtil.w("UserCenter is not init");
        }
    }

    @Override
    public void hideFloatWindow(Context context) throws Exception {
        if(isInit){
            Log.d("UserCenterInfo", "UserCenter hideFloatWindow");
            mFloatWindowManager.hide();
        }else{
            LogUtil.w("UserCenter is not init");
        }
    }

    @Override
    public void release() throws Exception {
        if(isInit) {
            mFloatWindowManager.release();
            Log.d("UserCenterInfo", "UserCenter release");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception {

    }

    @Override
    public void registerLogoutCallback(UnionCallBack callBack) throws Exception {

    }
}
