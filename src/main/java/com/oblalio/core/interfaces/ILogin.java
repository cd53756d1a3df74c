/*
 * Logs the given user in and reports a LoginResponse or a failure message through the callback.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.server.login.LoginResponse;

public interface ILogin {
    void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack);
}
