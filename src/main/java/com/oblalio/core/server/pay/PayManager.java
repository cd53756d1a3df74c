package com.oblalio.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.httpServer.PayHttpHelper;
import com.oblalio.core.interfaces.IPay;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * Set only by payPlatform; while it is still null, onActivityResult does nothing.
     */
    private IPay mIPay;
    private PayInfo mPayInfo;
    private UnionUserInfo mUnionUserInfo;


    /**
     * Static and overwritten by every pay() and payPlatform() call, so callbacks act on the most
     * recent Activity; get() can return null once the soft reference is cleared.
     */
    private static SoftReference<Activity> sActivity;
    private static PayManager sInstance;
    private PayManager() {

    }

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * getPayParams, getUnionUserInfo and isAntiAddiction read these fields, so init (or pay, for
     * the payment info) has to run before them.
     */
    public void init(UnionUserInfo userInfo, PayInfo paymentInfo) {
        mUnionUserInfo = userInfo;
        mPayInfo = paymentInfo;
    }

    public void pay(final Context ctx,  final PayInfo paymentInfo, int payChannelId, final UnionCallBack unionCallBack) {
        LogUtil.d("PayManager pay, platform is = " + payChannelId);
        // Stored before getPayParams because that method and the later order check both read
        // mPayInfo.
        mPayInfo = paymentInfo;

        // ctx must be an Activity; the cast throws ClassCastException otherwise.
        sActivity = new SoftReference<>((Activity)ctx);
        Map<String, Object> orderParams = getPayParams();
        UiUtil.showProgressDialog(ctx);
        // The progress dialog shown above is hidden again in both the success and the failure
        // branch.
        PayHttpHelper.getInstance().requestOrder(orderParams, new UnionCallBack<JSONObject>(){

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // The request callback is not assumed to be on the main thread, so the UI work is
                // posted to the stored Activity.
                sActivity.get().runOnUiThread(new Runnable() {
                    public void run() {
                        UiUtil.hideProgressDialog(sActivity.get());
                        try {
                            String payUrl = jsonObject.getString("h5_pay_url");
                            if (payUrl.contains("weixin://")) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                                    sActivity.get().startActivity(i);
                                    // Queues the first order check 30 s after launch; arg1 is the
                                    // code the handler matches, and arg2 = 2 allows two checks in
                                    // total.
                                    Message msg = Message.obtain();
                                    msg.arg1 = 0x1111;
                                    msg.arg2 = 2;
                                    Map<String, Object> params = ServiceInfo.getServerPublicParams();
                                    params.put("access_token", mPayInfo.getAccess_token());
                                    params.put("out_trade_no", mPayInfo.getOutTradeNo());
                                    // The sign is computed over the map before the sign entry is
                                    // added, so it covers the public params, token and trade
                                    // number.
                                    params.put("sign", ServiceInfo.getSign(params));
                                    msg.obj = params;
                                    handler.sendMessageDelayed(msg, 30000);
                                } catch (Exception e){
                                    e.printStackTrace();
                                    // Reached when starting the activity throws, for instance when
                                    // no app can open the URL; no order check is queued then.
                                    Toast.makeText(sActivity.get(), "请确认已安装微信", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Schedules the check exactly like the weixin branch, so both
                                // paths poll the same way.
                                new UiAction().invokePayUI(sActivity.get(),null, null, payUrl);
                                Message msg = Message.obtain();
                                msg.arg1 = 0x1111;
                                msg.arg2 = 2;
                                Map<String, Object> params = ServiceInfo.getServerPublicParams();
                                params.put("access_token", mPayInfo.getAccess_token());
                                params.put("out_trade_no", mPayInfo.getOutTradeNo());
                                params.put("sign", ServiceInfo.getSign(params));
                                msg.obj = params;
                                handler.sendMessageDelayed(msg, 30000);
                            }
                        } catch (JSONException e) {
                            // A response without h5_pay_url ends the flow here: the dialog is
                            // already hidden and no check is queued.
                            LogUtil.d("server response h5_pay_url is error : " + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Hides the dialog and shows the server's message as a short toast.
                UiUtil.hideProgressDialog(sActivity.get());
                UiUtil.showShortToastOnUiThread(sActivity.get(), msg);
            }

        });
    }

    // Checks the order state on the server, retrying every 30 s while arg2 attempts remain
    private static Handler handler = new Handler(Looper.getMainLooper()){
        // Trace: the first message has arg2 = 2 and checks at 30 s; a network failure or a state 0
        // / code 402 reply reschedules with arg2 = 1 for 60 s, and that second check never
        // reschedules because arg2 > 1 is false.
        @Override
        public void handleMessage(Message msg) {
            final int arg1 = msg.arg1;
            final int arg2 = msg.arg2;
            if(arg1 == 0x1111 && arg2 > 0){
                // obj is the signed parameter map built in pay().
                final Map<String,Object> signParams = (Map<String,Object>)msg.obj;
                JLog.v("check_pay", String.valueOf(signParams.get("out_trade_no")));
                // The okhttp callbacks run off the main thread, yet the retry messages they send
                // are still handled on the main looper.
                HttpUtil.getInstance().post("https://api.gamepay.example/payapi/check",signParams, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        JLog.v("check_pay", call.toString());
                        Message msg = Message.obtain();
                        msg.arg1 = arg1;
                        msg.arg2 = arg2 - 1;
                        msg.obj = signParams;
                        if(arg2 > 1) {
                            handler.sendMessageDelayed(msg, 30000);
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full as a string; state and code are parsed before
                        // the HTTP status is checked, so a non-JSON body ends in the JSONException
                        // handler.
                        String res = response.body().string();
                        JLog.v("check_pay", res);
                        try {
                            JSONObject result = new JSONObject(res);
                            int state = result.getInt("state");
                            int code = result.getInt("code");
                            if(response.code() == 200){
                                // Only state 1 with code 200 counts as paid, and it is just
                                // logged; state 0 with code 402 retries, and any other pair or a
                                // non-200 status stops polling without a callback.
                                if(state == 1 && code == 200){
                                    JLog.v("check_pay", "success");
                                }else if(state == 0 && code == 402){
                                    JLog.v("check_pay", "faild");
                                    Message msg = Message.obtain();
                                    msg.arg1 = arg1;
                                    msg.arg2 = arg2 - 1;
                                    msg.obj = signParams;
                                    if(arg2 > 1) {
                                        handler.sendMessageDelayed(msg, 30000);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Runs for every message, including those that are not order checks.
            super.handleMessage(msg);

        }
    };


    /**
     * Keeps the chosen IPay in mIPay so that a later onActivityResult reaches the same instance.
     */
    public void payPlatform(Context ctx, int payChannelId, JSONObject jsonObject, UnionCallBack unionCallBack) {
        sActivity = new SoftReference<Activity>((Activity) ctx);
        mIPay = PayFactory.getPayInstance(payChannelId);
        mIPay.pay(ctx, jsonObject, unionCallBack);
    }

    /**
     * The outer sign is computed before the order map is attached, so it covers only the public
     * params and access_token. The order sits in a TreeMap, which keeps keys in alphabetical
     * order, as the logged Gson output shows; numeric fields are sent as strings.
     */
    public Map<String, Object> getPayParams() {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", mPayInfo.getAccess_token());
        params.put("sign", ServiceInfo.getSign(params));

        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("callback_url", mPayInfo.getAsync_callback_url());
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProduct_amount()));
        orderParams.put("product_desc", mPayInfo.getProduct_desc());
        orderParams.put("product_id", mPayInfo.getProduct_id());
        orderParams.put("product_name", mPayInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRole_id());
        orderParams.put("role_name", mPayInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotal_charge()));
        orderParams.put("currency_code", mPayInfo.getCurrency_code());
        orderParams.put("server_id", mPayInfo.getServer_id());
        orderParams.put("pay_type", "" + mPayInfo.getPay_type());
        orderParams.put("extend", mPayInfo.getExtend());
        LogUtil.d("orderParams = " + new Gson().toJson(orderParams));
        params.put("order", orderParams);
        return params;
    }

    /**
     * Forwards only after payPlatform has set mIPay; otherwise the result is dropped.
     */
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        if (mIPay != null) {
            mIPay.onActivityResult(ctx, requestCode, resultCode, data);
        }
    }

    /**
     * Returns null with a toast when init supplied no user info; otherwise it stamps the current
     * app id and union channel from SdkInfo onto the stored object on every call.
     */
    public UnionUserInfo getUnionUserInfo() {
        if (mUnionUserInfo == null) {
            UiUtil.showShortToast(sActivity.get(), "setUserInfo is null");
            return null;
        }
        mUnionUserInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        mUnionUserInfo.setUnion_channel(SdkInfo.getInstance().getUnionChannel());
        LogUtil.d("getUnionUserInfo " + mUnionUserInfo);
        return mUnionUserInfo;
    }

    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }

    /**
     * Wraps the caller's callback so that results are delivered on the UI thread of the Activity
     * held in sActivity.
     */
    public static class PayInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public PayInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object response) {
            LogUtil.d("PayInnerCallback onSuccess");
            sActivity.get().runOnUiThread(new Runnable() {
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
            ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_PAY_SUCCESS, PayManager.sActivity));
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("PayInnerCallback onFailure :" + msg);
            // When no Activity was ever stored, the failure is delivered directly on the current
            // thread.
            if (sActivity == null) {
                unionCallBack.onFailure(msg);
            } else {
                sActivity.get().runOnUiThread(new Runnable() {
                    public void run() {
                        unionCallBack.onFailure(msg);
                    }
                });

            }
        }
    }

    /**
     * Needs mUnionUserInfo from init. The outcome of the anti-addiction check arrives only through
     * unionCallBack; the returned true does not depend on it.
     */
    public boolean isAntiAddiction(final UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("user_id", mUnionUserInfo.getUnion_user_id());
        // putSign yields the map that is sent, and the user id is also passed to the helper as its
        // own argument.
        Map<String, Object> signParams = ServiceInfo.putSign(params);
        PayHttpHelper.getInstance().antiAddictionForPay(signParams, mUnionUserInfo.getUnion_user_id(), unionCallBack);
        return true;
    }
}
