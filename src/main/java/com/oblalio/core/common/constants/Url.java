/*
 * Holds the endpoint addresses the SDK calls, each built from a base host path plus a route and
 * query. Account, login, SMS and identity routes sit under the user API base, activation and
 * logging under the track API base, role reports under the game API base, payment under the pay
 * API base, and web pages under the H5 base. Entries containing %s are templates to fill with
 * String.format before use, so the number of arguments must match the placeholders.
 */
package com.oblalio.core.common.constants;

public class Url {

    /**
     * These are constant expressions, so the compiler inlines them into every caller; changing a
     * base string takes effect only after the code that reads the derived constants is recompiled
     * too.
     */
    public static final String OAUTH_BASE_URL_HTTP = "https://api.playhub.example/userapi";
    public static final String ACTIVATE_URL = "https://api.playhub.example/trackapi/v2/sdkinit";
    public static final String BASE_ACTIVATE_URL = "https://api.playhub.example/trackapi";


    /**
     * Takes one argument, which becomes the path segment after /user/, e.g.
     * String.format(RESET_PASSWORD_URL, "42") gives .../userapi/user/42?_action=reset_password.
     */
    public static final String RESET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=reset_password";
    public static final String FORGET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=forgot_password";
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/verifycode";
    public static final String FIND_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=find_password";
    /**
     * The single placeholder sits in the query, so the argument becomes the _scene value, e.g.
     * "login" yields .../v2/verifycode?_scene=login.
     */
    public static final String REQUEST_SMS_CODE_URL_V2 = OAUTH_BASE_URL_HTTP + "/v2/verifycode?_scene=%s";

    public static final String CHECK_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_is_existed";
    public static final String DIS_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_disbind";
    public static final String EXBIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_exbind";
    public static final String GET_REGISTER_INFO_URL = OAUTH_BASE_URL_HTTP + "/quickaccount";
    public static final String CHECK_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/?";
    public static final String PHONE_IS_ENROLLED_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_is_enrolled";
    public static final String GET_USER_INFO_URL = OAUTH_BASE_URL_HTTP + "/v2/user/%s";
    public static final String BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_bind";
    public static final String REGISTER_URL = OAUTH_BASE_URL_HTTP + "/users";
    public static final String REGISTER_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=user_create_by_phone";
    public static final String LOGIN_URL = OAUTH_BASE_URL_HTTP + "/authorize";
    public static final String LOGIN_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/authorize?_action=login_by_phone";
    //实名认证
    public static final String IDENTITY_CHECK_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";
    /**
     * Takes two arguments in order: the /user/ path segment first, then the v query value; passing
     * only one makes String.format throw MissingFormatArgumentException.
     */
    public static final String IDENTITY_BIND_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=identity_bind&v=%s";

    public static final String LOG = BASE_ACTIVATE_URL + "/log";
    public static final String SDK_EXIT = BASE_ACTIVATE_URL + "/sdkexit";
    /**
     * Unlike LOG and SDK_EXIT, this heartbeat route sits under the user API base as an action on
     * /authorize, not under the track API base.
     */
    public static final String HEARTBEAT = OAUTH_BASE_URL_HTTP + "/authorize?_action=login_track";
    //角色上传基地址
    public static final String BASE_GAMEAPI_URL = "https://api.playhub.example/gameapi";
    public static final String ROLE_ROLE_LEVEL_UP = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleLevelUp";
    public static final String ROLE_ROLE_CREATE = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleCreate";
    public static final String ROLE_ENTRY_SERVER = BASE_GAMEAPI_URL + "/v1.0/game/servers?_action=EntryServer";


    //下单 && 支付 && 获取订单信息
    public static final String PAY_BASE_URL_HTTPS = "https://api.playhub.example/payapi";

    //防沉迷 && 支付检测
    public static final String ANTI_ADDICTION_FOR_PAY = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";
    public static final String CHECK_PAY = PAY_BASE_URL_HTTPS + "/check";
    public static final String REQUEST_ORDER = PAY_BASE_URL_HTTPS + "/payments";
    /**
     * Same host string as H5_MAIN_BASE_URL_HTTPS, but the two are separate constants, so editing
     * one does not change the other.
     */
    public static final String H5_PAY_BASE_URL_HTTPS = "https://h5.playhub.example";

    public static final String PERMISSION_LOG = "https://api.playhub.example/trackapi/initerr";

    public static final String KEFU = "http://support.playhub.example/";

    /**
     * Two placeholders: the /user/ path segment, then the total_charge value, e.g. ("42", "600")
     * gives .../user/42?_action=has_identity&total_charge=600.
     */
    public static final String IDENTITY_CHECK_PAY_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity&total_charge=%s";


    public static final String H5_MAIN_BASE_URL_HTTPS = "https://h5.playhub.example";

    //悬浮框
    public static final String FLOAT_VIEW = H5_MAIN_BASE_URL_HTTPS + "/v2/";

    //客服
    public static final String SERVICE_UI = H5_MAIN_BASE_URL_HTTPS + "/customService/";

    //支付
    public static final String SHOW_PAY_UI = H5_MAIN_BASE_URL_HTTPS + "/pay/";


    public static final String H5_SCORE_EXPLAIN = H5_MAIN_BASE_URL_HTTPS + "/customService/scoreExplain.html"; //平台积分说明
    public static final String H5_FAQ = H5_MAIN_BASE_URL_HTTPS + "/customService/help/"; //常见问题
    public static final String H5_PROTOCOL = H5_MAIN_BASE_URL_HTTPS + "/page/agreement.html"; //用户协议
    public static final String H5_ABOUT_VIP = H5_MAIN_BASE_URL_HTTPS + "/customService/aboutVip.html"; //关于VIP等级介绍
    public static final String H5_VIP_SERVICE = H5_MAIN_BASE_URL_HTTPS + "/customService/vip.html"; //vip特权
    /**
     * The part after # is a URL fragment that the browser does not send to the server, so the
     * server only sees /v1/ and the page reads the route itself.
     */
    public static final String H5_GIFT = H5_MAIN_BASE_URL_HTTPS + "/v1/#/gift"; //礼包中心
    public static final String H5_PLATFORM_SCORE = H5_MAIN_BASE_URL_HTTPS + "/v1/#/shop"; //平台积分兑换
    public static final String H5_RECHARGE_RECORD = H5_MAIN_BASE_URL_HTTPS + "/v1/#/rechargeRecord"; //充值记录
    public static final String H5_NEWS = H5_MAIN_BASE_URL_HTTPS + "/v1/#/news"; //消息通知
    public static final String H5_MY_GIFT = H5_MAIN_BASE_URL_HTTPS + "/v1/#/myGift"; //我的礼包
}
