// Stand-in for the SwiftPass payment SDK's pay screen (a billing service that can't be had here).
// It takes the request, started for result, and answers unpaid: nothing here can pay it.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {
    public static final int REQUEST_CODE = 0x5f5;
    public static final String EXTRA_REQUEST = "request_msg";

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra(EXTRA_REQUEST, msg);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        finish();
    }
}
