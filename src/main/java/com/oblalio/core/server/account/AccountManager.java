/*
 * Builds the parameter map for each account request and hands it to the AccountHttpHelper
 * singleton along with the caller's callback. Each request method starts from
 * ServiceInfo.getServerPublicParams() and adds its own fields. It then replaces the map with the
 * result of either ServiceInfo.putSign or ServiceInfo.putSignAndExtraData and sends it. The class
 * keeps no state between calls apart from four role constants, so the methods have no required
 * call order. login alone skips the map building and delegates to LoginManager.
 */
package com.oblalio.core.server.account;

import android.content.Context;

import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.EncryptUtil;
import com.oblalio.core.utils.TimeUtil;
import com.oblalio.core.utils.log.JLog;

import java.util.Map;

public class AccountManager {

    public AccountManager() {
    }

    /**
     * Passes everything straight to the LoginManager singleton, which casts context to Activity,
     * so a non-Activity context fails there with a ClassCastException.
     */
    public void login(Context context, UserInfo userInfo, int loginType,
                      UnionCallBack<LoginResponse> callback) {
        LoginManager.getInstance().login(context, userInfo, loginType, callback);
    }

    /**
     * Sends only the public parameters plus whatever putSign adds. Unlike the registration calls,
     * it uses putSign rather than putSignAndExtraData.
     */
    public void getRegisterInfo(UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data = ServiceInfo.putSign(data);
        AccountHttpHelper.getInstance().getRegisterInfo(data, callback);
    }

    public void register(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("login_username", userInfo.getUserAccount());
        // The password is sent exactly as held in userInfo; md5Password is not applied here.
        data.put("login_password", userInfo.getPassword());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().register(data, callback);
    }

    /**
     * Phone registration sends a phone number, password and SMS verify code in place of a
     * username.
     */
    public void registerByPhone(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        data.put("login_password", userInfo.getPassword());
        data.put("verifycode", userInfo.getVerifyCode());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().registerByPhone(data, callback);
    }

    /**
     * Hashes the raw password, appends that digest to the raw password and hashes the result. For
     * "abc", the outer md5 receives "abc" followed by md5("abc").
     */
    public static String md5Password(String rawPwd) {
        return EncryptUtil.md5(rawPwd + EncryptUtil.md5(rawPwd));
    }

    public void checkBindTel(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("login_username", userInfo.getUserAccount());
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        // The uid is kept out of the map and given to the helper as its own argument, as bindTel,
        // resetPassword and identityBind also do.
        AccountHttpHelper.getInstance().checkBindTel(data, userInfo.getUid(), callback);
    }

    public void checkRealName(String user_id, String money, String stype, UnionCallBack<RealNameBean> callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("user_id", user_id);
        data = ServiceInfo.putSign(data);
        // view_type is put after putSign has run, so it was not in the map putSign received. money
        // never enters the map and travels beside user_id as a separate helper argument.
        data.put("view_type", stype);
        AccountHttpHelper.getInstance().checkRealName(data, user_id, money, callback);
    }

    public void requestVerifyCode(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        // This overload puts the union event into the map as scene and calls the two-argument
        // requestSMSCode. The other two overloads leave scene out and pass the event as a separate
        // first argument.
        data.put("scene", userInfo.getUnionEvent());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().requestSMSCode(data, callback);
    }

    public void requestVerifyCodeDisBind(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        // Unlike the plain requestVerifyCode, this request also carries the access token.
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().requestSMSCode(userInfo.getUnionEvent(), data, callback);
    }

    /**
     * Takes the phone and event as plain strings for callers that hold no UserInfo; only the phone
     * is added to the map.
     */
    public void requestVerifyCode(String phone, String event, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", phone);
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().requestSMSCode(event, data, callback);
    }

    public void bindTel(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        data.put("verifycode", userInfo.getVerifyCode());
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().bindTel(data, userInfo.getUid(), callback);
    }

