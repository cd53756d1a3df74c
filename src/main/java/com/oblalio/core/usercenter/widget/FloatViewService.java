package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.HeartbeatBean;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatViewService extends Service {
    /**
     * Static and assigned only in bindService. onBind, the toasts, logout and the real-name call
     * all read it.
     */
    private static Context sContext; // 使用前要先赋值
    /**
     * Read on every showFloat. Values other than 1 and 2 leave both views as they are.
     */
    public static int floatType = 1; // 1文字2红包

    private FloatView mFloatView;
    private HongBaoFloatView mHongBaoFloatView;


    /**
     * Gates the request inside the poll, not the schedule. When logout or pause set it false, the
     * runnable keeps rescheduling without calling the server until a new event turns it back on.
     */
    private boolean showHeartbeat = true; // 是否继续心跳轮询
    private Handler mHandler = new Handler();
    private Handler mPollHandler = new Handler();
    private UnionUserInfo mUnionUserInfo;

    // 心跳轮询任务，每5分钟执行一次
    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Read on every tick, so a user later stored in UserManager is picked up. getUserInfo
            // creates an empty one when none is set, so the null check below does not stop the
            // poll.
            mUnionUserInfo = UserManager.getInstance().getUserInfo();
            if (mUnionUserInfo != null && showHeartbeat) {
                JLog.v("\u5fc3\u8df3","\u8f6e\u8be22");
                heartbeatOption();
            } else {
                JLog.v("\u5fc3\u8df3","\u8f6e\u8be23");
            }
            // Reschedules itself every 300000 ms (5 minutes) even when skipped. The chain runs
            // until it is removed from both handlers (a stop event, destroyFloat or onDestroy).
            mPollHandler.postDelayed(mHeartbeatRunnable, 300000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Both views are built here with sContext cast to Activity. The context passed to
        // bindService must therefore be an Activity, or the cast throws.
        mHongBaoFloatView = new HongBaoFloatView(this,(Activity) sContext);
        mFloatView = new FloatView(this,(Activity) sContext);
        return new FloatViewServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard stops a second register for the same instance; EventBus throws when a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * In-process binder. getService exposes the service instance itself, so clients can call
     * showFloat and hideFloat directly.
     */
    public class FloatViewServiceBinder extends Binder {

        public void hide (){
            hideFloat();
        }

        public void show(){
            showFloat();
        }
        public void destroyFloat(){
            FloatViewService.this.destroyFloat();
        }

        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    /**
     * The other view is hidden before the chosen one is shown, so at most one float is on screen.
     * The null checks let this run safely after destroyFloat has cleared the views.
     */
    public void showFloat () {
        if (floatType == 1) {
            if (mHongBaoFloatView != null){
                mHongBaoFloatView.hide();
            }
            if (mFloatView != null){
                mFloatView.show();
            }
        } else if (floatType == 2){
            if (mFloatView != null){
                mFloatView.hide();
            }
            if (mHongBaoFloatView != null){
                mHongBaoFloatView.show();
            }
        }
    }

    public void hideFloat (){
        if (mHongBaoFloatView != null){
            mHongBaoFloatView.hide();
        }
        if (mFloatView != null){
            mFloatView.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void heartbeat(HeartbeatEvent heartbeatEvent) {
        JLog.v("\u5fc3\u8df3","\u8f6e\u64ad1");
        if (heartbeatEvent != null) {
            // Cleared first, so any non-null event switches requests off unless it asks for
            // polling.
            showHeartbeat = false;
            if (heartbeatEvent.isHeartbeat()) {
                showHeartbeat = true;
                //启动心跳包
                mHandler.removeCallbacks(mHeartbeatRunnable);
                // The first run is posted on mHandler and later runs on mPollHandler. Both must be
                // cleared, or two polling chains would run at once.
                mPollHandler.removeCallbacks(mHeartbeatRunnable);
                mHandler.postDelayed(mHeartbeatRunnable, 0);
            } else {
                //停止心跳包
                mHandler.removeCallbacks(mHeartbeatRunnable);
                mPollHandler.removeCallbacks(mHeartbeatRunnable);
            }
        }
    }

    private void heartbeatOption() {
        new AccountManager().heartbeat(mUnionUserInfo.getAccess_token(), new UnionCallBack<HeartbeatBean>() {
            @Override
            public void onSuccess(HeartbeatBean heartbeatBean) {
                JLog.v("\u5fc3\u8df3","\u8f6e\u8be24");
                String todo = heartbeatBean.getTodo();
                switch (todo) {
                    // 显示提示语，不中断游戏
                    case "tip":
                        UiUtil.showLongToastOnUiThread(sContext, heartbeatBean.getTodo_tip());
                        break;
                    // 中断游戏，强制登出
                    case "logout":
                        showHeartbeat = false;
                        //登出
                        UnionSDK.getInstance().logout(sContext);
                        JLog.v("logout");
                        UiUtil.showLongToastOnUiThread(sContext, heartbeatBean.getTodo_tip());
                        break;
                    // 中断游戏，显示实名认证
                    case "pause":
                        showHeartbeat = false;
                        //显示实名认证页面
                        try {
                            // The real-name screen is reached by reflection. It is given a
                            // RealNameBean holding the tip, the first user from UserDao's
                            // time-ordered list, and the current user info. Any failure, including
                            // an empty user list, is caught and printed.
                            Class classType = Class.forName("com.sdk.invoke.InvokeUi");
                            Method method = classType.getDeclaredMethod("invokeRealName", Context.class, RealNameBean.class, UserInfo.class, UnionUserInfo.class);
                            method.invoke(classType.newInstance(), sContext, new RealNameBean(heartbeatBean.getTodo_tip(), false, false, false), UserDao.getInstance(sContext).findAllByTimeOrder().get(0), mUnionUserInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Unregistering stops heartbeat events reaching this instance, and the scheduled poll is
     * removed from both handlers.
     */
    public void destroyFloat() {
        mHandler.removeCallbacks(mHeartbeatRunnable);
        mPollHandler.removeCallbacks(mHeartbeatRunnable);
        if (mHongBaoFloatView != null){
            mHongBaoFloatView.destroy();
        }
        // After this, showFloat and hideFloat do nothing until a new onBind builds fresh views.
        mHongBaoFloatView = null;
        if (mFloatView != null){
            mFloatView.destroy();
            mFloatView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the poll is stopped here. The views and the EventBus registration are released by
        // destroyFloat.
        mHandler.removeCallbacks(mHeartbeatRunnable);
        mPollHandler.removeCallbacks(mHeartbeatRunnable);
    }

    public static void bindService(Context context , ServiceConnection serviceConnection) {
        // Stored before binding so that onBind, which runs after the bind, can use it. The
        // connection then receives a FloatViewServiceBinder.
        sContext = context;
        //添加要绑定的 Service
        Intent bindService = new Intent(context, FloatViewService.class);
        //绑定 Service 的时候启动 Service
        context.bindService(bindService , serviceConnection , Context.BIND_AUTO_CREATE);
    }

}
