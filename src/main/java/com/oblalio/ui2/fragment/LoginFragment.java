/*
 * Logs in with an account and password: the login button reads both fields, checks that neither is
 * empty, and passes a UserInfo to AccountManager.login with the UNION login type. The result,
 * success or failure, goes on to the static UnionSDK.sLoginInnerCallback, and success also
 * finishes the hosting activity. initVariable relies on onCreateView having stored the inflated
 * view.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

/**
 * Account and password login inside the common container (type 15).
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText accountEtx;
    private EditText passwordEtx;
    private Button loginBtn;
    private AccountManager mAccountManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_login"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == loginBtn.getId()) {
            login();
        }
    }

    private void login() {
        String account = accountEtx.getText().toString();
        String password = passwordEtx.getText().toString();
        // Only emptiness is checked here, so a string of spaces passes on to the login call.
        if (account.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入账号～");
            return;
        } else if (password.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入密码～");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        userInfo.setPassword(password);
        // The dialog is shown on the fragment's activity before the request starts.
        UiUtil.showProgressDialog(getActivity());
        mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // The SDK callback gets the response first, on whatever thread the manager calls
                // back on; only the finish is posted to the UI thread.
                UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                final Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the page stays open so the user can try again; the message goes to
                // the same static callback.
                UnionSDK.sLoginInnerCallback.onFailure(msg);
            }
        });
    }
}
