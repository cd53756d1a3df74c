/*
 * Central string and integer constants shared across the SDK, grouped into nested holder classes
 * by use. The groups cover fragment and activity selectors, intent actions and extras, SMS
 * purposes, bundle keys, payment and login types, request field names, stored-setting keys and
 * observer event codes. None of the classes hold state, and values are compared by equality, so
 * any value that is sent or persisted must stay exactly the same text or number. Some constants in
 * different groups share a value, so a value alone does not show which group it came from.
 */
package com.oblalio.core.common.constants;

public class UnionCode {

    /**
     * TYPE is the extra key and the ints are the values it carries. The values 0 through 17 are
     * all distinct, so a new screen needs a fresh number such as 18 to avoid colliding with an
     * existing one.
     */
    public static final class FragmentType {
        public static final String TYPE = "FragmentType";
        public static final int FRAGMENT_DEFAULT = 0;
        public static final int FRAGMENT_ONE_KEY_LOGIN = 1;
        public static final int FRAGMENT_ONE_KEY_REGISTER = 2;
        public static final int FRAGMENT_REGISTER = 3;
        public static final int FRAGMENT_LOGIN = 4;
        public static final int FRAGMENT_SERVICE = 5;

        /** 登录模块Fragment标识*/
        public static final int FRAGMENT_RES2_ONE_KEY_LOGIN = 6;
        /**
         * The RES2 set continues the numbering from 6 instead of restarting at 0, which keeps it
         * apart from the first six screens when both are read under the same TYPE key.
         */
        public static final int FRAGMENT_RES2_ONE_KEY_REGISTER = 7;
        public static final int FRAGMENT_RES2_ACCOUNT_LOGIN = 8;
        public static final int FRAGMENT_RES2_PHONE_LOGIN = 9;
        public static final int FRAGMENT_RES2_ACCOUNT_REGISTER = 10;
        public static final int FRAGMENT_RES2_PHONE_REGISTER = 11;
        public static final int FRAGMENT_RES2_PROTOCOL = 12;
        public static final int FRAGMENT_RES2_FEEDBACK = 13;
        public static final int FRAGMENT_RES2_BIND_PHONE = 14;
        public static final int FRAGMENT_RES2_LOGIN = 15;
        public static final int FRAGMENT_RES2_FORGET_PWD = 16;
        public static final int FRAGMENT_RES2_REAL_NAME = 17;

    }

    /**
     * Extra keys and broadcast-style action strings. The action strings do not start with this
     * package's name, so receivers must match these exact strings.
     */
    public static final class IntentParam {
        public static final String EXTRA_ACCOUNT = "account";
        public static final String EXTRA_TARGET_TAB = "target_tab";

        //Activity Action define
        public static final String ACITON_ON_PAUSE = "com.dalan.onPause";
        public static final String ACITON_ON_RESUME = "com.dalan.onResume";
        public static final String ACITON_ON_STOP = "com.dalan.onStop";
        public static final String ACITON_ON_EXIT = "com.dalan.onExit";

        //User Center Action define
        public static final String ACITON_USER_CENTER_TARGET = "com.dalan.userCenter.target";

    }

    /**
     * Values name the purpose of an SMS request. PHONE_BIND has the same value as
     * ServerParams.UNION_EVENT_BIND_TEL, but the unbind values differ between the two groups, so
     * one group cannot stand in for the other.
     */
    public static final class SmsType {
        /** 短信发送类型*/
        public static final String USER_LOGIN = "user_login";
        public static final String USER_REGISTER = "user_register";
        public static final String PHONE_BIND = "phone_bind";
        public static final String PHONE_DISBIND = "phone_disbind";
    }


    /**
     * Keys for values placed in a Bundle. REAL_NAME_MSG ends in upper case unlike its neighbours,
     * so lookups must go through the constant rather than retyped text.
     */
    public static final class BundleCode {
        /** UnionUserInfo key*/
        public static final String UNION_USER_INFO = "UnionUserInfo";
        public static final String PAY_INFO = "PayInfo";

