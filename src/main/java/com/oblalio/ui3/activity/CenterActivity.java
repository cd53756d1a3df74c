package com.oblalio.ui3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseWebView;
import com.oblalio.ui3.Js.CenterJsInterface;

/**
 * The one web page activity: pay, user centre, gift, welfare and the common pages. It loads the
 * "url" extra with CenterJsInterface attached as "JSNATIVE" and shows the "title" extra, if any.
 */
public class CenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIManager.getLayout(this, "zw_res3_activity_center"));

        ((TextView) findViewById(UIManager.getID(this, "zw_res2_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(UIManager.getID(this, "zw_res2_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BaseWebView webView = (BaseWebView) findViewById(UIManager.getID(this, "zw_res3_common_webview"));
        CenterJsInterface jsInterface = new CenterJsInterface();
        jsInterface.setWebView(webView, this);
        webView.addJavascriptInterface(jsInterface, CenterJsInterface.INTERFACE_NAME);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
