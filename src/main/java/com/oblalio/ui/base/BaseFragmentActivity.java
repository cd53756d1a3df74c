package com.oblalio.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Subclasses call initVariable, initView and initListener themselves, in the order they need.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
    }
}
