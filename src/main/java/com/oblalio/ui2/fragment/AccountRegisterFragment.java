/*
 * Registers an account and then logs straight in with it. register needs the agreement box ticked,
 * a non-empty account and a password ValidatorUtil accepts; on success it logs in with the same
 * UserInfo, and a successful login is reported to UnionSDK.sLoginInnerCallback before the host
 * activity closes with RESULT_OK. A failed register is toasted, a failed login only forwarded.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText accountEtx;
    private EditText passwordEtx;
    /**
     * Registration is refused unless this box is ticked.
     */
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private AccountManager mAccountManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_account_register"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == registerBtn.getId()) {
            register();
        } else if (id == agreementTv.getId()) {
            // Opened with the context stored in onAttach.
            InvokeUi.invokeFragmentCommonContainer(mContext, UnionCode.FragmentType.FRAGMENT_RES2_PROTOCOL);
        }
    }

    private void register() {
        // The agreement is checked before the fields, so an unticked box gives its toast whatever
        // was typed.
        if (agreementChk.isChecked()) {
            String account = accountEtx.getText().toString();
            String password = passwordEtx.getText().toString();
            if (account.isEmpty()) {
                UiUtil.showShortToast(mContext, "请输入账号～");
                return;
            } else if (!ValidatorUtil.validatePassword(password)) {
                UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
                return;
            }
            // final so the callback below can log in with the same account and password.
            final UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            UiUtil.showProgressDialog(getActivity());
            mAccountManager.register(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {

                    // The dialog is hidden before login starts, so login runs with no progress
                    // dialog.
                    UiUtil.hideProgressDialog(mContext);
                    // The login result goes to loginResponseUnionCallBack, not to this register
                    // callback.
                    mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, loginResponseUnionCallBack);
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.hideProgressDialog(mContext);
                    // The failure message is shown as is, and the page stays open.
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }

    }

    /**
     * Built with the fragment, so it exists before any register can finish.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The SDK-wide callback hears first; the activity then closes on its UI thread, since
            // this may run on another thread.
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
            // The cast needs the context from onAttach to be an Activity.
            final Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // RESULT_OK tells whichever activity started this one for a result that login
                    // succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }

        @Override
        public void onFailure(String msg) {

            // Only forwarded: no toast here and the page stays open.
            UnionSDK.sLoginInnerCallback.onFailure(msg);
        }
    };
}
