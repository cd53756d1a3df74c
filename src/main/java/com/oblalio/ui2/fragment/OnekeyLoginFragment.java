/*
 * Logs in with a stored account without asking for a password. The account comes from the
 * USER_INFO extra of the host's intent or from setUserAccount, and the login sends it with the
 * PASSWORD_REPLACE marker. userAccount holds the value until the edit field exists; from then on
 * the field is the source, as getUserAccount and setUserAccount show. The result goes to the host
 * FragmentContainerActivity's callback, and the other-login text switches to its login tab.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * One-key login tab: shows the saved account and logs in with the password kept for it.
 */
public class OnekeyLoginFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;

    private EditText accountEtx;
    private Button loginBtn;
    private TextView otherLoginTv;
    private AccountManager mAccountManager;
    /** The account before the view exists, "" when none. */
    private String userAccount = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_one_key_login"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        otherLoginTv = view.findViewById(UIManager.getID(mContext, "zw_res2_other_login"));
        mAccountManager = new AccountManager();
        // Uses getActivity, so this must run while attached; a missing extra or account leaves
        // userAccount at "".
        UserInfo userInfo = (UserInfo) getActivity().getIntent().getSerializableExtra(FragmentContainerActivity.USER_INFO);
        if (userInfo != null && userInfo.getUserAccount() != null) {
            userAccount = userInfo.getUserAccount();
        }
    }

    @Override
    protected void initView() {
        // Copies the held account, which setUserAccount may have changed before the view existed,
        // into the field.
        accountEtx.setText(userAccount);
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        otherLoginTv.setOnClickListener(this);
    }

    /**
     * Once the field exists it is read, so the user's edits count; before that the held value is
     * returned.
     */
    public String getUserAccount() {
        return accountEtx == null ? userAccount : accountEtx.getText().toString();
    }

    /**
     * Works before or after the view exists: the value is kept for initView and, if the field
     * already exists, shown at once.
     */
    public void setUserAccount(String account) {
        userAccount = account;
        if (accountEtx != null) {
            accountEtx.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == loginBtn.getId()) {
            login();
        } else if (id == otherLoginTv.getId()) {
            ((FragmentContainerActivity) getActivity()).getLoginTabRbtn().performClick();
        }
    }

    private void login() {
        String account = getUserAccount();
        // Only emptiness is checked; the password is not entered on this page.
        if (account.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入账号～");
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        // UnionLogin looks up the password kept for this account
        userInfo.setPassword(UserInfo.PASSWORD_REPLACE);
        // The host must be a FragmentContainerActivity; its callback receives the login result.
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        UiUtil.showProgressDialog(activity);
        mAccountManager.login(activity, userInfo, UnionCode.LoginType.UNION, activity.getUnionCallBack());
    }
}
