/*
 * The float-window user centre. UserCenterAdapter calls init in its constructor and catches and
 * prints what show, hide, release and onActivityResult throw; registerLogoutCallback may throw as
 * well.
 */
package com.oblalio.core.interfaces;

import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.UnionUserInfo;

public interface IUserCenter {
    void init(Context context);

    void setUserInfo(UnionUserInfo userInfo);

    void showFloatWindow(Context context) throws Exception;

    void hideFloatWindow(Context context) throws Exception;

    void release() throws Exception;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception;

    void registerLogoutCallback(UnionCallBack callBack) throws Exception;
}
