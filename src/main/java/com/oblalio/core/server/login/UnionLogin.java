/*
 * Logs a user in either by phone and verify code or by account and password, then forwards the
 * server's answer to the caller's callback. For account login, a placeholder password is swapped
 * for the one UserDao has stored. The "is_remember_password" preference then decides whether the
 * stored password is blanked before the request or saved after a success. Phone login touches
 * neither UserDao nor the preferences.
 */
package com.oblalio.core.server.login;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ILogin;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.PreferenceUtil;

import java.util.Map;

public class UnionLogin implements ILogin {

    public UnionLogin() {
    }

    @Override
    public void login(final Context context, final UserInfo userInfo,
                      final UnionCallBack<LoginResponse> unionCallBack) {
        // Phone login is chosen only when a phone number is set and the account is empty. If both
        // are set, the account path wins.
        if (!TextUtils.isEmpty(userInfo.getTelNum()) && TextUtils.isEmpty(userInfo.getUserAccount())) {
            phoneLogin(context, userInfo, unionCallBack);
            return;
        }
        final UserDao userDao = UserDao.getInstance(context);
        // The stored password is read before clearPassword can run; reversing these steps would
        // blank the stored password first and send an empty one.
        if (userInfo.getPassword().equals(UserInfo.PASSWORD_REPLACE)) {
            String pwd = userDao.findPassword(userInfo.getUserAccount());
            userInfo.setPassword(pwd);
        }
        // With remembering off, the stored password for this account is overwritten with an empty
        // string before the request, so it is cleared even if the login then fails.
        if (!PreferenceUtil.getBoolean(context.getApplicationContext(),
                "is_remember_password")) {
            clearPassword(context, userInfo);
        }
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("login_password", userInfo.getPassword());
        data.put("login_username", userInfo.getUserAccount());
        data.put("scope", "base");
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().login(data, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // The caller's onSuccess runs before the "cur" entry is updated and the password
                // is saved.
                unionCallBack.onSuccess(loginResponse);
                userDao.update("cur", userInfo.getUserAccount());
                if (PreferenceUtil.getBoolean(context.getApplicationContext(),
                        "is_remember_password")) {
                    savePassword(context, userInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The "cur" update runs on failure too, so it follows every account login attempt
                // whatever its outcome.
                userDao.update("cur", userInfo.getUserAccount());
                unionCallBack.onFailure(msg);
            }
        });
    }

    private void phoneLogin(Context context, UserInfo userInfo,
                            final UnionCallBack<LoginResponse> unionCallBack) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        data.put("verifycode", userInfo.getVerifyCode());
        data.put("scope", "base");
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().loginByPhone(data, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                unionCallBack.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(String msg) {
                unionCallBack.onFailure(msg);
            }
        });
    }

    /**
     * Updates the stored entry when the account is already known and adds one otherwise, so there
     * is never a second entry for the same account.
     */
    private void savePassword(Context context, UserInfo userInfo) {
        String username = userInfo.getUserAccount();
        String password = userInfo.getPassword();
        UserDao userDao = UserDao.getInstance(context);
        if (userDao.findUserAccount(username)) {
            userDao.update(username, password);
        } else {
            userDao.add(username, password);
        }
    }

    /**
     * Same add-or-update flow as savePassword but with an empty password, so the account has an
     * entry afterwards even if it had none.
     */
    private void clearPassword(Context context, UserInfo userInfo) {
        String username = userInfo.getUserAccount();
        String password = "";
        UserDao userDao = UserDao.getInstance(context);
        if (userDao.findUserAccount(username)) {
            userDao.update(username, password);
        } else {
            userDao.add(username, password);
        }
    }
}
