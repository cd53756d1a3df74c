/*
 * Serves as the JavaScript bridge for a BaseWebView user-center page, and INTERFACE_NAME holds the
 * bridge name string. Most @JavascriptInterface methods take a JSON string from the page and build
 * a parameter map from ServiceInfo's public server parameters plus the current user's access
 * token. They sign it with ServiceInfo.putSign and send it through requestPost. The response body
 * is handed back by calling the page function named in the request's "callback" field. setWebView
 * must be called first: while mWebView is null, results and the close and switch actions are
 * silently dropped.
 */
package com.oblalio.ui3.Js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.ui.base.BaseWebView;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterJsInterface {

    /**
     * Set by setWebView; onCallback and the activity-closing methods all check mWebView for null
     * before posting to it.
     */
    private BaseWebView mWebView = null;
    private Activity mActivity = null;

    public static final String INTERFACE_NAME = "JSNATIVE";

    /**
     * Compared by isApiUrl against the host of URLs the page passes to httpPostWin.
     */
    private static final String API_HOST = "api.sdkvendor.example";

    public void setWebView(BaseWebView aWebView, Activity aActivity) {

        mWebView = aWebView;
        mActivity = aActivity;
    }

    @JavascriptInterface
    public void getUserInfo(String aJson) {

        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", userInfo.getAccess_token());

        Map<String, Object> uidParams = ServiceInfo.putSign(params);

        HashMap<String, Object> extraMap = DeviceInfo.getInstance().getExtraData();
        extraMap.put("usermenu", 1);

        uidParams.put("extra", extraMap);
        requestPost("https://api.sdkvendor.example/userapi/v2/users?_action=get_info", uidParams, getCallback(aJson));
    }

    @JavascriptInterface
    public void giftListWin(String aJson) {

        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            Map<String, Object> giftParams = ServiceInfo.putSign(params);

            HashMap<String, Object> extra = new HashMap<>();

            // only checks that the request is valid JSON
            JSONObject obj = new JSONObject(aJson);

            extra.put("os_type", 1);
            extra.put("game_id", SdkInfo.getInstance().getAppId());

            giftParams.put("extra", extra);
            requestPost("https://api.sdkvendor.example/userapi/gamebox?_action=gift_list", giftParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getGiftWin(String aJson) {

        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            Map<String, Object> giftParams = ServiceInfo.putSign(params);

            HashMap<String, Object> extra = new HashMap<>();

            JSONObject obj = new JSONObject(aJson);

            // optInt falls back to 1 when gift_id is missing or not numeric, and coerces numeric
            // strings, e.g. {"gift_id":"7"} sends 7.
            extra.put("gift_id", obj.optInt("gift_id", 1));

            giftParams.put("extra", extra);
            requestPost("https://api.sdkvendor.example/userapi/gamebox?_action=gift_get", giftParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void newsListWin(String aJson) {

        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            Map<String, Object> newsParams = ServiceInfo.putSign(params);

            HashMap<String, Object> extra = new HashMap<>();

            JSONObject obj = new JSONObject(aJson);

            extra.put("game_id", SdkInfo.getInstance().getAppId());

            // The server receives the category as a one-element list, e.g. {"news_category":3}
            // becomes [3]; page and page_size default to 1 and 10.
            ArrayList<Integer> categories = new ArrayList<>();
            categories.add(obj.optInt("news_category", 1));
            extra.put("news_category", categories);
            extra.put("page", obj.optInt("page", 1));
            extra.put("page_size", obj.optInt("page_size", 10));

            newsParams.put("extra", extra);
            requestPost("https://api.sdkvendor.example/userapi/gamebox?_action=news_list", newsParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void newsDetailWin(String aJson) {

        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            Map<String, Object> newsParams = ServiceInfo.putSign(params);

            HashMap<String, Object> extra = new HashMap<>();

            JSONObject obj = new JSONObject(aJson);

            extra.put("news_id", obj.optInt("news_id", 1));

            newsParams.put("extra", extra);
            requestPost("https://api.sdkvendor.example/userapi/gamebox?_action=news_detail", newsParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void identificateWin(String aJson) {
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            JSONObject obj = new JSONObject(aJson);
            params.put("realname", obj.optString("realname", ""));
            params.put("idcard", obj.optString("idcard", ""));

            String userId = obj.optString("user_id", "");

            Map<String, Object> identityParams = ServiceInfo.putSign(params);
            requestPost(String.format("https://api.sdkvendor.example/userapi/user/%s?_action=identity_bind&v=%s", userId, SdkInfo.getInstance().getSdkVersion()), identityParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void modifyPasswordWin(String aJson) {
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            JSONObject obj = new JSONObject(aJson);
            params.put("raw_password", obj.optString("raw_password", ""));
            params.put("new_password", obj.optString("new_password", ""));
            params.put("repeat_password", obj.optString("repeat_password", ""));

            Map<String, Object> modifyParams = ServiceInfo.putSign(params);
            requestPost("https://api.sdkvendor.example/userapi/users?_action=reset_password", modifyParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void verifycodeWin(String aJson) {
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            JSONObject obj = new JSONObject(aJson);
            // Type 1 selects phone_bind and 2 selects phone_disbind; any other value keeps the
            // phone_bind default. The scene travels in the URL while phone is in the signed body.
            int type = obj.optInt("type", 1);

            String actionString = "phone_bind";

            params.put("phone", obj.optString("phone"));
            switch (type) {
                case 1:
                    actionString = "phone_bind";
                    break;
                case 2:
                    actionString = "phone_disbind";
                    break;
                default:
                    break;
            }
            Map<String, Object> verifyParams = ServiceInfo.putSign(params);
            requestPost(String.format("https://api.sdkvendor.example/userapi/v2/verifycode?_scene=%s", actionString), verifyParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void modifyPhoneWin(String aJson) {
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            JSONObject obj = new JSONObject(aJson);
            params.put("verifycode", obj.optString("verifycode"));
            // Type 1 unbinds old_phone. Type 2 exchanges old_phone for new_phone, passing
            // disbind_code as "code". Any other type sends nothing, so the page's callback is
            // never called.
            int type = obj.optInt("type", 1);
            if (type == 1) { // unbind the old phone
                params.put("phone", obj.optString("old_phone"));
                Map<String, Object> bindParams = ServiceInfo.putSign(params);
                requestPost("https://api.sdkvendor.example/userapi/v2/users?_action=phone_disbind", bindParams, getCallback(aJson));

            } else if (type == 2) { // replace the old phone with a new one
                params.put("ophone", obj.optString("old_phone"));
                params.put("code", obj.optString("disbind_code"));
                params.put("phone", obj.optString("new_phone"));
                Map<String, Object> bindParams = ServiceInfo.putSign(params);
                requestPost("https://api.sdkvendor.example/userapi/v2/users?_action=phone_exbind", bindParams, getCallback(aJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void bindPhoneWin(String aJson) {
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            JSONObject obj = new JSONObject(aJson);
            params.put("access_token", userInfo.getAccess_token());
            params.put("phone", obj.optString("phone"));
            params.put("verifycode", obj.optString("verifycode"));

            // Signs with putSignAndExtraData instead of putSign, and takes the user id in the path
            // from the stored user info, not from the page's JSON.
            Map<String, Object> bindPhoneParams = ServiceInfo.putSignAndExtraData(params);
            requestPost(String.format("https://api.sdkvendor.example/userapi/user/%s?_action=phone_bind", userInfo.getUnion_user_id()), bindPhoneParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void switchAccountWin(String aJson) {

        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {

                    final Context context = mWebView.getContext();
                    if (context != null) {

                        UnionSDK.getInstance().logout(context);
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void closePopupWin(String aJson) {

        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {

                    final Context context = mWebView.getContext();
                    if (context != null) {

                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void serviceInfoWin(String aJson) {

        FeedbackInfo feedbackInfo = SdkServiceInfoManager.getInstance().getFeedbackInfo();
        String feedbackInfoString = new Gson().toJson(feedbackInfo);
        onCallback(getCallback(aJson), makeCallbackParams(1, feedbackInfoString));
    }

    @JavascriptInterface
    public void httpPostWin(String aJson) {
        try {
            JSONObject obj = new JSONObject(aJson);
            String url = obj.optString("url");
            if (!isApiUrl(url)) {
                LogUtil.w("httpPostWin: unsupported url " + url);
                return;
            }

            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

            Map<String, Object> params = ServiceInfo.getServerPublicParams();
            params.put("access_token", userInfo.getAccess_token());

            Map<String, Object> buildParams = ServiceInfo.putSign(params);
            buildParams.put("extra", obj.optString("extra"));

            requestPost(url, buildParams, getCallback(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isApiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && API_HOST.equalsIgnoreCase(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Returns null when the JSON is invalid or has no "callback" key.
     */
    private String getCallback(String aJson) {

        try {
            return new JSONObject(aJson).getString("callback");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The response is inserted verbatim as the argument, so it must already be a JavaScript
     * expression such as JSON text; e.g. callback onGift with {"state":1} loads
     * javascript:onGift({"state":1}).
     */
    private void onCallback(final String aCallback, final String aResponse) {

        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {

                    mWebView.loadUrl("javascript:" + aCallback + "(" + aResponse + ")");
                }
            });
        }
    }

    private String makeCallbackParams(int aState, final String aData) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("state", aState);
            obj.put("msg", (aState != 0) ? "success" : "fail");
            // Empty data is stored as the string "{}", not an object, e.g. makeCallbackParams(0,
            // null) yields {"state":0,"msg":"fail","data":"{}"}; data that is not valid JSON is
            // caught, leaving only state and msg.
            Object data = TextUtils.isEmpty(aData) ? "{}" : (new JSONObject(aData));
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * A transport failure reports state 0 through makeCallbackParams, while any HTTP response,
     * whatever its status, is passed to the page unwrapped as the server sent it.
     */
    public void requestPost(String url, Map<String, Object> params, final String aCallback) {

        HttpUtil.getInstance().post(url, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                onCallback(aCallback, makeCallbackParams(0, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // string() reads and consumes the body, so it can be read only once here.
                String message = response.body().string();
                LogUtil.d("server response message : " + message);

                onCallback(aCallback, message);
            }
        });
    }
}
