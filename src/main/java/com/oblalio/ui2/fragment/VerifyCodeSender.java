package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;

/**
 * The "get code" button of a phone page: a bad number is refused before any request; otherwise a
 * code for the scene is asked for and the button waits 60 s before it can send again.
 */
class VerifyCodeSender {
    private final Activity mActivity;
    private final Button mButton;
    private final String mScene;

    VerifyCodeSender(Activity activity, Button button, String scene) {
        mActivity = activity;
        mButton = button;
        mScene = scene;
    }

    void send(String phone) {
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mActivity, "手机号码不正确～");
            return;
        }
        mButton.setClickable(false);
        countDownTimer.start();
        new AccountManager().requestVerifyCode(phone, mScene, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mActivity, msg);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
            }
        });
    }

    /** Stops the wait when the page's view goes, so the timer no longer holds its button. */
    void cancel() {
        countDownTimer.cancel();
    }

    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            mButton.setClickable(true);
            mButton.setText("重新发送");
        }
    };
}
