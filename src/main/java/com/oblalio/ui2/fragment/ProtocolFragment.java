/*
 * Shows the user agreement by loading the fixed Url.H5_PROTOCOL address into a BaseWebView from
 * the inflated layout. onCreateView keeps the view, initVariable finds the web view in it, and
 * initView starts the load, so that order is needed.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseWebView;

/**
 * The user agreement page (type 12).
 */
public class ProtocolFragment extends BaseFragment {

    private View view;
    private Context mContext;

    private BaseWebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_protocol"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        webView = view.findViewById(UIManager.getID(mContext, "zw_res2_common_webview"));
    }

    @Override
    protected void initView() {
        // Depends on initVariable having found the web view first; the page loads each time
        // initView runs.
        webView.loadUrl(Url.H5_PROTOCOL);
    }

    @Override
    protected void initListener() {

    }
}
