/*
 * Hosts one account screen at a time, picked by the "type" intent extra. onCreate drops the window
 * title, then initView inflates the layout and finds views by tag, initVariable sets the title and
 * places the matching fragment in the frame, and initListener wires the back button. They run in
 * that order because each step uses views found by the one before. The login page instead hides
 * the title bar and may show a remote background image. The back button can re-run the phone
 * binding check and post a heartbeat event before closing.
 */
package com.oblalio.ui3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountRegisterFragment;
import com.oblalio.ui2.fragment.BindPhoneFragment;
import com.oblalio.ui2.fragment.FeedBackFragment;
import com.oblalio.ui2.fragment.ForgetPwdFragment;
import com.oblalio.ui2.fragment.LoginFragment;
import com.oblalio.ui2.fragment.PhoneRegisterFragment;
import com.oblalio.ui2.fragment.ProtocolFragment;

import org.greenrobot.eventbus.EventBus;

public class FragmentCommonContainerActivity extends BaseFragmentActivity {
    /**
     * Page code from the "type" extra; the back button checks it again for the bind-phone case.
     */
    private int type;
    private TextView title;
    private ImageView btn_back;
    private RelativeLayout rl_titlebar;
    private View split_line;
    private FrameLayout frame;
    private ResizableImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initView, since Android refuses window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res3_activity_fragment_common_container"));
        View view = getWindow().getDecorView();
        // May be null if the layout lacks this tag; the login case checks for that before loading
        // into it.
        bgImg = view.findViewWithTag("zw_res2_linear");
        JLog.v(bgImg==null);
        title = view.findViewWithTag("zw_res2_title");
        btn_back = view.findViewWithTag("zw_res2_back");
        rl_titlebar = view.findViewWithTag("zw_res2_rl_titlebar");
        split_line = view.findViewWithTag("zw_res2_split_line");
        frame = view.findViewWithTag("zw_container_layout_main_frame");
        // An id derived from the tag string lets fragment transactions target the frame, because
        // the layout is resolved by name at runtime.
        frame.setId("zw_container_layout_main_frame".hashCode());
    }

    @Override
    protected void initVariable() {
        // Defaults to 0 when absent; a value matching no case sets no title and commits a
        // transaction holding no fragment.
        type = getIntent().getIntExtra("type", 0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (type) {
            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER:
                title.setText(UIManager.getString(this, "zw_res2_account_register"));
                fragmentTransaction.replace(frame.getId(), new AccountRegisterFragment());
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER:
                title.setText(UIManager.getString(this, "zw_res2_phone_register"));
                fragmentTransaction.replace(frame.getId(), new PhoneRegisterFragment());
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_PROTOCOL:
                title.setText(UIManager.getString(this, "zw_res2_protocol_title"));
                fragmentTransaction.replace(frame.getId(), new ProtocolFragment());
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_FEEDBACK:
                title.setText(UIManager.getString(this, "zw_res2_feedback"));
                fragmentTransaction.replace(frame.getId(), new FeedBackFragment());
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_BIND_PHONE:
                title.setText(UIManager.getString(this, "zw_res2_bind_phone"));
                fragmentTransaction.replace(frame.getId(), new BindPhoneFragment());
                break;

            case UnionCode.FragmentType.FRAGMENT_RES2_LOGIN:
                rl_titlebar.setVisibility(View.GONE);
                split_line.setVisibility(View.GONE);
                String gameRight = SdkInfo.getInstance().getGameRight();
                // Picasso fetches the URL only if it is non-null, non-empty, not the text "null"
                // in any letter case, and the image view exists.
                if (gameRight != null && !gameRight.isEmpty() && !gameRight.toLowerCase().equals("null") && bgImg != null) {
                    Picasso.with(this).load(gameRight).into(bgImg);
                }
                fragmentTransaction.replace(frame.getId(), new LoginFragment());
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_FORGET_PWD:
                title.setText(UIManager.getString(this, "zw_res2_find_pwd"));
                fragmentTransaction.replace(frame.getId(), new ForgetPwdFragment());
                break;
        }
        // The transaction goes on the back stack without a name before it is committed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }



    @Override
    protected void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Set by callers that want the phone binding check re-run on leaving; false when
                // absent.
                boolean bindPhone = intent.getBooleanExtra("bind_phone", false);
                JLog.v("绑定手机",bindPhone);
                if (bindPhone) {
                    JLog.v("绑定手机");
                    // The UserInfo passed under user_info goes to checkBindTel with a null second
                    // argument.
                    UserInfo userInfo = (UserInfo) getIntent().getExtras().getSerializable("user_info");
                    LogicAction logicAction = new LogicAction();
                    logicAction.setContext(FragmentCommonContainerActivity.this);
                    logicAction.checkBindTel(userInfo, null);
                }
                // Checked separately from the extra above, so the bind-phone page posts
                // HeartbeatEvent(true) whether or not the check ran.
                if (type == UnionCode.FragmentType.FRAGMENT_RES2_BIND_PHONE) {
                    EventBus.getDefault().post(new HeartbeatEvent(true));
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key only logs the type; leaving goes through
        // btn_back.
        JLog.v("类型",type);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still shown for this activity before the base class tears
        // it down.
        UiUtil.hideProgressDialogOnUiThread(this);
        super.onDestroy();
    }

    /**
     * Sets a loaded bitmap as bgImg's background, through setBackground from API 16 and
     * setBackgroundDrawable below it, and ignores failures and placeholders.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable drawable = new BitmapDrawable(bitmap);
            if (bgImg == null) {
                JLog.v("linearLayout == null");
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bgImg.setBackground(drawable);
                } else {
                    bgImg.setBackgroundDrawable(drawable);
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

}
