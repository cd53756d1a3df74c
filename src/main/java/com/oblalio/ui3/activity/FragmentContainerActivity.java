/*
 * Runs a login container with three tabs (one-key, account, phone) over a shared frame. onCreate
 * finds views by tag and gives them ids from their tag strings. It then calls initVariable to load
 * the user, the callback and the four fragments, initView to pick the first page, and initListener
 * to wire the tabs; initView needs those fragments created first. switchFragment keeps every shown
 * fragment added and only toggles visibility, so pages keep their state across tab changes. The
 * one-key tab shows registration when no password is stored and login otherwise, and results reach
 * the SDK through mUnionCallBack, with success closing the activity.
 */
package com.oblalio.ui3.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountLoginFragment;
import com.oblalio.ui2.fragment.OneKeyRegisterFragment;
import com.oblalio.ui2.fragment.OnekeyLoginFragment;
import com.oblalio.ui2.fragment.PhoneLoginFragment;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentContainerActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra key for a serialized UserInfo; initVariable falls back to the stored account
     * when it is missing.
     */
    public static final String USER_INFO = "user_info";

    private AccountLoginFragment accountLoginFragment;
    private PhoneLoginFragment phoneLoginFragment;
    private OnekeyLoginFragment onekeyLoginFragment;
    /**
     * Holds the one-key registration page, shown on the one-key tab when the user has no stored
     * password.
     */
    private BaseFragment oneKeyRegisterFragment;

    /**
     * Fragment currently visible in the frame, or null before the first switch; switchFragment
     * hides it when another is shown.
     */
    private Fragment curFragment;
    private FragmentManager fragmentManager;

    private RadioGroup tabGroup;
    private RadioButton oneKeyLoginTabRbtn;
    private RadioButton accountLoginTabRbtn;
    private RadioButton phoneLoginTabRbtn;
    private FrameLayout frameLayout;
    /**
     * Fragment container layout; saveAccountToCamera captures it as an image.
     */
    private RelativeLayout llContainerFragment;
    private ResizableImageView bgImg;
    private View content;

    private UserInfo mUserInfo;

    /**
     * Public static flag shared with other classes; this class only clears it after a successful
     * login.
     */
    public static boolean isOneKeyRegister = false;

    /**
     * SDK login callback copied from UnionSDK.sLoginInnerCallback; back press and the wrapper
     * callback below report to it.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onCreate");
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zw_res3_activity_container_fragment"));
        View view = getWindow().getDecorView();

        tabGroup = view.findViewWithTag("zw_res2_group_tab");
        if (tabGroup==null){
            JLog.e("tabGroup == null");
        }

        oneKeyLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_one_key_login");
        if (oneKeyLoginTabRbtn==null){
            JLog.e("oneKeyLoginTabRbtn==null");
        }
        // RadioGroup.check and the getId comparisons in onClick rely on these ids, so each tab
        // gets a fixed id derived from its tag string.
        oneKeyLoginTabRbtn.setId("zw_res2_rbtn_tab_one_key_login".hashCode());
        accountLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_account_login");
        accountLoginTabRbtn.setId("zw_res2_rbtn_tab_account_login".hashCode());


        phoneLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_phone_login");
        phoneLoginTabRbtn.setId("zw_res2_rbtn_tab_phone_login".hashCode());
        llContainerFragment = view.findViewWithTag("zw_res2_ll_container_fragment");
        llContainerFragment.setId("zw_res2_ll_container_fragment".hashCode());
        bgImg = view.findViewWithTag("zw_res3_bgImg");
        frameLayout = view.findViewWithTag("zw_res2_flyt_fragment_container");
        // Uses the same tag-derived id as FragmentCommonContainerActivity's frame; every fragment
        // is added into this id.
        frameLayout.setId("zw_container_layout_main_frame".hashCode());
        // bgImg must be found before initVariable loads the background, and the fragments
        // initVariable creates must exist before initView switches to one.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        // With FRAGMENT_DEFAULT, the choice depends on whether a password is stored. A value that
        // is not a login page shows no fragment.
        int fragmentType = getIntent().getIntExtra("FragmentType", 0);
        if (fragmentType != UnionCode.FragmentType.FRAGMENT_DEFAULT) {
            switch (fragmentType) {
                case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
                    // The checked-change listener is not set yet, so checking a tab here does not
                    // hide the keyboard.
                    tabGroup.check(oneKeyLoginTabRbtn.getId());
                    switchFragment(onekeyLoginFragment);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
                    tabGroup.check(oneKeyLoginTabRbtn.getId());
                    switchFragment(oneKeyRegisterFragment);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                    tabGroup.check(accountLoginTabRbtn.getId());
                    switchFragment(accountLoginFragment);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                    tabGroup.check(phoneLoginTabRbtn.getId());
                    switchFragment(phoneLoginFragment);
                    break;
            }
        } else {
            tabGroup.check(oneKeyLoginTabRbtn.getId());
            if (mUserInfo.getPassword().isEmpty()){
                switchFragment(oneKeyRegisterFragment);
            }else {
                switchFragment(onekeyLoginFragment);
            }
        }
        // Icons follow the requested type after the switch, even when the default path chose the
        // registration page.
        adapterRadioBtn(fragmentType);
    }

    private void switchFragment(Fragment fragment) {
        // isDestroyed exists only from API 17; on older devices the check is skipped and the
        // switch proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        // Switching to the fragment already visible does nothing, so repeated taps on one tab
        // commit no transaction.
        if (curFragment != fragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (curFragment != null) {
                fragmentTransaction.hide(curFragment);
            }
            // The first display adds the fragment, tolerating state loss; later displays only show
            // the hidden instance, so its views and input survive.
            if (!fragment.isAdded()) {
                fragmentTransaction.add(frameLayout.getId(), fragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.show(fragment).commit();
            }
            curFragment = fragment;
        }
    }

    @Override
    protected void initVariable() {
        // 初始化这四个fragment
        mUnionCallBack = UnionSDK.sLoginInnerCallback;
        // Prefers the UserInfo passed by the caller; otherwise the stored account is looked up.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
            UserDao userDao = UserDao.getInstance(getApplicationContext());
            // findPassword is queried with the key "cur" to get the current account name, then
            // with that name to get its password; with no current account neither setter is
            // called.
            String userAccount = userDao.findPassword("cur");
            if (!userAccount.isEmpty()) {
                mUserInfo.setUserAccount(userAccount);
                mUserInfo.setPassword(userDao.findPassword(userAccount));
            }
        }
        String gameRight = SdkInfo.getInstance().getGameRight();
        JLog.v(gameRight+"\t"+(bgImg==null));
        // Loads the remote background only for a non-empty URL that is not the text "null" in any
        // letter case, and only when bgImg was found.
        if (gameRight != null && !gameRight.isEmpty() && !gameRight.toLowerCase().equals("null") && bgImg != null) {
            Picasso.with(this).load(gameRight).into(bgImg);
        }
        fragmentManager = getSupportFragmentManager();
        // One instance of each page lives for the activity's lifetime; switchFragment reuses them
        // rather than recreating them.
        oneKeyRegisterFragment = new OneKeyRegisterFragment();
        onekeyLoginFragment = new OnekeyLoginFragment();
        accountLoginFragment = new AccountLoginFragment();
        phoneLoginFragment = new PhoneLoginFragment();
        PreferenceUtil.putBoolean(getApplicationContext(), "is_remember_password", true);// 默认以记住密码的形式登录
    }

    @Override
    protected void initListener() {
        oneKeyLoginTabRbtn.setOnClickListener(this);
        accountLoginTabRbtn.setOnClickListener(this);
        phoneLoginTabRbtn.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the tab is then checked explicitly before the
        // matching page is shown.
        super.onClick(v);
        int id = v.getId();
        tabGroup.check(id);
        if (id == phoneLoginTabRbtn.getId()) {
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN);
            switchFragment(phoneLoginFragment);
            // An account typed on the one-key page moves to the phone page and is cleared from the
            // one-key page, so it appears in only one place.
            if (!onekeyLoginFragment.getUserAccount().isEmpty()) {
                phoneLoginFragment.setAccount(onekeyLoginFragment.getUserAccount());
                onekeyLoginFragment.setUserAccount("");
            }
        } else if (id == accountLoginTabRbtn.getId()) {
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN);
            switchFragment(accountLoginFragment);
        } else if (id == oneKeyLoginTabRbtn.getId()) {
            // 切换到试玩
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_DEFAULT);
            // Same rule as initView: no stored password means the registration page, otherwise
            // one-key login.
            if (mUserInfo.getPassword().isEmpty()){
                switchFragment(oneKeyRegisterFragment);
            }else {
                switchFragment(onekeyLoginFragment);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab change hides the soft keyboard so it does not stay over the newly shown page.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(group.getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        LogUtil.d(getComponentName() + " onNewIntent");
        super.onNewIntent(intent);

        int fragmentType = intent.getIntExtra("FragmentType", -1);
        // -1 marks an intent without FragmentType, and such an intent leaves the current page and
        // tabs as they are.
        if (fragmentType == -1) return;
        if (fragmentType != UnionCode.FragmentType.FRAGMENT_DEFAULT) {
            switch (fragmentType) {
                case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
                    // By now the checked-change listener is set, so checking a different tab also
                    // hides the keyboard.
                    tabGroup.check(oneKeyLoginTabRbtn.getId());
                    switchFragment(onekeyLoginFragment);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
                    tabGroup.check(oneKeyLoginTabRbtn.getId());
                    switchFragment(oneKeyRegisterFragment);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                    tabGroup.check(accountLoginTabRbtn.getId());
                    switchFragment(accountLoginFragment);
                    // The caller may pass an account under "account"; it is handed to the account
                    // page as is, null included.
                    String account = intent.getStringExtra("account");
                    accountLoginFragment.setAccount(account);
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                    tabGroup.check(phoneLoginTabRbtn.getId());
                    switchFragment(phoneLoginFragment);
                    break;
            }
        } else {
            // 默认为登录页面
            tabGroup.check(oneKeyLoginTabRbtn.getId());
            if (mUserInfo.getPassword().isEmpty()){
                switchFragment(oneKeyRegisterFragment);
            }else {
                switchFragment(onekeyLoginFragment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first; with a login callback present the activity then finishes and reports
        // the failure text "onBackPressed" to the SDK.
        super.onBackPressed();
        if (mUnionCallBack != null) {
            finish();
            mUnionCallBack.onFailure("onBackPressed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("FragmentContainerActivity: " + requestCode + "-----" + resultCode + "-----" + data);
        // 关闭该Activity
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER:
                    finish();
                    break;
                case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    /**
     * Sets the tab icons to match the selected page: phone, account, or one-key for both one-key
     * pages and the default. Other values leave the icons as they are.
     */
    private void adapterRadioBtn(int fragmentType) {
        switch (fragmentType) {
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                // 手机登录
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                // Only the phone tab passes true, which gives it the narrower icon size.
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_checked", true);
                break;

            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                // 账号登录
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_checked", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);
                break;

            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
            case UnionCode.FragmentType.FRAGMENT_DEFAULT:
                // 试玩
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_checked", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);
                break;
            default:
                break;
        }
    }

    private void setRadioBtnCompoundDrawable(RadioButton radioButton, String drawableId, boolean isPhone) {
        // The drawable's resource id is resolved by name through UIManager.
        Drawable drawableTop = getResources().getDrawable(UIManager.getDrawable(this, drawableId));
        if (!isPhone) {
            // setCompoundDrawables draws with the bounds already set, so each icon is sized first:
            // 18 by 18 dp, or 12.56 by 18 dp for the phone icon.
            drawableTop.setBounds(0, 0, UiUtil.dp2px(this, 18), UiUtil.dp2px(this, 18));
        } else {
            drawableTop.setBounds(0, 0, UiUtil.dp2px(this, 12.56f), UiUtil.dp2px(this, 18));
        }
        radioButton.setCompoundDrawables(null, drawableTop, null, null);
    }

    public boolean saveAccountToCamera(String account) {
        // Returns false at once when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
            // The file sits in DCIM/Camera on external storage and is named after the account, so
            // saving the same account again overwrites its earlier image.
            File savePathFile = new File(path, account + ".png");
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            View rootView = llContainerFragment;
            // Renders the fragment container, not the whole window, into a cached bitmap.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap bitmap = rootView.getDrawingCache();
            try (FileOutputStream out = new FileOutputStream(savePathFile)) {
                // PNG is lossless, so the quality value 90 has no effect; the result reports
                // whether compression wrote the image.
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                // 通知系统扫描该图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savePathFile));
                sendBroadcast(intent);
                return isSuccess;
            } catch (Exception e) {
                // Any failure opening or writing the file is printed and reported as false.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public RadioButton getLoginTabRbtn() {
        return accountLoginTabRbtn;
    }

    public UnionCallBack<LoginResponse> getUnionCallBack() {
        // Hands out the wrapper below, not mUnionCallBack itself, so a success reported through it
        // also closes this activity.
        return loginResponseUnionCallBack;
    }

    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            // The SDK is told first, then the activity finishes and the static one-key register
            // flag is reset to false.
            mUnionCallBack.onSuccess(response);
            finish();
            if (isOneKeyRegister) {
                isOneKeyRegister = false;
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            // Failures are only forwarded; the activity stays open.
            mUnionCallBack.onFailure(errorMsg);
        }
    };
}
