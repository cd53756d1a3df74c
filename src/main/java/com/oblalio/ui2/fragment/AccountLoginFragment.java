/*
 * The layout is inflated in onCreateView, then BaseFragment's hooks look up the views by name,
 * apply any stored account, and make the fragment the click listener for all four controls. login
 * checks that both fields are non-empty, builds a UserInfo and hands it to AccountManager with the
 * host activity's UnionCallBack. setAccount can be called before or after the view exists.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * Account tab: account and password login, with links to account register (10), phone register
 * (11) and forgotten password (16).
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView, which runs before onViewCreated calls the hooks that search it.
     */
    private View view;
    /**
     * Set in onAttach, before onCreateView needs it for the layout lookup.
     */
    private Context mContext;

    private EditText accountEtx;
    private EditText passwordEtx;
    private Button loginBtn;
    private View accountRegisterLl;
    private View phoneRegisterLl;
    private View forgetPwdLl;
    private AccountManager mAccountManager;
    /** An account handed in before the view exists. */
    private String account;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_account_login"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        accountRegisterLl = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_account_register"));
        phoneRegisterLl = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_phone_register"));
        forgetPwdLl = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_forget_pwd"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {
        // Applies an account given through setAccount before the view existed; null leaves the
        // field as the layout made it.
        if (account != null) {
            accountEtx.setText(account);
        }
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        accountRegisterLl.setOnClickListener(this);
        phoneRegisterLl.setOnClickListener(this);
        forgetPwdLl.setOnClickListener(this);
    }

    public void setAccount(String account) {
        this.account = account;
        // Once the view exists the text is written at once; the stored value is also reapplied if
        // the view is recreated.
        if (accountEtx != null && account != null) {
            accountEtx.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Matches the source's id against each stored control; an unmatched id does nothing.
        if (id == loginBtn.getId()) {
            login();
        } else if (id == accountRegisterLl.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER);
        } else if (id == phoneRegisterLl.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER);
        } else if (id == forgetPwdLl.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_FORGET_PWD);
        }
    }

    private void login() {
        // Text is not trimmed, so spaces alone pass the empty checks.
        String account = accountEtx.getText().toString();
        String password = passwordEtx.getText().toString();
        // The account is checked first: with both fields empty only the account toast shows.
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
        // The host must be a FragmentContainerActivity; any other host makes this cast throw
        // ClassCastException.
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        UiUtil.showProgressDialog(activity);
        // Login type is UNION; the result goes to the activity's callback, not to this fragment.
        mAccountManager.login(activity, userInfo, UnionCode.LoginType.UNION, activity.getUnionCallBack());
    }
}
