package com.oblalio.ui2.fragment;

import com.oblalio.ui.base.BaseFragment;

// PLACEHOLDER, to be written
public class OnekeyLoginFragment extends BaseFragment {
    @Override protected void initVariable() { }
    @Override protected void initView() { }
    @Override protected void initListener() { }
    public String getUserAccount() { return ""; }
    public void setUserAccount(String account) { }
}