    public void exBindTel(String ophone, String code, UserInfo userInfo,
                          UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        data.put("verifycode", userInfo.getVerifyCode());
        // The two extra arguments go in under ophone and code, next to the phone and verifycode
        // taken from userInfo, so the request carries two phone and code pairs.
        data.put("ophone", ophone);
        data.put("code", code);
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().exBindTel(data, callback);
    }

    /**
     * Sends the same fields as bindTel, but no uid reaches the helper and the callback is typed to
     * a String result.
     */
    public void disBindTel(UserInfo userInfo, UnionCallBack<String> callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("phone", userInfo.getTelNum());
        data.put("verifycode", userInfo.getVerifyCode());
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().disBindTel(data, callback);
    }

    public void identityBind(String accessToken, String realname, String idcard, String uid,
                             UnionCallBack<Boolean> callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("access_token", accessToken);
        data.put("realname", realname);
        data.put("idcard", idcard);
        // The real name and ID card fields are signed with putSign only, and the uid travels
        // beside the map.
        data = ServiceInfo.putSign(data);
        AccountHttpHelper.getInstance().identityBind(data, uid, callback);
    }

    public void resetPassword(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("raw_password", userInfo.getPassword());
        data.put("new_password", userInfo.getNewPassword());
        // repeat_password is filled from the same getter as new_password, so the two values sent
        // always match.
        data.put("repeat_password", userInfo.getNewPassword());
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSign(data);
        AccountHttpHelper.getInstance()
                .resetPassword(data, userInfo.getUid(), callback);
    }

    /**
     * Needs no access token. findPassword sends these same three fields plus access_token to a
     * different helper method.
     */
    public void forgetPassword(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("verifycode", userInfo.getVerifyCode());
        data.put("password", userInfo.getNewPassword());
        data.put("phone", userInfo.getTelNum());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().forgetPassword(data, callback);
    }

    public void findPassword(UserInfo userInfo, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("verifycode", userInfo.getVerifyCode());
        data.put("password", userInfo.getNewPassword());
        data.put("phone", userInfo.getTelNum());
        data.put("access_token", userInfo.getToken());
        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().findPassword(data, callback);
    }

    public void getUserCenterInfo(String uid, String accessToken, UnionCallBack callback) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("access_token", accessToken);
        data = ServiceInfo.putSign(data);
        // The uid goes to the helper ahead of the map rather than inside it.
        AccountHttpHelper.getInstance().getUserCenterInfo(uid, data, callback);
    }

    public void heartbeat(String access_token, UnionCallBack callback) {
        // The timestamp is only logged and is never added to the request.
        String cur = TimeUtil.nowYYDDMM();
        JLog.v("时间", cur);
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("scope", "base");
        data.put("access_token", access_token);

        data = ServiceInfo.putSignAndExtraData(data);
        AccountHttpHelper.getInstance().getHeartbeat(data, callback);
    }

    /**
     * Role action codes matched by roleBehavior. Being final with constant initializers, they are
     * constant variables, which lets the switch use them as case labels.
     */
    private final int ROLE_CREATE = 0;
    private final int ROLE_LOGIN = 1;
    private final int ROLE_UPDATE = 2;
    private final int ROLE_LOGOUT = 3;

    public void roleBehavior(String access_token, String role_json, int type) {
        Map<String, Object> data = ServiceInfo.getServerPublicParams();
        data.put("access_token", access_token);
        data = ServiceInfo.putSignAndExtraData(data);
        // role_json is added after putSignAndExtraData has run, so it was not in the map that
        // method received.
        data.put("role_json", role_json);
        // A type outside 0 to 3 matches no case, so the map is built but nothing is sent. None of
        // the role requests take a callback.
        switch (type) {
            case ROLE_CREATE:
                AccountHttpHelper.getInstance().roleCreate(data);
                break;
            case ROLE_LOGIN:
                AccountHttpHelper.getInstance().roleLogin(data);
                break;
            case ROLE_UPDATE:
                AccountHttpHelper.getInstance().roleUpdate(data);
                break;
            case ROLE_LOGOUT:
                AccountHttpHelper.getInstance().roleLogout(data);
                break;
        }
    }
}
