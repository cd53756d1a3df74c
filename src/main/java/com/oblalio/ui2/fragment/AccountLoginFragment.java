package com.oblalio.ui2.fragment;

import com.oblalio.ui.base.BaseFragment;

// PLACEHOLDER, to be written
public class AccountLoginFragment extends BaseFragment {
    @Override protected void initVariable() { }
    @Override protected void initView() { }
    @Override protected void initListener() { }
    public void setAccount(String account) { }
}
