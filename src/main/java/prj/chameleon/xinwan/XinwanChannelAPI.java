/*
 * Adapts the Chameleon channel interface to the UnionSDK singleton, turning each UnionSDK callback
 * into a numeric result code plus optional JSON for the dispatcher callback. init must run first:
 * it stores the activity and registers a logout listener. login builds a Base64 session string.
 * onLoginRsp later decodes the stored session as JSON, keeps the access token that buy then sends,
 * and records the age that getPlayerInfo reads. The Activity lifecycle methods call the base class
 * first and then forward the same event to UnionSDK.
 */
package prj.chameleon.xinwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.util.JsonMaker;

public class XinwanChannelAPI extends SingleSDK {
    /**
     * Set only by init; onLoginRsp passes it to UnionSDK.onLoginRsp because that method receives
     * no activity.
     */
    private Context activity;
    /**
     * Holds the most recent getPlayerInfo result and is rebuilt on every call.
     */
    private JSONObject jsonObject;
    /**
     * Filled from the decoded login JSON in onLoginRsp; getPlayerInfo may overwrite it with "18".
     */
    private String age;

    /**
     * Returns the application's ZW_APPID meta-data value as a string, or "" if the lookup throws,
     * for example when the package has no meta-data bundle. A missing key yields the
     * four-character text "null", because String.valueOf receives a null Object.
     */
    private String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            //从meta-data中获取ZW_APPID
            return String.valueOf(info.metaData.get("ZW_APPID"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ZW_APPID meta-date not found: " + e.getMessage());
            return "";
        }
    }

    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb dispatcherCb) {
        Log.d("xinwan init");
        super.init(activity, isDebug, dispatcherCb);
        this.activity = activity;

        // The logout listener is registered before UnionSDK init, so logouts started by UnionSDK
        // itself reach accountActionListener.onAccountLogout.
        UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                Log.d("xinwan logout success");
                accountActionListener.onAccountLogout();
            }

            @Override
            public void onFailure(String msg) {
                Log.d("xinwan logout fail, msg = " + msg);
            }
        });

        // Initialisation success reports code 0 to the dispatcher and failure reports code 4, with
        // no data in either case.
        UnionSDK.getInstance().init(activity, new UnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                Log.d("xinwan init success");
                dispatcherCb.onFinished(0, null);
            }

            @Override
            public void onFailure(String msg) {
                Log.d("xinwan init fail, msg = " + msg);
                dispatcherCb.onFinished(4, null);
            }
        });
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb dispatcherCb,
                      IAccountActionListener actionListener) {
        Log.d("xinwan login");
        super.login(activity, dispatcherCb, actionListener);

        // On success, uid and name are the fixed literals "uid" and "name". The session is "2.0#"
        // + app id + "#" + authorize code, encoded with URL_SAFE and NO_WRAP. For example, app id
        // 1001 and code abc give the Base64 of "2.0#1001#abc", with no line breaks and with '-'
        // and '_' in place of '+' and '/'.
        UnionSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse obj) {
                Log.d("xinwan login success");
                userInfo = new UserInfo();
                userInfo.uid = "uid";
                userInfo.name = "name";
                userInfo.sessionID = "2.0#" + getAppId(activity) + "#" + obj.getAuthorizeCode();
                userInfo.sessionID = Base64.encodeToString(userInfo.sessionID.getBytes(),
                        Base64.URL_SAFE | Base64.NO_WRAP);
                // The login JSON carries the encoded session and mChannelId. Its false and ""
                // arguments are passed unchanged to JsonMaker.
                JSONObject data = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name,
                        userInfo.sessionID, mChannelId, false, "");
                dispatcherCb.onFinished(0, data);
                Log.d("userInfo = " + userInfo);
            }

            @Override
            public void onFailure(String msg) {
                Log.d("xinwan login fail, msg = " + msg);
                dispatcherCb.onFinished(4, null);
            }

        });
    }

    @Override
    public boolean onLoginRsp(String rspStr) {
        // The decoding below runs only when the base class accepts the response. It requires
        // userInfo.sessionID to hold URL-safe Base64 of a JSON object with access_token,
        // user_name, show_vip_button and age.
        boolean result = super.onLoginRsp(rspStr);
        if (result) {
            // 登录成功回调，得到UnionUserInfo对象
            UnionUserInfo unionUserInfo = new UnionUserInfo();
            String jsonData = new String(Base64.decode(userInfo.sessionID,
                    Base64.URL_SAFE | Base64.NO_WRAP));
            Log.d("jsonData-----" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // The access token replaces the session string here because buy later sends
                // userInfo.sessionID as the payment access token.
                userInfo.sessionID = jsonObject.getString("access_token");
                unionUserInfo.setAccess_token(jsonObject.getString("access_token"));
                unionUserInfo.setUnion_user_id(userInfo.uid);
                unionUserInfo.setUnion_user_account(jsonObject.getString("user_name"));
                // show_vip_button is read as a string, so only the text "true" (in any letter
                // case) gives true.
                unionUserInfo.setVip(Boolean.parseBoolean(jsonObject.getString("show_vip_button")));
                // If the age key is missing, UnionSDK has already received the user at this point,
                // but age keeps its earlier value because the JSONException skips the assignment.
                UnionSDK.getInstance().onLoginRsp(activity, unionUserInfo);
                age = jsonObject.getString("age");
                Log.d("unionUserInfo = " + unionUserInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询用户实名信息
     */
   @Override
    public void getPlayerInfo( Activity activity, IDispatcherCb dispatcherCb){
        Log.d( "getPlayerInfo age:" + age);
        jsonObject = new JSONObject();
        try {
            // 年龄未知时按18岁成年人处理
            if(age == null || "".equals(age) || "0".equals(age)){
                age = "18";
                jsonObject.put("is_adult", "true");
                jsonObject.put("real_name_authentication", "true");
            }else {//已知年龄，通过年龄判断，小于18为未成年人
                // The age must be a numeric string. parseInt throws NumberFormatException, which
                // the JSONException catch below does not handle.
                if(Integer.parseInt(age)<18){
                    jsonObject.put("is_adult", "false");
                    // 玩家实名信息查询成功
                    jsonObject.put("real_name_authentication", "true");
                }else {
                    jsonObject.put("is_adult", "true");
                    jsonObject.put("real_name_authentication", "true");
                }
            }
            jsonObject.put("age",age);
            jsonObject.put("mobile","");
            jsonObject.put("real_name","");
            jsonObject.put("id_card","");
            Log.d( "getPlayerInfo result is Constants.ErrorCode.AUTHENTICATION_OK");
            // Code 41 reports a successful lookup; a JSONException reports 42 with the partly
            // built object.
            dispatcherCb.onFinished(41,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            dispatcherCb.onFinished(42,jsonObject);
        }

    }


    @Override
    public void logout(Activity activity, final IDispatcherCb dispatcherCb) {
        Log.d("xinwan logout");
        super.logout(activity, dispatcherCb);

        UnionSDK.getInstance().logout(activity, new UnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                Log.d("xinwan logout success");
                // Logout success reports code 22 and failure reports 23, separate from the
                // listener registered in init.
                dispatcherCb.onFinished(22, null);
            }

            @Override
            public void onFailure(String msg) {
                Log.d("xinwan logout fail, msg = " + msg);
                dispatcherCb.onFinished(23, null);
            }
        });
    }

    @Override
    public void buy(Activity activity, PayParam jhPayParam, final IDispatcherCb cb) {
        Log.d("xinwan buy");
        // Each order field is copied from PayParam, and the order id is also sent as the extend
        // value. This makes userInfo from a completed login a precondition.
        PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(jhPayParam.getOrderId());
        payInfo.setTotal_charge(jhPayParam.getRealPayMoney());
        payInfo.setAccess_token(userInfo.sessionID);
        payInfo.setAsync_callback_url(jhPayParam.getNotifyUrl());
        payInfo.setProduct_id(jhPayParam.getProductID());
        payInfo.setProduct_name(jhPayParam.getProductName());
        payInfo.setProduct_amount(jhPayParam.getProductCount());
        payInfo.setProduct_desc(jhPayParam.getPayInfo());
        // The rate is product count × 100 / real pay money. For example, 600 items for 60 gives
        // 600 × 100 / 60 = 1000.
        payInfo.setRate(jhPayParam.getProductCount() * 100 / jhPayParam.getRealPayMoney());
        payInfo.setRole_id(jhPayParam.getRoleId());
        payInfo.setRole_name(jhPayParam.getRoleName());
        payInfo.setServer_id(jhPayParam.getServerId());
        payInfo.setExtend(jhPayParam.getOrderId());
        payInfo.setCurrency_code("CNY");

        // Payment success reports 0 and failure reports 4, with no data in either case.
        UnionSDK.getInstance().pay(activity, payInfo, new UnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                Log.d("xinwan pay success");
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(String msg) {
                Log.d("xinwan pay fail, msg = " + msg);
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        Log.d("xinwan exit");
        // Both exit outcomes report code 25 and are told apart by content: 33 when the player
        // keeps playing and 32 when the game exits. A JSONException only prints, so the dispatcher
        // gets no call in that case.
        UnionSDK.getInstance().exit(activity, new ExitCallBack() {

            @Override
            public void onContinueGame() {
                Log.d("取消退出，选择继续游戏");
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg", "继续游戏");
                    cbJSon.put("content", 33);
                    cbJSon.put("extra", "");
                    cb.onFinished(25, cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExitGame() {
                Log.d("退出成功");
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg", "退出游戏");
                    cbJSon.put("content", 32);
                    cbJSon.put("extra", "");
                    cb.onFinished(25, cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        // A new empty Bundle is passed, so UnionSDK never receives the activity's saved instance
        // state.
        UnionSDK.getInstance().onCreate(act, new Bundle());
    }

    @Override
    public void onStart(Activity act) {
        super.onStart(act);
        UnionSDK.getInstance().onStart(act);
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        UnionSDK.getInstance().onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        UnionSDK.getInstance().onPause(act);
    }

    @Override
    public void onStop(Activity act) {
        super.onStop(act);
        UnionSDK.getInstance().onStop(act);
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
        UnionSDK.getInstance().onDestroy(act);
    }

    @Override
    public void onRestart(Activity act) {
        super.onRestart(act);
        UnionSDK.getInstance().onRestart(act);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(act, requestCode, resultCode, data);
        // The activity argument is not forwarded because UnionSDK.onActivityResult takes only the
        // request code, result code and intent.
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