        /**是否已实名认证*/
        public static final String IS_REAL_NAME = "is_real_name";

        /** 实名制认证返回类型*/
        public static final String REAL_NAME_PAY = "real_name_pay";
        public static final String REAL_NAME_CANCEL = "real_name_cancel";
        public static final String REAL_NAME_END = "real_name_end";
        public static final String REAL_NAME_MSG = "real_name_MSG";
        public static final String REAL_NAME_BEAN = "real_name_bean";


    }

    /** Activity 跳转统一携带参数*/
    public static final class ActivityType {
        /**
         * TYPE is the extra key. The TYPE_RECHARGE values are Chinese text rather than codes,
         * including the space in the two VIP entries, so comparison is exact on that text, while
         * TYPE_URL is a plain code.
         */
        public static final String TYPE = "ActivityType";
        /**充值界面跳转参数*/
        public static final String TYPE_RECHARGE_SCORE_EXPLAIN = "积分说明";
        public static final String TYPE_RECHARGE_SCORE_EXCHANGE = "积分兑换";
        public static final String TYPE_RECHARGE_VIP_INTRO = "VIP 服务";
        public static final String TYPE_RECHARGE_VIP_SERVICE = "VIP 专属客服";
        public static final String TYPE_RECHARGE_FAQ = "常见问题";
        public static final String TYPE_RECHARGE_NEWS = "最新资讯";
        public static final String TYPE_RECHARGE_MY_FIGT = "我的礼包";
        public static final String TYPE_RECHARGE_GAME_GIFT = "游戏礼包";
        public static final String TYPE_RECHARGE_RECORD = "充值记录";
        /** 页面跳转参数*/
        public static final String TYPE_URL = "type_url";
    }

    /**
     * Integer codes for the payment kind. The values 0, 1 and 6 are not contiguous, so they cannot
     * be used as array indexes or as a range.
     */
    public static final class PayType {
        public static final int BASE = 0;
        public static final int ALI = 1;
        public static final int WX = 6;
    }

    /**
     * BASE 0 and UNION 1 are the same two leading values as in PayType, so a bare int does not
     * show which of the two kinds it belongs to.
     */
    public static final class LoginType {
        public static final int BASE = 0;
        public static final int UNION = 1;
    }

    /**
     * Parameter names. Several Java names differ from their values: UNION_CHANNEL is "ad_id",
     * UNION_EVENT is "scene", TEL_NUM is "phone" and UNION_USER_ACCOUNT is "login_username". Match
     * payloads by the value, not the name.
     */
    public static final class ServerParams {
        public static final String USER_INFO = "user_info";

        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String ORDER = "order";
        public static final String SCOPE = "scope";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String TIME = "time";
        public static final String SIGN = "sign";
        public static final String FROM = "from";
        public static final String EXTEND = "extend";
        public static final String EXTRA_DATA = "extra";

        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String APP_DATA = "app_data";
        public static final String PAY_TYPE = "pay_type";

        /**
         * "app_version" here and APPLICATION_VERSION's "application_version" below are different
         * keys and cannot be used in place of each other.
         */
        public static final String APP_NAME = "application_name";
        public static final String APP_VERSION = "app_version";

        /**
         * 玩家手机号
         */
        public static final String TEL_NUM = "phone";

        /**
         * 用户渠道id
         */
        public static final String UNION_CHANNEL = "ad_id";
        /**
         * 玩家定义的事件
         */
        public static final String UNION_EVENT = "scene";


        public static final String D_TYPE = "dtype";
        /**
         * 游戏标识
         */
        public static final String UNION_APP_ID = "app_id";

        public static final String ASYNC_CALLBACK_URL = "callback_url";

        /**
         * 角色信息
         */
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String TOTAL_CHARGE = "total_charge";

        /**
         * 自定义事件
         */
        public static final String UNION_EVENT_BIND_TEL = "phone_bind";
        public static final String UNION_EVENT_UNBIND_TEL = "phone_unbunding";
        /**
         * 忘记密码
         */
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgot_password";

