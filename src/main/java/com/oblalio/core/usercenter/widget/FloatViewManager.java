/*
 * The binder and pending flag are read and written only on the main thread, since
 * ServiceConnection callbacks arrive there and show, hide and release go through onMain, so no
 * locking is needed. The binder is null from construction until the service connects, and again
 * after a disconnect or release.
 */
package com.oblalio.core.usercenter.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.oblalio.core.utils.LogUtil;

/**
 * Binds FloatViewService and shows or hides the float through its binder. A show asked before the
 * binder arrives is done when it arrives. The float is a view, so calls from other threads (a
 * heartbeat's logout arrives on an OkHttp thread) are passed to the main thread.
 */
public class FloatViewManager {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private FloatViewService.FloatViewServiceBinder mBinder;
    /**
     * True while a show waits for the binder; hide and release clear it, and a connect consumes
     * it.
     */
    private boolean mShowOnConnected = false;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatViewService connected");
            mBinder = (FloatViewService.FloatViewServiceBinder) service;
            if (mShowOnConnected) {
                // Cleared before showing so a later reconnect does not show the float again by
                // itself.
                mShowOnConnected = false;
                mBinder.show();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    public FloatViewManager(Context context) {
        mContext = context;
        FloatViewService.bindService(context, mServiceConnection);
    }

    private static void onMain(Runnable runnable) {
        // Runs inline on the main thread; from other threads the post keeps calls in posting
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public void show() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mBinder != null) {
                    mBinder.show();
                } else {
                    mShowOnConnected = true;
                }
            }
        });
    }

    public void hide() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Cancels a pending show: show then hide before connecting leaves the float hidden
                // when the binder arrives.
                mShowOnConnected = false;
                if (mBinder != null) {
                    mBinder.hide();
                }
            }
        });
    }

    public void release() {
        onMain(new Runnable() {
            @Override
            public void run() {
                mShowOnConnected = false;
                // With no binder yet, release only drops a pending show.
                if (mBinder != null) {
                    mBinder.destroyFloat();
                    // Nulled before unbinding, so a later show just sets the pending flag.
                    mBinder = null;
                    mContext.unbindService(mServiceConnection);
                }
            }
        });
    }
}
