/*
 * Singleton entry point that a game calls for init, login, logout, pay, exit, role reporting and
 * activity lifecycle forwarding, handing most of the work to one LogicAction and, after init, to a
 * UserCenterAdapter. Game callbacks are wrapped into inner callback objects kept in public static
 * fields, so other SDK classes can reach the current logout, exit, pay and login handlers. The
 * call order matters: setLogoutCallBack must come before init, init creates the adapter that
 * onLoginRsp, logout and exit use, and onLoginRsp stores the user that pay later checks. onDestroy
 * clears the logout callback and the login flag, so a new session needs setLogoutCallBack and init
 * again.
 */
package com.oblalio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.oblalio.core.action.LogicAction;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.IActivityLifecycle;
import com.oblalio.core.interfaces.IUnionSdk;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.MiitHelper;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.log.JLog;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class UnionSDK implements IActivityLifecycle, IUnionSdk {
    /**
     * These static inner callbacks are shared with the rest of the SDK, and each is replaced
     * whenever its public method runs again, so only the most recent game callback is reached.
     */
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback = null;
    public static LogicAction.ExitInnerCallback sExitInnerCallback = null;
    public static PayManager.PayInnerCallback sPayInnerCallback = null;
    public static LoginManager.LoginInnerCallback sLoginInnerCallback = null;
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static UnionSDK sInstance;
    private LogicAction mLogicAction = new LogicAction();
    /**
     * Set only by onLoginRsp; pay checks its fields by reflection and passes it on to the
     * real-name check.
     */
    private UnionUserInfo mUserInfo;
    /**
     * Created in init with the init context; the lifecycle methods test it for null because they
     * can run before init.
     */
    private UserCenterAdapter mUserCenterAdapter;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        if (sInstance == null) {
            sInstance = new UnionSDK();
        }
        return sInstance;
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK setLogoutCallBack");
        // A null callback throws rather than failing through a callback, because there would be
        // nothing to report the failure to.
        if (unionCallBack == null) {
            String msg = "UnionSDK logout fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        // init refuses to proceed while this field is null, so this method must run first and must
        // run again after onDestroy resets it.
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(unionCallBack);
    }

    @Override
    public void init(final Context context, UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK init");
        LogicAction.InitInnerCallback initInnerCallback = mLogicAction.new InitInnerCallback(unionCallBack);
        /**********************获取OAID*************************/
        if(DeviceInfo.oaid==null||DeviceInfo.oaid=="UNKNOWN"){
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(@NonNull String OAID) {
                    // An empty id is stored as "UNKNOWN", which lets a later init call try the
                    // lookup again.
                    if(OAID.equals("")){
                        OAID = "UNKNOWN";
                    }
                    JLog.v("MSA OAID by init: ",OAID);
                    DeviceInfo.oaid=OAID;
                }
            });
            miitHelper.getDeviceIds(context);
        }
        /**********************获取OAID*************************/
        if (unionCallBack == null) {
            String msg = "UnionSDK init fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        if (context == null) {
            String msg = "UnionSDK init fail,context can not be null";
            LogUtil.e(msg);
            initInnerCallback.onFailure(msg);
            return;
        }
        // Enforces the order setLogoutCallBack then init; this also fails after onDestroy, which
        // sets the field back to null.
        if (sLogoutInnerCallback == null) {
            String msg = "UnionSDK init fail,請把setLogoutCallBack放在init接口前調用";
            LogUtil.e(msg);
            initInnerCallback.onFailure(msg);
            return;
        }
        // The floating-window adapter is created right after mLogicAction.init returns, whatever
        // result that init later reports.
        mLogicAction.init(context, initInnerCallback);
        //初始化悬浮窗
        mUserCenterAdapter = new UserCenterAdapter(context);
    }

    @Override
    public void login(Context context, UnionCallBack<LoginResponse> unionCallBack) {
        JLog.d("UnionSDK login");
        // Stored statically so the login flow started by mLogicAction.login can report back
        // through sLoginInnerCallback; a null context fails through it.
        sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            String msg = "UnionCallBack<LoginResponse> can not be null.";
            throw new RuntimeException(msg);
        }
        if (context == null) {
            String msg = "UnionSDK login fail,context can not be null";
            LogUtil.e(msg);
            sLoginInnerCallback.onFailure(msg);
            return;
        }
        mLogicAction.login(context, sLoginInnerCallback);
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + userInfo);
        // The account is replaced by the value UserDao keeps under the "cur" key, the current
        // account name that UiAction.invokeLoginUI also writes.
        userInfo.setUnion_user_account(UserDao.getInstance(context.getApplicationContext()).findPassword("cur"));
        mUserCenterAdapter.setUserInfo(userInfo);
        mUserInfo = userInfo;
        //存储用户数据到缓存
        UserManager.getInstance().setUserInfo(mUserInfo);
        //检测实名
        UserInfo user = new UserInfo();
        // checkRealName takes a UserInfo, so account, uid and token are copied into a new one from
        // the union user.
        user.setUserAccount(userInfo.getUnion_user_account());
        user.setUid(userInfo.getUnion_user_id());
        user.setToken(userInfo.getAccess_token());
        mLogicAction.checkRealName(user , null);
    }

    @Override
    public void logout(Context context, UnionCallBack... logoutInnerCallback) {
        // The varargs callbacks are not used; the logout result goes to sLogoutInnerCallback from
        // setLogoutCallBack, and the adapter is passed along with it.
        mLogicAction.logout(context, mUserCenterAdapter, sLogoutInnerCallback);
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, final UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + payInfo);
        // Wrapped before the null check; a null context fails through this wrapper, as does an
        // incomplete user info below.
        sPayInnerCallback = new PayManager.PayInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            String msg = "UnionSDK pay fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        if (context == null) {
            String msg = "UnionSDK pay fail,context can not be null";
            LogUtil.e(msg);
            sPayInnerCallback.onFailure(msg);
            return;
        }

        //判斷payInfo數據是否null
        Class payInfoClass = payInfo.getClass();
        Field[] payInfoFields = payInfoClass.getDeclaredFields();
        for (Field f : payInfoFields) {
            f.setAccessible(true);
            try {
                if (!f.getName().equals("union_extend") && !f.getName().equals("pay_type") && !f.isSynthetic()) {
                    if (f.get(payInfo) == null) {
                        String msg = f.getName() + " can not be " + f.get(payInfo);
                        LogUtil.e(msg);
                    } else if(f.get(payInfo).getClass().getName().equals("java.lang.Integer")){
                        //Integer类型为0，也提示用户异常;
                        if ((int)f.get(payInfo) == 0)
                        {
                            String msg = f.getName() + " can not be " + f.get(payInfo);
                            LogUtil.e(msg);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //判斷userinfo
        Class userInfoClass = mUserInfo.getClass();
        Field[] userInfoFields = userInfoClass.getDeclaredFields();
        for (Field f : userInfoFields) {
            f.setAccessible(true);
            try {
                if (!f.getName().equals("union_app_id") && !f.getName().equals("union_channel") && !f.isSynthetic()) {
                    if (f.get(mUserInfo) == null) {
                        String msg = f.getName() + " can not be " + f.get(mUserInfo);
                        LogUtil.e(msg);
                        sPayInnerCallback.onFailure(msg);
                        return;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //检测实名
        mLogicAction.checkRealName2(mUserInfo.getUnion_user_id(), mUserInfo, payInfo, unionCallBack);
    }

    @Override
    public void exit(Context context, final ExitCallBack exitCallBack) {
        LogUtil.d("UnionSDK exit");
        // The exit wrapper also gets the adapter; with a null context it answers onContinueGame,
        // so the game keeps running instead of exiting.
        sExitInnerCallback = mLogicAction.new ExitInnerCallback(mUserCenterAdapter, exitCallBack);
        if (exitCallBack == null) {
            String msg = "UnionSDK exit fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        if (context == null) {
            String msg = "UnionSDK exit fail,context can not be null";
            LogUtil.e(msg);
            sExitInnerCallback.onContinueGame();
            return;
        }
        mLogicAction.exit(context);
    }

    @Override
    public void roleCreate(Context context, String roleInfo) {
        LogUtil.d("UnionSDK roleCreate");
        // Role events are shown as a toast and reported only when SdkInfo has debug enabled,
        // otherwise they are just logged; roleBehavior's last argument picks the event, 0 create,
        // 1 login, 2 update, 3 logout.
        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(context,roleInfo,Toast.LENGTH_SHORT).show();
            mLogicAction.roleBehavior(context,roleInfo,0);
        }
    }

    @Override
    public void roleLogin(Context context, String roleInfo) {
        LogUtil.d("UnionSDK roleLogin");
        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(context,roleInfo,Toast.LENGTH_SHORT).show();
            mLogicAction.roleBehavior(context,roleInfo,1);
        }
    }

    @Override
    public void roleUpdate(Context context, String roleInfo) {
        LogUtil.d("UnionSDK roleUpdate");
        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(context,roleInfo,Toast.LENGTH_SHORT).show();
            mLogicAction.roleBehavior(context,roleInfo,2);
        }
    }

    @Override
    public void roleLogout(Context context, String roleInfo) {
        LogUtil.d("UnionSDK roleLogout");
        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(context,roleInfo,Toast.LENGTH_SHORT).show();
            mLogicAction.roleBehavior(context,roleInfo,3);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate");
        ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_CREATE, activity));
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume");

        // The floating window is shown only when the stored "is_login" flag is true and init has
        // created the adapter.
        if (PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login") && mUserCenterAdapter != null) {
            mUserCenterAdapter.showFloatWindow();
        }
        ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_RESUME, activity));
        //切换广播
        activity.sendBroadcast(new Intent().setAction("com.dalan.onResume"));
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("UnionSDK onPause");
        // Hidden on every pause, the counterpart of the conditional show in onResume.
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.hideFloatWindow();
        }
        ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_PAUSE, activity));
        //切换广播
        activity.sendBroadcast(new Intent().setAction("com.dalan.onPause"));
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");
        //切换广播
        activity.sendBroadcast(new Intent().setAction("com.dalan.onStop"));
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy");
        // Clearing the login flag keeps onResume from showing the window for an ended session, and
        // clearing the logout callback makes init require setLogoutCallBack again.
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login", false);
        sLogoutInnerCallback = null;
        if (mUserCenterAdapter != null) {
            // A HeartbeatEvent(false) is posted on the default EventBus before the adapter is
            // released, and only when init created the adapter.
            EventBus.getDefault().post(new HeartbeatEvent(false));
            mUserCenterAdapter.release();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult");
        // Activity results reach the adapter only after init has created it; before that they are
        // dropped.
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

}
