/*
 * Runs phone-number sign-up: it reads the phone, password and verification code fields and the
 * agreement checkbox, and requests a code through AccountManager while a 60-second countdown locks
 * the request button. Registration then logs in with the same UserInfo. A successful login is
 * forwarded to UnionSDK.sLoginInnerCallback and closes the host activity with RESULT_OK. The
 * context from onAttach is used to inflate the view in onCreateView, which initVariable searches,
 * and initListener and onClick use the widgets it binds, so these steps must run in that order.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root inflated in onCreateView; initVariable looks up every widget inside it, so it must be
     * set before initVariable runs.
     */
    private View view;
    /**
     * Captured in onAttach and cast to Activity in the code-request failure handler, so the host
     * is expected to be an Activity.
     */
    private Context mContext;

    private EditText accountEtx;
    private EditText passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private AccountManager mAccountManager;
    /**
     * Set to true once a code request passes phone validation and is sent; nothing shown resets
     * it, and register() refuses to proceed while it is false.
     */
    private boolean isVerifyCodeBtnClick = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by its resource name at run time through UIManager rather than
        // through a generated R constant.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_register"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        // One AccountManager per fragment serves the code request, the registration and the
        // follow-up login.
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == registerBtn.getId()) {
            register();
        } else if (id == agreementTv.getId()) {
            InvokeUi.invokeFragmentCommonContainer(mContext, UnionCode.FragmentType.FRAGMENT_RES2_PROTOCOL);
        } else if(id == getVerificationCodeBtn.getId()){
            requestVerifyCode();
        }
    }

    /**
     * The button is disabled and the countdown started before the network call, so repeated taps
     * cannot send a second request while one is pending or counting down.
     */
    private void requestVerifyCode() {
        String phone = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        // Set before the server answers, so a request that later fails still satisfies the "code
        // requested" check in register().
        isVerifyCodeBtnClick = true;
        mAccountManager.requestVerifyCode(phone, "user_register", new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String msg) {

                // The failure callback may arrive off the main thread, so the toast uses the
                // UI-thread variant and the button is reset inside runOnUiThread.
                UiUtil.showShortToastOnUiThread(mContext, msg);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order: agreement, phone format, code requested, code non-empty,
     * password; the first failure shows its toast and returns. Example: agreement ticked, valid
     * phone, no code requested yet leads to the third toast and no network call.
     */
    private void register() {
        if (agreementChk.isChecked()) {
            String account = accountEtx.getText().toString();
            String password = passwordEtx.getText().toString();
            String verifyCode = verifyCodeEtx.getText().toString();
            if (!ValidatorUtil.validatePhoneNum(account)) {
                UiUtil.showShortToast(mContext, "手机号码不正确～");
                return;
            } else if (!isVerifyCodeBtnClick) {
                UiUtil.showShortToast(mContext, "请先获取验证码～");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                UiUtil.showShortToast(mContext, "请输入验证码～");
                return;
            } else if (!ValidatorUtil.validatePassword(password)) {
                UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
                return;
            }
            final UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(account);
            // The phone number doubles as the account name, so the login after registration uses
            // the same credentials.
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            userInfo.setVerifyCode(verifyCode);
            UiUtil.showProgressDialog(getActivity());
            mAccountManager.registerByPhone(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {

                    UiUtil.hideProgressDialog(mContext);
                    // After registration succeeds, logs in straight away with the same UserInfo
                    // and login type UNION; the result goes to loginResponseUnionCallBack.
                    mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, loginResponseUnionCallBack);
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.hideProgressDialog(mContext);
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }

    }

    /**
     * The SDK-wide login callback is notified first in both cases; on success the host activity is
     * then finished with RESULT_OK on the UI thread, and if the fragment is already detached
     * (getActivity() is null), only the notification happens.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }

        @Override
        public void onFailure(String msg) {

            UnionSDK.sLoginInnerCallback.onFailure(msg);
        }
    };

    /**
     * Runs for 60000 ms with a tick every 1000 ms; the label shows whole seconds left, e.g. 58999
     * ms gives 58 by integer division.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {

            // When the minute ends, the button becomes clickable again so another code can be
            // requested.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from writing to a button whose view has been destroyed.
        countDownTimer.cancel();
    }
}
