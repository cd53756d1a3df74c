/*
 * Routes a login to an ILogin implementation that LoginFactory picks by login type, and remembers
 * the calling Activity in a static SoftReference. LoginManager is a lazily created singleton.
 * LoginInnerCallback reads that stored Activity to mark the user as logged in, hide the progress
 * dialog, forward the result and notify observers. Because of this, login must have run before any
 * LoginInnerCallback method is invoked.
 */
package com.oblalio.core.server.login;

import android.app.Activity;
import android.content.Context;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.ILogin;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;

import java.lang.ref.SoftReference;

public class LoginManager {

    private static LoginManager sInstance;
    public static final String LOGIN_ON_BACK_PRESSED = "onBackPressed";

    private LoginManager() {
    }

    private static SoftReference<Activity> sActivity;

    public static LoginManager getInstance() {
        if (null == sInstance) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void login(Context context, final UserInfo userInfo, int loginType,
                      final UnionCallBack<LoginResponse> callback) {
        LogUtil.d("LoginManager login, platform is = " + loginType);

        // The context is cast to Activity and kept softly reachable, so the Activity can still be
        // collected while a login request is pending.
        sActivity = new SoftReference<>((Activity) context);
        ILogin loginInstance = LoginFactory.getLoginInstance(loginType);
        // The callback is handed to the chosen implementation unchanged.
        loginInstance.login(context, userInfo, callback);
    }

    public class LoginInnerCallback implements UnionCallBack<LoginResponse> {

        private UnionCallBack unionCallBack;

        public LoginInnerCallback(UnionCallBack callback) {
            this.unionCallBack = callback;
        }

        @Override
        public void onSuccess(final LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            PreferenceUtil.putBoolean(sActivity.get().getApplicationContext(), "is_login", true);
            // Activity.runOnUiThread runs the Runnable at once when already on the UI thread.
            // Otherwise it posts it, in which case the observer notification below can happen
            // before the wrapped onSuccess.
            sActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.hideProgressDialog(sActivity.get());
                    unionCallBack.onSuccess(loginResponse);
                }
            });
            ObserverManager.getInstance().notifyObservers(
                    new EventMessage(UnionCode.ObserverEvent.ON_LOGIN_SUCCESS, sActivity));
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);
            // A back-press failure is forwarded as is, without touching the UI. Any other message
            // only hides the dialog and shows a toast, so the wrapped callback hears only of the
            // back-press case.
            if (msg.equals(LOGIN_ON_BACK_PRESSED)) {
                unionCallBack.onFailure(msg);
                return;
            }
            sActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.hideProgressDialog(sActivity.get());
                    UiUtil.showShortToast(sActivity.get(), "登录失败:" + msg);
                }
            });
        }
    }
}
