/*
 * Sends account, phone-binding, real-name, verification-code, heartbeat and role-tracking requests
 * through HttpUtil's post, and turns each JSON reply into a UnionCallBack result. A single lazily
 * created instance serves all callers and holds no request state. Each method posts the caller's
 * map unchanged and handles the reply in an OkHttp Callback. Most handlers share one contract:
 * HTTP 200 with state 1 means success, any other state passes on the server's msg, a malformed
 * body gives a parse-error message, and transport or non-200 failures give fixed messages.
 * activate is the exception, because it re-posts itself after a one-second pause, and both login
 * methods also write float-menu settings into static fields of FloatViewService and
 * HongBaoFloatView.
 */
package com.oblalio.core.httpServer;

import com.google.gson.Gson;
import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.common.bean.HeartbeatBean;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.usercenter.widget.FloatMenu;
import com.oblalio.core.usercenter.widget.FloatViewService;
import com.oblalio.core.usercenter.widget.HongBaoFloatView;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.log.JLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper {
    /**
     * The shared instance, created on the first getInstance call; the private constructor makes
     * getInstance the only way to obtain one.
     */
    private static AccountHttpHelper sInstance;

    private AccountHttpHelper() {
    }

    /**
     * Returns the same object on every call after the first, so callers may call getInstance
     * freely instead of keeping a reference.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }

    /**
     * Posts the init request and delivers an InitInfoBean. Network errors, non-200 statuses and
     * parse errors are never reported to the callback. Only a reply whose state is not 1 reaches
     * onFailure, and every other outcome re-posts the request.
     */
    public void activate(Map<String, Object> map, UnionCallBack<InitInfoBean> unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/trackapi/v2/sdkinit", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure, such as no connection or a timeout: the exception is logged
                // and the request is retried below instead of failing.
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    // Pauses one second before re-posting the identical map and callback. The
                    // sleep blocks the thread that delivered this callback, and attempts continue
                    // with no cap until a reply parses.
                    Thread.sleep(1000);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                activate(map, unionCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // An OkHttp body can be read only once, so its text is kept in body for both
                // logging and parsing.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only an exact 200 is parsed. Any other status, including other 2xx codes, goes
                // to the retry branch below.
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // getInt throws JSONException when state is absent or not numeric. That
                        // sends the reply to the retry in the catch block rather than to
                        // onFailure.
                        if (bodyJson.getInt("state") == 1) {

                            LogUtil.d("activate success");

                            //data
                            JSONObject dataJsonObject = bodyJson.getJSONObject("data");

                            //feedback
                            JSONObject serviceJson = dataJsonObject.optJSONObject("ctr_service");
                            // ctr_service is optional. optJSONObject yields null when it is
                            // missing or not an object, and then setFeedbackInfo is not called at
                            // all.
                            if (serviceJson != null) {
                                // Gson maps the object's JSON text onto FeedbackInfo fields by
                                // name, and keys without a matching field are ignored.
                                FeedbackInfo feedbackInfo = new Gson().fromJson(serviceJson.toString(), FeedbackInfo.class);
                                SdkServiceInfoManager.getInstance().setFeedbackInfo(feedbackInfo);
                            }

                            InitInfoBean initInfoBean = new InitInfoBean();
                            // optString gives an empty string for a missing key, so the three ids
                            // default to empty instead of failing the init.
                            initInfoBean.setTt_app_id(dataJsonObject.optString("tt_app_id"));
                            initInfoBean.setTt_app_name(dataJsonObject.optString("tt_app_name"));
                            initInfoBean.setTt_channel(dataJsonObject.optString("tt_channel"));

                            //img
                            // game_right is optional too; without it the images stay unset.
                            JSONObject gameRight = dataJsonObject.optJSONObject("game_right");
                            if (gameRight != null) {
                                initInfoBean.setHorizontalImg(gameRight.optString("horizontal"));
                                initInfoBean.setVerticalImg(gameRight.optString("vertical"));
                            }

                            // onSuccess is called inside the try, so a JSONException thrown from
                            // the callback itself would also lead to a retry.
                            unionCallBack.onSuccess(initInfoBean);
                        } else {
                            // A state other than 1 is the only outcome reported without retrying.
                            // If msg is missing, getString throws and the request is retried
                            // instead.
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                        // A 200 whose body is not valid JSON, or lacks state, msg or data, is
                        // treated like a network error and retried.
                        activate(map, unionCallBack);
                    }
                } else {
                    // Non-200 status: only the HTTP reason phrase is logged, and the request is
                    // retried after the same one-second pause.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    activate(map, unionCallBack);
                }
            }
        });
    }

    /**
     * Password login. On state 1 it returns a LoginResponse whose account comes from the request
     * map's login_username and whose authorize code comes from the reply. Along the way it records
     * the float-menu settings in static fields.
     */
    public void login(Map<String, Object> map, UnionCallBack<LoginResponse> unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/authorize", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // The exception is logged and the caller gets a fixed network-error message;
                // unlike activate, nothing is retried here.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // state must be present and exactly 1. A missing state throws and is
                        // reported as the parse error.
                        if (bodyJson.getInt("state") == 1) {
                            JSONObject contentJson = bodyJson.getJSONObject("data");

                            LoginResponse loginResponse = new LoginResponse();
                            // The account is taken from the sent map, not the reply. The cast
                            // requires the value under login_username to be a String or null.
                            loginResponse.setUnionUserAccount((String) map.get("login_username"));
                            // authorize_code is required; without it getString throws and the
                            // caller receives the parse-error message.
                            loginResponse.setAuthorizeCode(contentJson.getString("authorize_code"));

                            // float_menu_type is written to the static field before float_menu is
                            // read. A reply with type 2 but a missing or incomplete float_menu
                            // therefore still leaves floatType at 2, while the callback gets the
                            // parse error.
                            FloatViewService.floatType = contentJson.getInt("float_menu_type");

                            // Type 2 is the only value that reads float_menu. For any other type,
                            // HongBaoFloatView.floatMenu keeps whatever an earlier login stored.
                            if (FloatViewService.floatType == 2) {
                                // All four float_menu keys must be present; one missing key aborts
                                // the whole login with the parse-error message.
                                JSONObject floatMenu = contentJson.getJSONObject("float_menu");

                                FloatMenu menu = new FloatMenu();
                                menu.setH5_url(floatMenu.getString("h5_url"));
                                menu.setIcon(floatMenu.getString("icon"));
                                menu.setIcon_right(floatMenu.getString("icon_right"));
                                menu.setIcon_left(floatMenu.getString("icon_left"));
                                // The menu is published only after all four fields are read, so a
                                // partially filled FloatMenu is never stored.
                                HongBaoFloatView.floatMenu = menu;
                            }

                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            // getString requires msg, so a non-1 state without msg is reported as
                            // the parse error rather than the server text.
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    // Non-200 statuses reach the caller only as a fixed message; the server's
                    // reason phrase is logged but not passed on.
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //手机号登录
    public void loginByPhone(Map<String, Object> map, UnionCallBack<LoginResponse> unionCallBack) {
        // Phone login. The reply is handled exactly as in login, including the static float-menu
        // updates; only the posted action and the source of the account differ.
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/authorize?_action=login_by_phone", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            JSONObject contentJson = bodyJson.getJSONObject("data");

                            LoginResponse loginResponse = new LoginResponse();
                            // String.valueOf accepts any value type under phone, and turns a
                            // missing phone into the text null rather than a null account.
                            loginResponse.setUnionUserAccount(String.valueOf(map.get("phone")));
                            loginResponse.setAuthorizeCode(contentJson.getString("authorize_code"));

                            // As in login, floatType is set before float_menu is parsed, so a
                            // parse failure below can leave it at 2.
                            FloatViewService.floatType = contentJson.getInt("float_menu_type");
                            if (FloatViewService.floatType == 2) {
                                JSONObject floatMenu = contentJson.getJSONObject("float_menu");

                                FloatMenu menu = new FloatMenu();
                                menu.setH5_url(floatMenu.getString("h5_url"));
                                menu.setIcon(floatMenu.getString("icon"));
                                menu.setIcon_right(floatMenu.getString("icon_right"));
                                menu.setIcon_left(floatMenu.getString("icon_left"));
                                HongBaoFloatView.floatMenu = menu;
                            }

                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Account registration. On state 1 the callback gets onSuccess(null), so callers learn only
     * that it succeeded. The raw UnionCallBack type accepts any callback.
     */
    public void register(Map<String, Object> map, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/users", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                // The body is logged twice, once under a tag and once in the shared format used by
                // the other handlers.
                LogUtil.d("注册", body);
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            // Success carries no data; anything in the reply besides state is
                            // ignored.
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Phone registration, with the same success and failure handling as register.
     */
    public void registerByPhone(Map<String, Object> map, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=user_create_by_phone", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Requests a server-generated account. On state 1, the reply's login_username and
     * login_password are packed into a UserInfo for the callback.
     */
    public void getRegisterInfo(Map<String, Object> map, UnionCallBack<UserInfo> unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/quickaccount", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // the body carries the generated password, so it is not logged
                String body = response.body().string();
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            //解释注册的用户信息
                            JSONObject contentJson = bodyJson.getJSONObject("data");
                            UserInfo userInfo = new UserInfo();
                            // Both keys must be present; either one missing turns the reply into
                            // the parse-error message.
                            userInfo.setUserAccount(contentJson.getString("login_username"));
                            userInfo.setPassword(contentJson.getString("login_password"));
                            unionCallBack.onSuccess(userInfo);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Asks whether the user identified by uid already has a phone bound; uid is formatted into the
     * path as given. The callback receives data.is_bind.
     */
    public void checkBindTel(Map<String, Object> map, String uid, UnionCallBack<Boolean> unionCallBack) {
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/user/%s?_action=phone_is_existed", uid), map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            JSONObject contentJson = bodyJson.getJSONObject("data");
                            // getBoolean throws JSONException when is_bind is missing or is
                            // neither a boolean nor boolean text, and that is reported as the
                            // parse error.
                            unionCallBack.onSuccess(contentJson.getBoolean("is_bind"));
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Binds a phone to the user uid. Success carries no value, and failures follow the shared msg
     * and parse-error handling.
     */
    public void bindTel(Map<String, Object> map, String uid, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/user/%s?_action=phone_bind", uid), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Posts the exbind action for the map's values. Success carries no value.
     */
    public void exBindTel(Map<String, Object> map, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=phone_exbind", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Removes the phone binding and returns data.phone_disbind_code to the callback as a string.
     */
    public void disBindTel(Map<String, Object> map, UnionCallBack<String> unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=phone_disbind", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            JSONObject dataJson = bodyJson.getJSONObject("data");
                            // data itself is required, but optString gives an empty string when
                            // phone_disbind_code is missing, so a success may carry an empty code.
                            unionCallBack.onSuccess(dataJson.optString("phone_disbind_code"));
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //查询是否实名,规则,充值金额 是否允许
    public void checkRealName(Map<String, Object> map, String uid, String money, UnionCallBack<RealNameBean> unionCallBack) {
        // Queries real-name status for uid. money must be non-null because isEmpty is called on
        // it, and an empty money leaves out the total_charge query parameter.
        String url = String.format("https://api.sdk-service.example/userapi/user/%s?_action=has_identity", uid);
        if (!money.isEmpty()) {
            // money is inserted as given, without formatting or encoding. For example, money 6 and
            // uid 42 add total_charge=6 after the has_identity action for user 42.
            url = String.format("https://api.sdk-service.example/userapi/user/%s?_action=has_identity&total_charge=%s", uid, money);
        }
        HttpUtil.getInstance().post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // JLog.init(true) runs on every reply, before the JLog calls that follow.
                JLog.init(true);
                JLog.v("实名", response);
                JLog.v("实名", body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // optInt defaults state to 0, so a reply without state takes the failure
                        // branch below instead of throwing.
                        int status = jsonObject.optInt("state", 0);
                        if (status == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String msg = data.optString("identity_tip");
                            int canPay = data.optInt("can_pay", 0);//0:可以or 1.不让支付
                            // A missing has_identity defaults to 0, which reports the user as not
                            // real-named.
                            int has_identity = data.optInt("has_identity", 0);

                            // Success requires a non-empty identity_tip. optString yields an empty
                            // string when the key is absent, and the literal text null in any
                            // letter case is rejected as well. Such replies go to onFailure with
                            // that tip as the message.
                            if (msg != null && !msg.toLowerCase().equals("null") && !msg.equals("") && msg.length() > 0) {
                                JLog.v("实名");
                                // show_cancel defaults to false, so canCancel is true only when
                                // the reply sends true.
                                boolean cancel = data.optBoolean("show_cancel", false);
                                JLog.v("实名", cancel);
                                RealNameBean bean = new RealNameBean();
                                bean.setMsg(msg);
                                bean.setCanCancel(cancel);
                                // canPay is first set to false and then overwritten from can_pay:
                                // 0 gives true and any other value gives false. For example,
                                // can_pay 1 with has_identity 1 yields canPay false and realName
                                // true.
                                bean.setCanPay(false);
                                bean.setRealName(has_identity == 1);
                                if (canPay == 0) {
                                    bean.setCanPay(true);
                                } else {
                                    bean.setCanPay(false);
                                }
                                JLog.v(bean);
                                unionCallBack.onSuccess(bean);
                            } else {
                                JLog.v("实名");
                                unionCallBack.onFailure(msg);
                            }
                        } else {
                            JLog.v("实名");
                            // For a non-1 state, the server msg is passed on, or an empty string
                            // when msg is missing.
                            String msg = jsonObject.optString("msg", "");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        JLog.v("实名");
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    JLog.v("实名");
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //实名注册
    public void identityBind(Map<String, Object> map, String uid, UnionCallBack<Boolean> unionCallBack) {
        JLog.v();
        // Submits identity details for uid and adds the SDK version from SdkInfo as the v query
        // parameter.
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/user/%s?_action=identity_bind&v=%s", uid, SdkInfo.getInstance().getSdkVersion()), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d("response = " + response.toString());
                String body = response.body().string();
                JLog.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            JSONObject data = bodyJson.getJSONObject("data");
                            // has_identity decides the outcome even when state is 1. False or
                            // missing reports a verification failure, while true passes relogin to
                            // onSuccess.
                            boolean has_identity = data.optBoolean("has_identity", false);
                            if (has_identity) {
                                // optBoolean gives false for a missing relogin, so callers see
                                // true only when the reply sets it.
                                boolean relogin = data.optBoolean("relogin");
                                unionCallBack.onSuccess(relogin);
                            } else {
                                unionCallBack.onFailure("认证失败");
                            }
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //获取验证码
    public void requestSMSCode(Map<String, Object> map, UnionCallBack unionCallBack) {
        // Requests a verification code with the map as sent. Success carries no value.
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/verifycode", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    //获取验证码
    public void requestSMSCode(String scene, Map<String, Object> map, UnionCallBack unionCallBack) {
        // Scene-specific verification-code request. scene is formatted into the _scene query
        // parameter as given, and the reply is handled like the overload without a scene.
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/v2/verifycode?_scene=%s", scene), map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * Posts the map and only logs the outcome. No callback is taken, so callers receive neither a
     * result nor an error.
     */
    public void checkSMSCode(Map<String, Object> map) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/?", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body is read here only to log it, which also consumes it.
                LogUtil.d("response body = " + response.body().string());
            }
        });
    }

    /**
     * Resets the password of user uid. Success carries no value, and failures follow the shared
     * handling.
     */
    public void resetPassword(Map<String, Object> map, String uid, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/user/%s?_action=reset_password", uid), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Posts the forgot_password action. The reply is handled as in register, with msg logged
     * before it is passed on.
     */
    public void forgetPassword(Map<String, Object> map, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/users?_action=forgot_password", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Posts the find_password action with the same reply handling as forgetPassword.
     */
    public void findPassword(Map<String, Object> map, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/users?_action=find_password", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Fetches the user-center record for uid and passes the reply's data object itself, an
     * org.json JSONObject, to onSuccess. Through the raw callback type, the receiver must cast it.
     */
    public void getUserCenterInfo(String uid, Map<String, Object> params, UnionCallBack unionCallBack) {
        JLog.d("uid",uid);
        HttpUtil.getInstance().post(String.format("https://api.sdk-service.example/userapi/v2/user/%s", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            // getJSONObject throws when data is missing or not an object, and that
                            // ends in the parse-error message.
                            unionCallBack.onSuccess(bodyJson.getJSONObject("data"));
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //心跳接口
    public void getHeartbeat(Map<String, Object> params, UnionCallBack unionCallBack) {
        // Heartbeat. It logs the params, posts the login_track action and turns data into a
        // HeartbeatBean with Gson.
        JLog.d(params);
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/authorize?_action=login_track", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the exception message is logged here, and the caller gets the fixed
                // network-error text.
                JLog.e(e.getMessage());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.v("response = " + response.toString());
                String body = response.body().string();
                JLog.v("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("state") == 1) {
                            // data is read as text and handed to Gson, which fills HeartbeatBean
                            // fields from keys with matching names.
                            String data = bodyJson.getString("data");
                            HeartbeatBean heartbeatBean = new Gson().fromJson(data, HeartbeatBean.class);
                            unionCallBack.onSuccess(heartbeatBean);
                        } else {
                            // optString makes a missing msg produce an empty failure message
                            // instead of the parse error.
                            String msg = bodyJson.optString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
                // After the callback has already been called, the body is parsed again only to log
                // msg. Any exception, such as a non-JSON body, is printed and dropped, so this
                // step never affects the callback.
                try {
                    String msg = new JSONObject(body).optString("msg", "");
                    JLog.v(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Role tracking. It posts params to the role_crate action and only logs the reply, so no
     * result reaches the caller.
     */
    public void roleCreate(Map<String, Object> params) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=role_crate", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.v("response = " + response.toString());
                // Reading the body consumes it; the text is used only for logging.
                String body = response.body().string();
                JLog.v("response body = " + body);
            }
        });
    }

    /**
     * Same fire-and-forget pattern as roleCreate, for the role_login action.
     */
    public void roleLogin(Map<String, Object> params) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=role_login", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.v("response = " + response.toString());
                String body = response.body().string();
                JLog.v("response body = " + body);
            }
        });
    }

    /**
     * Same fire-and-forget pattern as roleCreate, for the role_up action.
     */
    public void roleUpdate(Map<String, Object> params) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=role_up", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.v("response = " + response.toString());
                String body = response.body().string();
                JLog.v("response body = " + body);
            }
        });
    }

    /**
     * Same fire-and-forget pattern as roleCreate, for the role_logout action. Failures are only
     * logged through JLog.
     */
    public void roleLogout(Map<String, Object> params) {
        HttpUtil.getInstance().post("https://api.sdk-service.example/userapi/v2/users?_action=role_logout", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.v("response = " + response.toString());
                String body = response.body().string();
                JLog.v("response body = " + body);
            }
        });
    }
}
