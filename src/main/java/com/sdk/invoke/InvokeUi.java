/*
 * Builds intents for the SDK's activities and dialogs and starts them from whatever Context it is
 * given, adding FLAG_ACTIVITY_NEW_TASK when that Context is not an Activity. Every web screen goes
 * through invokeWeb to CenterActivity with "title" and "url" extras; invokeCommonWebview looks the
 * url up by title in the static COMMON_PAGES table. Real-name screens carry their bean, type, user
 * and optional pay data under the keys RealNameActivity reads back. Both dialogs come from
 * dialog(), and the pay dialog either starts PayManager's payment or fails it on
 * UnionSDK.sPayInnerCallback.
 */
package com.sdk.invoke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.ui3.activity.CenterActivity;
import com.oblalio.ui3.activity.ExitActivity;
import com.oblalio.ui3.activity.FragmentCommonContainerActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;
import com.oblalio.ui3.activity.RealNameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK's screens. UiAction and FloatViewService reach these methods by reflection, with
 * their exact signatures, on a new instance each time.
 */
public class InvokeUi {
    /**
     * Maps the titles passed to invokeCommonWebview to page urls. HashMap.get returns null for a
     * title that is not a key, and that null is passed on as the url.
     */
    private static final Map<String, String> COMMON_PAGES = new HashMap<>();