        /**
         * SDK自定义字段
         */
        public static final String ANDROID_ID = "android_id";
        public static final String MEID = "meid";
        public static final String OPHONE = "ophone";
        public static final String IMSI = "imsi";

        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_NAME = "device_name";
        public static final String PACKAGE_NAME = "package_name";
        public static final String APPLICATION_VERSION = "application_version";
        public static final String BRAND = "brand";
        public static final String MODEL = "model";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String ACCESS_TOKEN = "access_token";

        /** 自玩用户账号*/
        public static final String UNION_USER_ACCOUNT = "login_username";
        /** 自玩用户登录密码*/
        public static final String UNION_PASSWORD = "login_password";
        /** 重复密码*/
        public static final String UNION_REPEAT_PASSWORD = "repeat_password";
        /** 自玩用户 UserId*/
        public static final String UNION_USER_ID = "user_id";
        /**
         * PASSWORD and UNION_PASSWORD ("login_password") are separate keys, and the raw and new
         * password keys add two more, so each password field travels under its own name.
         */
        public static final String PASSWORD = "password";

        /**
         * 未加密密码
         */
        public static final String UNION_RAW_PASSWORD = "raw_password";

        /**
         * 新密码
         */
        public static final String UNION_NEW_PASSWORD = "new_password";
        public static final String UNION_EXTEND = "union_extend";

        public static final String ID_CARD  = "idcard";
        public static final String REAL_NAME  = "realname";
        public static final String VERIFY_CODE  = "verifycode";
        public static final String RATE  = "rate";

        /**设备唯一标识*/
        public static final String IMEI = "imei";
        public static final String MAC = "mac";
        public static final String ACTION_TYPE = "action_type";
        public static final String VIEW_TYPE = "view_type";
        public static final String UA = "ua";

        /** oaid*/
        public static final String OAID = "oaid";

        /** 双卡imsi*/
        public static final String IMSI2 = "imsi2";
        /** 双卡imei*/
        public static final String IMEI2 = "imei2";
    }

    /**
     * Keys for locally stored flags and values. The three emulator keys differ only by their final
     * digit.
     */
    public static final class SPCode {
        /** 是否已经登录过*/
        public static final String IS_LOGIN = "is_login";

        /** 之前老版本的配置参数*/
        public static final String OLD_USER_INFO_FILE = "jh_user_info";
        public static final String OLD_USER_NAME = "user_name";
        public static final String OLD_PASSWORD = "password";

        /** 是否记住密码*/
        public static final String IS_REMEMBER_PASSWORD = "is_remember_password";

        /** 是否显示登录Tab*/
        public static final String IS_SHOW_LOGIN_TAB = "is_show_login_tab";

        /** 屏蔽登录界面内切换界面提示*/
        public static final String HIDE_GUIDE = "hide_guide";

        /**
         * 是否已经提示过绑定电话
         */
        public static final String IS_REMIND_BIND_PHONE = "is_remind_bind_phone";

        /** 模拟器标识*/
        public static final String IS_EMULATOR1 = "is_emulator1";
        public static final String IS_EMULATOR2 = "is_emulator2";
        public static final String IS_EMULATOR3 = "is_emulator3";

        /** 之前是否显示过取消支付提示*/
        public static final String SHOW_PAY_CANCEL = "show_pay_cancel";

        public static final String IS_INVOKE_LOGIN = "is_invoke_login";

    }

    public static final class ObserverEvent {
        /**
         * Event codes are offsets from 500: ON_CREATE is 501, ON_PAUSE 502, ON_RESUME 503,
         * ON_PAY_SUCCESS 504 and ON_LOGIN_SUCCESS 505. Changing the base shifts every code
         * together.
         */
        public static final int ObserverEvent_BASE = 500;
        public static final int ON_CREATE = ObserverEvent_BASE + 1;
        public static final int ON_PAUSE = ObserverEvent_BASE + 2;
        public static final int ON_RESUME = ObserverEvent_BASE + 3;
        public static final int ON_PAY_SUCCESS = ObserverEvent_BASE + 4;
        public static final int ON_LOGIN_SUCCESS = ObserverEvent_BASE + 5;
    }

}
