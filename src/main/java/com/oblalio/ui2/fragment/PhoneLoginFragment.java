/*
 * Logs in by phone and SMS code: a VerifyCodeSender for the USER_LOGIN scene handles the get-code
 * button and its countdown, and the login button sends phone and code to AccountManager.login with
 * the UNION type. A number passed to setAccount is kept in account and written to the phone field
 * once the field exists, either at once or in initView. The result goes to the host
 * FragmentContainerActivity's callback, and the sender's countdown is cancelled with the view.
 */
package com.oblalio.ui2.fragment;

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
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * Phone tab: a code sent for scene user_login, then phone and code log in.
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText phoneEtx;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private Button loginBtn;
    private AccountManager mAccountManager;
    private VerifyCodeSender mCodeSender;
    /** A phone number handed in before the view exists. */
    private String account;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_login"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        mAccountManager = new AccountManager();
        // Each fragment builds its own sender, so the countdown drives only this page's button.
        mCodeSender = new VerifyCodeSender(getActivity(), getVerificationCodeBtn, UnionCode.SmsType.USER_LOGIN);
    }

    @Override
    protected void initView() {
        // account stays null unless setAccount was called; in that case the field keeps the
        // layout's default text.
        if (account != null) {
            phoneEtx.setText(account);
        }
    }

    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    /**
     * Works before or after the view exists: the number is kept for initView and, if the field
     * exists, shown at once.
     */
    public void setAccount(String account) {
        this.account = account;
        if (phoneEtx != null) {
            phoneEtx.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {
            // Passes the raw text; the sender checks the number itself before any request.
            mCodeSender.send(phoneEtx.getText().toString());
        } else if (id == loginBtn.getId()) {
            login();
        }
    }


    /**
     * Validates the phone, then the code; no password is read, and the login carries the code in
     * its place.
     */
    private void login() {
        String phone = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setVerifyCode(verifyCode);
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        UiUtil.showProgressDialog(activity);
        mAccountManager.login(activity, userInfo, UnionCode.LoginType.UNION, activity.getUnionCallBack());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer updates the button after the view is gone.
        mCodeSender.cancel();
    }
}