    static {
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_SCORE_EXPLAIN, Url.H5_SCORE_EXPLAIN);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_SCORE_EXCHANGE, Url.H5_PLATFORM_SCORE);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_VIP_INTRO, Url.H5_ABOUT_VIP);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_VIP_SERVICE, Url.H5_VIP_SERVICE);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_FAQ, Url.H5_FAQ);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_NEWS, Url.H5_NEWS);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_MY_FIGT, Url.H5_MY_GIFT);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_GAME_GIFT, Url.H5_GIFT);
        COMMON_PAGES.put(UnionCode.ActivityType.TYPE_RECHARGE_RECORD, Url.H5_RECHARGE_RECORD);
    }

    /**
     * Reflective callers build a new instance for each call, so this public no-argument
     * constructor has to stay.
     */
    public InvokeUi() {
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
     * Activity, such as a Service or the Application. Started from an Activity, the screen joins
     * that Activity's task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void invokeMain(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.USER_INFO, userInfo);
        start(context, intent);
    }

    /** From an Activity the page opens for result, with the type as request code. */
    public static void invokeFragmentCommonContainer(Context context, int type) {
        // The type is stored as the "type" extra and read back as the request code; for example,
        // type 5 leads to startActivityForResult(intent, 5).
        invokeFragmentCommonContainer(context, new Intent(context, FragmentCommonContainerActivity.class).putExtra("type", type));
    }

    private static void invokeFragmentCommonContainer(Context context, Intent intent) {
        // Only an Activity can receive a result, so any other Context falls back to a plain start
        // with NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, intent.getIntExtra("type", 0));
        } else {
            start(context, intent);
        }
    }

    public void invokeService(Context context) {
        invokeFragmentCommonContainer(context, UnionCode.FragmentType.FRAGMENT_RES2_FEEDBACK);
    }

    public void invokeBindPhoneUI(Context context, String token, String uid) {
        // Passes the token and uid as extras next to the type. From an Activity the request code
        // is this bind-phone type.
        invokeFragmentCommonContainer(context, new Intent(context, FragmentCommonContainerActivity.class)
                .putExtra("type", UnionCode.FragmentType.FRAGMENT_RES2_BIND_PHONE)
                .putExtra("token", token).putExtra("uid", uid));
    }

    private static void invokeWeb(Context context, String title, String url) {
        start(context, new Intent(context, CenterActivity.class).putExtra("title", title).putExtra("url", url));
    }

    public void invokePay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, String payUrl) {
        invokeWeb(context, null, payUrl);
    }

    public void invokePayRedirect(Context context, String h5PayUrl) {
        invokeWeb(context, null, h5PayUrl);
    }

    public void invokeH5UserCenter(Context context, String h5Url) {
        invokeWeb(context, null, h5Url);
    }

    public void invokeUserCenter(Context context) {
        invokeWeb(context, null, Url.FLOAT_VIEW);
    }

    public void invokeWelfare(Context context) {
        // This opens the same url and title that invokeCommonWebview gives for
        // TYPE_RECHARGE_GAME_GIFT.
        invokeWeb(context, UnionCode.ActivityType.TYPE_RECHARGE_GAME_GIFT, Url.H5_GIFT);
    }

    public void invokeGift(Context context, String title, String url) {
        invokeWeb(context, title, url);
    }

    public void invokeCommonWebview(Context context, String title) {
        invokeWeb(context, title, COMMON_PAGES.get(title));
    }

    public void invokeExit(Context context) {
        start(context, new Intent(context, ExitActivity.class));
    }

    public void invokeRealName(Context context, RealNameBean realNameBean, int type, UserInfo userInfo) {
        // This overload leaves the union user and pay info null. RealNameActivity reads them only
        // when the type is 18.
        invokeRealName(context, realNameBean, type, userInfo, null, null);
    }

    public void invokeRealName(Context context, RealNameBean realNameBean, int type, UserInfo userInfo,
                               UnionUserInfo unionUserInfo, PayInfo payInfo) {
        // The extra keys must match the ones RealNameActivity.initVariable reads; a mismatched key
        // gives that page a null value.
        start(context, new Intent(context, RealNameActivity.class)
                .putExtra(UnionCode.BundleCode.REAL_NAME_BEAN, realNameBean)
                .putExtra(UnionCode.FragmentType.TYPE, type)
                .putExtra(FragmentContainerActivity.USER_INFO, userInfo)
                .putExtra(UnionCode.BundleCode.UNION_USER_INFO, unionUserInfo)
                .putExtra(UnionCode.BundleCode.PAY_INFO, payInfo));
    }

    /** The heartbeat's "pause": the page binds with the logged-in user's token and id. */
    public void invokeRealName(Context context, RealNameBean realNameBean, UserInfo userInfo, UnionUserInfo unionUserInfo) {
        // Overwrites the caller's UserInfo in place with the union login's access token and user
        // id, which the bind request then uses. The type passed on is not 18, so after binding the
        // page runs checkBindTel.
        userInfo.setToken(unionUserInfo.getAccess_token());
        userInfo.setUid(unionUserInfo.getUnion_user_id());
        invokeRealName(context, realNameBean, UnionCode.FragmentType.FRAGMENT_RES2_REAL_NAME, userInfo);
    }

    private static Dialog dialog(Context context, String layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(UIManager.getLayout(context, layout));
        // Back and outside taps cannot close these dialogs, so each one ends only through its own
        // buttons. The pay dialog therefore always ends in either a payment or a failure.
        dialog.setCancelable(false);
        return dialog;
    }

    public void invokeAntiAddictionDialog(Context context) {
        final Dialog dialog = dialog(context, "zw_res2_dialog_pay_real_name");
        // The single button only dismisses the dialog; no callback is told.
        dialog.findViewById(UIManager.getID(context, "zw_res2_btn_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Continue (offered only when the bean allows paying) places the order; close fails the pay. */
    public void invokePayDialog(final Context context, final RealNameBean realNameBean,
                                final UnionUserInfo unionUserInfo, final PayInfo payInfo) {
        final Dialog dialog = dialog(context, "zw_res2_dialog_pay_realname");
        ((TextView) dialog.findViewById(UIManager.getID(context, "zw_res2_tv_message"))).setText(realNameBean.getMsg());
        View continueBtn = dialog.findViewById(UIManager.getID(context, "zw_res2_btn_pay_continue"));
        // Cancel stays visible in both cases, so when paying is not allowed, the only way out
        // reports a failure.
        continueBtn.setVisibility(realNameBean.isCanPay() ? View.VISIBLE : View.GONE);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before paying, and init runs before pay, the same order
                // RealNameActivity.goOn uses.
                dialog.dismiss();
                PayManager.getInstance().init(unionUserInfo, payInfo);
                PayManager.getInstance().pay(context, payInfo, payInfo.getPay_type(), UnionSDK.sPayInnerCallback);
            }
        });
        dialog.findViewById(UIManager.getID(context, "zw_res2_btn_pay_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The failure message is the bean's msg, the same text shown in the dialog.
                UnionSDK.sPayInnerCallback.onFailure(realNameBean.getMsg());
            }
        });
        dialog.show();
    }
}
