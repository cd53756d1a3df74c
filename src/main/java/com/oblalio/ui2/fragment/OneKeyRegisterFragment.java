/*
 * Registers a server-generated account. initView asks AccountManager.getRegisterInfo for an
 * account and password and shows them on the UI thread, and the register button sends them, after
 * checks, to AccountManager.register. After a successful register the fragment sets
 * FragmentContainerActivity.isOneKeyRegister, tries to save the account image to the gallery, and
 * logs in with the same UserInfo through the host activity's callback, so the host must be a
 * FragmentContainerActivity. The agreement text opens the protocol page, and the other-login text
 * switches the host to its login tab.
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
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * One-key register tab: shows an account and password the server generated, registers them, then
 * logs in through the login screen's callback.
 */
public class OneKeyRegisterFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private TextView accountTv;
    private EditText passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private TextView otherLoginTv;
    private AccountManager mAccountManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_one_key_register"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountTv = view.findViewById(UIManager.getID(mContext, "zw_res2_tx_one_key_register_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_one_key_register_pwd"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_at_once_register"));
        otherLoginTv = view.findViewById(UIManager.getID(mContext, "zw_res2_other_login"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {
        // The reply may come after the fragment has left its activity, hence the null check before
        // posting; the views are written only on the UI thread.
        mAccountManager.getRegisterInfo(new UnionCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accountTv.setText(userInfo.getUserAccount());
                        passwordEtx.setText(userInfo.getPassword());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the account text stays empty, which register then reports as still
                // loading.
                UiUtil.showShortToastOnUiThread(mContext, msg);
            }
        });
    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        otherLoginTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == registerBtn.getId()) {
            register();
        } else if (id == agreementTv.getId()) {
            // Opens the agreement as a separate common container page of the protocol type instead
            // of replacing this tab.
            InvokeUi.invokeFragmentCommonContainer(mContext, UnionCode.FragmentType.FRAGMENT_RES2_PROTOCOL);
        } else if (id == otherLoginTv.getId()) {
            ((FragmentContainerActivity) getActivity()).getLoginTabRbtn().performClick();
        }
    }

    /**
     * Checks run in order (agreement ticked, account present, password rule) and the first failure
     * shows its toast and stops; an empty account means getRegisterInfo has not answered yet or
     * failed.
     */
    private void register() {
        if (!agreementChk.isChecked()) {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
            return;
        }
        // The account is read from a text view, not an edit field, so the user can change only the
        // password.
        final String account = accountTv.getText().toString();
        String password = passwordEtx.getText().toString();
        if (account.isEmpty()) {
            UiUtil.showShortToast(mContext, "账号获取中，请稍候～");
            return;
        } else if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
            return;
        }
        // Kept final because the success callback reuses this same object for the login that
        // follows.
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        userInfo.setPassword(password);
        final FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        UiUtil.showProgressDialog(activity);
        mAccountManager.register(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Setting the flag, the gallery save and the login start run together on the UI
                // thread in that order, so the flag is already set when the login begins.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentContainerActivity.isOneKeyRegister = true;
                        // keeps the generated account and password in the gallery
                        if (activity.saveAccountToCamera(account)) {
                            UiUtil.showShortToast(mContext, "账号密码已截图保存到相册");
                        }
                        // Logs in with the account and password just registered and hands the
                        // result to the host activity's callback.
                        mAccountManager.login(activity, userInfo, UnionCode.LoginType.UNION, activity.getUnionCallBack());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the dialog is hidden and the page stays, so the user can register
                // again with the same account.
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, msg);
            }
        });
    }
}
