/*
 * Implements IPay for a channel whose order JSON carries a swiftpass_info object: pay() keeps the
 * caller's callback and starts an H5 payment through PayPlugin with the token from that object.
 * onActivityResult later reports the outcome to that same callback, so both calls must reach one
 * instance in that order, or mUnionCallBack is still null.
 */
package com.oblalio.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.oblalio.core.interfaces.IPay;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WXPay implements IPay {
    private UnionCallBack mUnionCallBack;
    @Override
    public void pay(Context ctx, JSONObject jsonObject, UnionCallBack unionCallBack) {
        LogUtil.i(getClass().getSimpleName()+ " jsonObject: " + jsonObject.toString());

        mUnionCallBack = unionCallBack;
        try {
            // Without swiftpass_info the exception is only printed, so no payment starts and the
            // callback is never called.
            JSONObject swiftPassInfo = jsonObject.getJSONObject("swiftpass_info");
            invokeWxPay((Activity)ctx, swiftPassInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void invokeWxPay(Activity activity, JSONObject swiftPassInfo) {
        RequestMsg msg = new RequestMsg();
        // optString does not throw when token_id is absent.
        msg.setTokenId(swiftPassInfo.optString("token_id"));
        msg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(activity, msg);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A null Intent calls neither callback method.
        if (data == null) {
            return;
        }
        String respCode = data.getExtras().getString("resultCode");
        // Any resultCode other than success (compared case-insensitively), a missing one included,
        // counts as failure, and respCode may then be null.
        if(!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            LogUtil.d("WXPay success");

            mUnionCallBack.onSuccess(null);
        }
        else {
            LogUtil.d("WXPay failed");
            mUnionCallBack.onFailure(respCode);
        }
    }

}
