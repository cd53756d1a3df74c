/*
 * Lists the SDK calls a game makes: init and setLogoutCallBack, login, and onLoginRsp with the
 * user the game's server confirmed. It also covers pay, exit, logout, and four role events that
 * pass the role as a string. Login results are typed as LoginResponse. logout is varargs, so it
 * can be called with no callback at all.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.server.login.LoginResponse;

public interface IUnionSdk {
    void setLogoutCallBack(UnionCallBack unionCallBack);

    void init(Context context, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

    void onLoginRsp(Context context, UnionUserInfo userInfo);

    void logout(Context context, UnionCallBack... logoutInnerCallback);

    void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);

    void exit(Context context, ExitCallBack exitCallBack);

    void roleCreate(Context context, String roleInfo);

    void roleLogin(Context context, String roleInfo);

    void roleUpdate(Context context, String roleInfo);

    void roleLogout(Context context, String roleInfo);
}
