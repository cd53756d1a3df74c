/*
 * Reads a name and ID number, sends them with the intent's UserInfo token and uid to
 * AccountManager.identityBind, and on success finishes and hands control on through goOn. goOn and
 * onBackPressed both branch on the intent's type: only the value 18 takes the PayManager route,
 * and every other value runs LogicAction.checkBindTel. RealNameBean.isCanCancel gates every exit
 * that skips binding.
 */
package com.oblalio.ui3.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragmentActivity;

/**
 * Binds a real name and ID card to the user. Afterwards type 17 (login) goes on to the
 * bind-phone check and type 18 (pay) to the order. Cancelling is offered only when the server
 * allows it.
 */
public class RealNameActivity extends BaseFragmentActivity {
    private RealNameBean mBean;
    private int mType;
    private UserInfo mUserInfo;
    private UnionUserInfo mUnionUserInfo;
    private PayInfo mPayInfo;
    private EditText nameEtx;
    private EditText idCardEtx;
    private View saveBtn;
    private View backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initVariable has to come before initView, because initView reads mBean for the message
        // text and the visibility of the back button.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        mBean = (RealNameBean) getIntent().getSerializableExtra(UnionCode.BundleCode.REAL_NAME_BEAN);
        // When the extra is missing, the default is FRAGMENT_RES2_REAL_NAME. Only the exact value
        // 18 is later treated as the pay flow.
        mType = getIntent().getIntExtra(UnionCode.FragmentType.TYPE, UnionCode.FragmentType.FRAGMENT_RES2_REAL_NAME);
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(FragmentContainerActivity.USER_INFO);
        mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(UnionCode.BundleCode.UNION_USER_INFO);
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(UnionCode.BundleCode.PAY_INFO);
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_real_name"));
        ((TextView) findViewById(UIManager.getID(this, "zw_res2_tv_message"))).setText(mBean.getMsg());
        nameEtx = findViewById(UIManager.getID(this, "zw_real_name_name"));
        idCardEtx = findViewById(UIManager.getID(this, "zw_real_name_id_card"));
        saveBtn = findViewById(UIManager.getID(this, "zw_real_name_btn_save"));
        backBtn = findViewById(UIManager.getID(this, "zw_res2_back"));
        // This hides the on-screen back button when cancelling is not allowed. onBackPressed
        // checks the same flag, so the system back key cannot get past it either.
        backBtn.setVisibility(mBean.isCanCancel() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        saveBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
            return;
        }
        String name = nameEtx.getText().toString().trim();
        String idCard = idCardEtx.getText().toString().trim();
        // The fields are trimmed first, so input that is only spaces is rejected here without a
        // server call.
        if (name.isEmpty() || idCard.isEmpty()) {
            UiUtil.showShortToast(this, "请输入姓名和身份证号～");
            return;
        }
        UiUtil.showProgressDialog(this);
        new AccountManager().identityBind(mUserInfo.getToken(), name, idCard, mUserInfo.getUid(), new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean relogin) {
                // The reply may arrive off the main thread, so hiding the dialog and finishing are
                // posted to the UI thread. The Boolean result does not affect what happens next.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(RealNameActivity.this);
                        goOn();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the page stays open with its input, so the player can correct it and
                // retry. The server's message is shown as a toast.
                UiUtil.hideProgressDialog(RealNameActivity.this);
                UiUtil.showShortToastOnUiThread(RealNameActivity.this, msg);
            }
        });
    }

    private void goOn() {
        // The activity is finished first, but it is still passed as the Context to pay or
        // checkBindTel right after.
        finish();
        if (mType == 18) {
            PayManager.getInstance().init(mUnionUserInfo, mPayInfo);
            PayManager.getInstance().pay(this, mPayInfo, mPayInfo.getPay_type(), UnionSDK.sPayInnerCallback);
        } else {
            LogicAction logicAction = new LogicAction();
            logicAction.setContext(this);
            logicAction.checkBindTel(mUserInfo, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Without cancel permission the back key is swallowed, so the page stays until a bind
        // succeeds.
        if (!mBean.isCanCancel()) {
            return;
        }
        if (mType == 18) {
            finish();
            UnionSDK.sPayInnerCallback.onFailure(mBean.getMsg());
        } else {
            // In the non-pay flow, cancelling skips the bind but still goes on to the bind-phone
            // check, just as a successful bind does.
            goOn();
        }
    }
}
