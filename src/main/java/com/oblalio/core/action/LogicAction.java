/*
 * Carries out the SDK's flows. init activates the SDK on the server and picks the game-right image
 * by orientation, while login and exit only open screens. After login, checkRealName leads to
 * checkBindTel, which ends either by opening the bind-phone page or by posting
 * HeartbeatEvent(true); logout posts HeartbeatEvent(false). mContext is shared: setContext, init
 * and login overwrite it, and every page opened later on the main thread uses whichever context
 * was set last. The inner classes adapt the caller's callback: one moves results to the main
 * thread, one forwards them as they come, and one releases the user centre before reporting an
 * exit.
 */
package com.oblalio.core.action;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * What UnionSDK's calls do. Server replies arrive on OkHttp threads; what they open goes to the
 * main thread.
 */
public class LogicAction {
    /**
     * One handler on the main looper, shared by all instances; runnables posted to it run on the
     * main thread in the order they were posted.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private final UiAction mUiAction = new UiAction();
    private final AccountManager mAccountManager = new AccountManager();

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work
     * finishes rather than inside it.
     */
    private static void onMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /** Reads the settings, activates the SDK on the server and keeps what the server gives. */
    public void init(Context context, final InitInnerCallback callback) {
        mContext = context;
        SdkInfo.getInstance().init(context);
        DeviceInfo.getInstance().init(context);
        // Orientation is read now, before the request, so the image chosen matches the orientation
        // at the time of the call, not when the reply arrives.
        final boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // The sign is computed before extra is added, so extra is sent but not signed.
        Map<String, Object> data = ServiceInfo.putSignAndExtraData(ServiceInfo.getServerPublicParams());
        AccountHttpHelper.getInstance().activate(data, new UnionCallBack<InitInfoBean>() {
            @Override
            public void onSuccess(InitInfoBean initInfoBean) {
                LogUtil.d("init " + initInfoBean);
                // The image is stored before the callback runs, so code reacting to init success
                // can already read it.
                SdkInfo.getInstance().setGameRight(landscape ? initInfoBean.getHorizontalImg() : initInfoBean.getVerticalImg());
                callback.onSuccess(initInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void login(Context context, LoginManager.LoginInnerCallback callback) {
        // Stored so that the pages opened later by checkRealName and checkBindTel use this
        // context.
        mContext = context;
        mUiAction.invokeLoginUI(context);
    }

    public void logout(Context context, UserCenterAdapter userCenterAdapter, LogoutInnerCallback callback) {
        // The steps run in this order: the stored login flag is cleared, the float window is
        // hidden if an adapter is given, and the heartbeat is told to stop. Then the callback, if
        // there is one, gets onSuccess(null) on the calling thread.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);
        if (userCenterAdapter != null) {
            userCenterAdapter.hideFloatWindow();
        }
        EventBus.getDefault().post(new HeartbeatEvent(false));
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void exit(Context context) {
        mUiAction.invokeExitUI(context);
    }

    public void roleBehavior(Context context, String roleInfo, int type) {
        // Uses the access token of the user UserManager holds now, so a user must already be
        // logged in.
        mAccountManager.roleBehavior(UserManager.getInstance().getUserInfo().getAccess_token(), roleInfo, type);
    }

    /** After login: real-name page, or the anti-addiction notice, then the bind-phone check. */
    public void checkRealName(final UserInfo userInfo, final UnionCallBack unionCallBack) {
        // Sends an empty amount and the scene "login".
        mAccountManager.checkRealName(userInfo.getUid(), "", "login", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(final RealNameBean realNameBean) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // A user without real name gets only the real-name page, and the
                        // bind-phone check is not run from here. A verified user sees the
                        // anti-addiction dialog and then goes through the bind check.
                        if (!realNameBean.isRealName()) {
                            mUiAction.invokeRealNameUI(mContext, realNameBean, userInfo);
                        } else {
                            mUiAction.invokeAntiAddictionDialog(mContext);
                            checkBindTel(userInfo, unionCallBack);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed check does not block login: it goes straight to the bind check, without
                // the dialog, on the thread that reported the failure.
                checkBindTel(userInfo, unionCallBack);
            }
        });
    }

    /** Before paying: real-name page, or the pay dialog with the server's tip, or the order. */
    public void checkRealName2(String uid, final UnionUserInfo unionUserInfo, final PayInfo payInfo,
                               final UnionCallBack unionCallBack) {
        // A UserInfo is built from the pay arguments because the real-name page needs the uid,
        // token and account.
        final UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setToken(unionUserInfo.getAccess_token());
        userInfo.setUserAccount(unionUserInfo.getUnion_user_account());
        // The whole-number charge is sent as text, e.g. 6 becomes "6", with the scene "pay".
        mAccountManager.checkRealName(uid, String.valueOf(payInfo.getTotal_charge()), "pay", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(final RealNameBean realNameBean) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!realNameBean.isRealName()) {
                            // Without real name, the order goes to the real-name page; otherwise
                            // the pay dialog opens with the server's reply.
                            mUiAction.invokeRealNameUI2(mContext, realNameBean, userInfo, unionUserInfo, payInfo);
                        } else {
                            mUiAction.invokePayDialog(mContext, realNameBean, unionUserInfo, payInfo);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // When the check fails, the order is placed directly. PayManager must be
                        // initialised with the user and the order before pay, which uses the
                        // order's own pay_type.
                        PayManager.getInstance().init(unionUserInfo, payInfo);
                        PayManager.getInstance().pay(mContext, payInfo, payInfo.getPay_type(), unionCallBack);
                    }
                });
            }
        });
    }

    /** An unbound phone opens the bind-phone page; otherwise the heartbeat starts. */
    public void checkBindTel(final UserInfo userInfo, UnionCallBack unionCallBack) {
        mAccountManager.checkBindTel(userInfo, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isBind) {
                // A bound phone posts the heartbeat event straight from the reply's thread; only
                // the bind page is moved to the main thread.
                if (isBind) {
                    EventBus.getDefault().post(new HeartbeatEvent(true));
                    return;
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mUiAction.invokeBindPhoneUI(mContext, userInfo.getToken(), userInfo.getUid());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed check is treated like a bound phone, so the heartbeat still starts.
                EventBus.getDefault().post(new HeartbeatEvent(true));
            }
        });
    }

    /**
     * An inner, not static, class: it must be created through a LogicAction instance, as
     * logicAction.new InitInnerCallback(cb). Both results reach the wrapped callback on the main
     * thread.
     */
    public class InitInnerCallback implements UnionCallBack {
        private final UnionCallBack unionCallBack;

        public InitInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(final Object o) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(o);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    /**
     * Passes results through on whichever thread delivers them.
     */
    public class LogoutInnerCallback implements UnionCallBack {
        private final UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object o) {
            unionCallBack.onSuccess(o);
        }

        @Override
        public void onFailure(String msg) {
            unionCallBack.onFailure(msg);
        }
    }

    public class ExitInnerCallback {
        private final UserCenterAdapter userCenterAdapter;
        private final ExitCallBack exitCallBack;

        public ExitInnerCallback(UserCenterAdapter userCenterAdapter, ExitCallBack exitCallBack) {
            this.userCenterAdapter = userCenterAdapter;
            this.exitCallBack = exitCallBack;
        }

        public void onContinueGame() {
            exitCallBack.onContinueGame();
        }

        /**
         * The user centre, when there is one, is released before the game hears of the exit.
         */
        public void onExitGame() {
            if (userCenterAdapter != null) {
                userCenterAdapter.release();
            }
            exitCallBack.onExitGame();
        }
    }
}
