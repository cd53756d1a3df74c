/*
 * Resets a password by phone: a VerifyCodeSender tied to the get-code button and the
 * forget-password scene requests the code, then phone, code and new password go to
 * AccountManager.forgetPassword. onCreateView inflates the layout, initVariable finds the fields
 * and builds the manager and sender, and initListener sends both buttons to onClick. On success
 * the hosting activity is finished; on failure the message is shown and the page stays. The
 * sender's countdown is cancelled in onDestroyView.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

/**
 * Forgotten password (type 16): a code to the bound phone, then a new password.
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText phoneEtx;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private EditText passwordEtx;
    private Button sureBtn;
    private AccountManager mAccountManager;
    private VerifyCodeSender mCodeSender;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_forget_pwd"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        sureBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_sure"));
        mAccountManager = new AccountManager();
        // The sender gets the activity for its toasts and UI-thread work, and runs its countdown
        // on this button.
        mCodeSender = new VerifyCodeSender(getActivity(), getVerificationCodeBtn, UnionCode.ServerParams.UNION_EVENT_FORGET_PASSWORD);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Buttons are told apart by comparing the clicked view's id with the ids of the stored
        // buttons.
        if (id == getVerificationCodeBtn.getId()) {
            mCodeSender.send(phoneEtx.getText().toString());
        } else if (id == sureBtn.getId()) {
            resetPassword();
        }
    }


    /**
     * Checks run in order and stop at the first failure, so only one toast shows: phone format,
     * then a non-empty code, then the ValidatorUtil password rule (its toast says at least 6
     * characters).
     */
    private void resetPassword() {
        String phone = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        String password = passwordEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
            return;
        } else if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setVerifyCode(verifyCode);
        userInfo.setNewPassword(password);
        // The dialog is hidden again in both callback branches.
        UiUtil.showProgressDialog(getActivity());
        mAccountManager.forgetPassword(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callbacks post their UI work through runOnUiThread and the OnUiThread toast,
                // so they do not depend on which thread they are called on; the cast assumes the
                // fragment is attached to an Activity.
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, "密码已重置，请用新密码登录～");
                final Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing the activity closes the whole page, not just this fragment.
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer updates the button after this fragment's view is
        // gone.
        mCodeSender.cancel();
    }
}
