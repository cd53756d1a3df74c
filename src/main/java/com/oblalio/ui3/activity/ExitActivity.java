/*
 * Shows a title-less prompt with two buttons, and both buttons and the back key close it and
 * report the choice on UnionSDK.sExitInnerCallback. Back counts as continue.
 */
package com.oblalio.ui3.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragmentActivity;

/**
 * Asks whether to leave the game; the answer goes to UnionSDK.sExitInnerCallback.
 */
public class ExitActivity extends BaseFragmentActivity {
    private View continueBtn;
    private View exitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, so initView, which sets the layout, is called only
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_exit"));
        continueBtn = findViewById(UIManager.getID(this, "zw_res2_btn_continue_game"));
        exitBtn = findViewById(UIManager.getID(this, "zw_res2_btn_exit_game"));
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initListener() {
        continueBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The screen is finished before the callback fires. Any view other than exitBtn, including
        // the one passed from onBackPressed, is treated as continue.
        finish();
        if (v == exitBtn) {
            UnionSDK.sExitInnerCallback.onExitGame();
        } else {
            UnionSDK.sExitInnerCallback.onContinueGame();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is sent through onClick so that it acts exactly like tapping continue: the prompt
        // closes and onContinueGame fires.
        onClick(continueBtn);
    }
}
