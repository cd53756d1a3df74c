/*
 * Bridges the core SDK to a UI class loaded by name at run time, so no compile-time reference to
 * that class is needed. Each invoke method looks up the class named by TAG, finds a method by name
 * and exact parameter types, creates a new instance with its no-argument constructor and calls the
 * method with the given arguments. Any failure on the way, such as the class being absent or a
 * signature not matching, is printed and swallowed, so the caller sees no error and no UI appears.
 * invokeLoginUI first moves a login saved in SharedPreferences into UserDao before opening the
 * login screen.
 */
package com.oblalio.core.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.utils.LogUtil;

import java.lang.reflect.Method;

public class UiAction {
    /**
     * Fully qualified name of the UI class that every method loads reflectively; it is not used as
     * a log tag.
     */
    private static final String TAG = "com.sdk.invoke.InvokeUi";

    /**
     * Migrates an older saved login into UserDao, then opens the login UI prefilled with the
     * current account and its password.
     */
    void invokeLoginUI(Context context) {
        UserDao userDao = UserDao.getInstance(context);
        // A missing key reads as an empty string, and only a non-empty user name triggers the
        // migration.
        SharedPreferences sharedPreferences = context.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("user_name", "");
        String password = sharedPreferences.getString("password", "");
        LogUtil.d("old sp userName=" + username);
        if (!username.isEmpty()) {
            LogUtil.d("getInstance old union userInfo");
            // The "cur" row holds the current account name, so the migrated user becomes current
            // even when UserDao already knows the account.
            userDao.update("cur", username);
            // The pair is added only when UserDao does not hold the account yet.
            if (!userDao.findUserAccount(username)) {
                userDao.add(username, password);
            }
        }
        UserInfo userInfo = new UserInfo();
        // findPassword serves as a key lookup: "cur" gives the current account name, and that name
        // then gives its password; when there is no current name the UserInfo stays empty and the
        // UI opens without prefilled fields.
        String cur = userDao.findPassword("cur");
        if (!cur.isEmpty()) {
            userInfo.setUserAccount(cur);
            userInfo.setPassword(userDao.findPassword(cur));
        }
        try {
            // The class and method are looked up again on every call; nothing is cached between
            // calls.
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeMain", Context.class, UserInfo.class);
            // Each call builds a fresh UI object through the no-argument constructor, so no state
            // carries over from an earlier call on that object.
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, userInfo});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the payment URL together with the union user and payment data to invokePay.
     */
    public void invokePayUI(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, String payUrl) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokePay", Context.class, UnionUserInfo.class, PayInfo.class, String.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, unionUserInfo, payInfo, payUrl});
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Passes the H5 payment URL to invokePayRedirect.
     */
    public void invokePayRedirectUI(Context context, String h5PayUrl) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokePayRedirect", Context.class, String.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, h5PayUrl});
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void invokeServiceUI(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeService", Context.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the H5 user center URL to invokeH5UserCenter.
     */
    public void invokeH5UserCenterUI(Context context, String h5_url) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeH5UserCenter", Context.class, String.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, h5_url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invokeUserCenterUI(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeUserCenter", Context.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invokeWelfareUI(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeWelfare", Context.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * title and url are passed in that order and must match the two String parameters of
     * invokeGift.
     */
    public void invokeGift(Context context, String title, String url) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeGift", Context.class, String.class, String.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, title, url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invokeVipUI(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeCommonWebview", Context.class, String.class);
            // Opens VIP recharge through the generic invokeCommonWebview entry, selected by the
            // TYPE_RECHARGE_VIP_SERVICE constant.
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, UnionCode.ActivityType.TYPE_RECHARGE_VIP_SERVICE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private like invokeLoginUI, so only classes in this package can open it.
     */
    void invokeExitUI(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeExit", Context.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeAntiAddictionDialog(Context context) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeAntiAddictionDialog", Context.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * token comes before uid, and the order must match the two String parameters of
     * invokeBindPhoneUI.
     */
    void invokeBindPhoneUI(Context context, String token, String uid) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokeBindPhoneUI", Context.class, String.class, String.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, token, uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeRealNameUI(Context context, RealNameBean realNameBean, UserInfo userInfo) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            // invokeRealName is overloaded, and this four-argument type list selects one overload,
            // with the real-name page type as its int argument.
            Method method = invokeUiClass.getDeclaredMethod("invokeRealName", Context.class, RealNameBean.class, int.class, UserInfo.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, realNameBean, UnionCode.FragmentType.FRAGMENT_RES2_REAL_NAME, userInfo});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeRealNameUI2(Context context, RealNameBean realNameBean, UserInfo userInfo, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            // Selects the six-parameter overload of invokeRealName, which also receives the union
            // user and payment; the int slot gets the literal 18 where invokeRealNameUI passes a
            // constant.
            Method method = invokeUiClass.getDeclaredMethod("invokeRealName", Context.class, RealNameBean.class,
                    int.class, UserInfo.class, UnionUserInfo.class, PayInfo.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, realNameBean, 18, userInfo, unionUserInfo, payInfo});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the payment dialog through invokePayDialog with the real-name data, the union user and
     * the payment.
     */
    void invokePayDialog(Context context, RealNameBean realNameBean, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        try {
            Class invokeUiClass = Class.forName(TAG);
            Method method = invokeUiClass.getDeclaredMethod("invokePayDialog", Context.class, RealNameBean.class,
                    UnionUserInfo.class, PayInfo.class);
            method.invoke(invokeUiClass.newInstance(), new Object[]{context, realNameBean, unionUserInfo, payInfo});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
