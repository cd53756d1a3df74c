/*
 * Views are looked up and the token and uid read from the host intent in initVariable, and a
 * VerifyCodeSender of type PHONE_BIND is tied to the get-code button. bindTel checks the phone
 * with ValidatorUtil and the code for emptiness, then sends phone, code, token and uid through
 * AccountManager.bindTel; success posts HeartbeatEvent(true) on EventBus's default bus and
 * finishes the activity, and failure toasts the message. onDestroyView cancels the sender.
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
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Bind phone (type 14), for the user whose "token" and "uid" the activity's intent carries. Once
 * bound, the heartbeat starts and the page closes.
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText phoneEtx;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private Button bindBtn;
    private AccountManager mAccountManager;
    /**
     * Made per view in initVariable and cancelled in onDestroyView.
     */
    private VerifyCodeSender mCodeSender;
    private String token;
    private String uid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_bind_phone"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        bindBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_bind_phone"));
        mAccountManager = new AccountManager();
        mCodeSender = new VerifyCodeSender(getActivity(), getVerificationCodeBtn, UnionCode.SmsType.PHONE_BIND);
        // A missing extra gives null, which is passed into UserInfo unchanged.
        token = getActivity().getIntent().getStringExtra("token");
        uid = getActivity().getIntent().getStringExtra("uid");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {
            // The phone text goes as typed, without the check bindTel applies.
            mCodeSender.send(phoneEtx.getText().toString());
        } else if (id == bindBtn.getId()) {
            bindTel();
        }
    }


    private void bindTel() {
        String phone = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // Must be 1 followed by exactly ten digits: eleven digits starting with 1 pass, ten digits
        // fail.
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
        userInfo.setToken(token);
        userInfo.setUid(uid);
        // Shown before the request and hidden first in both callbacks.
        UiUtil.showProgressDialog(getActivity());
        mAccountManager.bindTel(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, "绑定成功～");
                // The cast needs the context from onAttach to be an Activity.
                final Activity activity = (Activity) mContext;
                // The event post and finish run on the UI thread even if the callback does not.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new HeartbeatEvent(true));
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Hidden before the toast; the page stays open so the user can retry.
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sender was given this view's button, so it is cancelled when the view goes; a new
        // one is made with the next view.
        mCodeSender.cancel();
    }
}
