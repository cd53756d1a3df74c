package com.oblalio.core.usercenter.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalio.core.utils.LogUtil;

/**
 * Binds FloatViewService and shows or hides the float through its binder. A show asked before the
 * binder arrives is done when it arrives.
 */
public class FloatViewManager {
    private Context mContext;
    private FloatViewService.FloatViewServiceBinder mBinder;
    private boolean mShowOnConnected = false;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatViewService connected");
            mBinder = (FloatViewService.FloatViewServiceBinder) service;
            if (mShowOnConnected) {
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

    public void show() {
        if (mBinder != null) {
            mBinder.show();
        } else {
            mShowOnConnected = true;
        }
    }

    public void hide() {
        mShowOnConnected = false;
        if (mBinder != null) {
            mBinder.hide();
        }
    }

    public void release() {
        mShowOnConnected = false;
        if (mBinder != null) {
            mBinder.destroyFloat();
            mBinder = null;
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
