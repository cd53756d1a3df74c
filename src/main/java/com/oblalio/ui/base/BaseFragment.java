/*
 * Base for fragments that set up their views in three hooks and handle clicks themselves; the
 * default onClick ignores clicks.
 */
package com.oblalio.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Runs initVariable, initView and initListener once the fragment's view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once per created view, so the hooks run again whenever the view is
        // recreated.
        initVariable();
        initView();
        initListener();
    }

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
    }
}
