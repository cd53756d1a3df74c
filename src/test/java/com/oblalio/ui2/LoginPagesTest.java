/*
 * Walks the login screen and its account pages as a player would: one-key registration on first
 * start, account and phone login, account and phone registration, forgotten password, the protocol
 * and customer-service pages, back, and an account saved in the older preferences store. openLogin
 * clears the game's earlier login codes before asking for login, so each waitForLogin sees only
 * the new result in game.codes. The view helpers search only the visible fragment, so a same-id
 * view on a hidden page is not picked. Registration pages finish with RESULT_OK, and
 * closesLoginScreen hands that result back to the login screen, which must then finish.
 */
package com.oblalio.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalio.SdkTest;
import com.oblalio.core.R$id;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.activity.FragmentCommonContainerActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The login screen and the account pages, as a player on a new device goes through them. */
public class LoginPagesTest extends SdkTest {

    /** The game asks for login; the login screen opens. */
    private static FragmentContainerActivity openLogin(GameActivity game) {
        // Removing both codes first makes waitForLogin and the loginRsp check wait for this
        // round's answers rather than find an earlier one.
        game.codes.remove("login");
        game.codes.remove("loginRsp");
        game.login();
        return openNext(FragmentContainerActivity.class);
    }

    /** A view of the page showing in the activity's frame. */
    private static View view(FragmentActivity activity, int id) {
        // The first visible fragment wins; if none is visible the helper fails the test rather
        // than returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page shows");
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
    }

    /**
     * Tabs are found by tag on the whole window, not by id in the page, and the looper is idled so
     * the page switch has happened before typing.
     */
    private static void tab(FragmentActivity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The game records its login result code under login; 0 means success and 4 is what back on
     * the login screen yields, as the tests check.
     */
    private static void waitForLogin(GameActivity game) {
        waitFor("login result", () -> game.codes.containsKey("login"));
    }

    private static void accountLogin(FragmentContainerActivity login, String account, String password) {
        type(login, R$id.zw_res2_etx_account, account);
        type(login, R$id.zw_res2_etx_pwd, password);
        click(login, R$id.zw_res2_btn_login);
    }

    /**
     * The code is typed only after the server has logged the request for that scene, since
     * lastCode reads the code that request produced.
     */
    private void sendCodeAndType(FragmentActivity activity, String phone, String scene) {
        type(activity, R$id.zw_res2_etx_phone, phone);
        click(activity, R$id.zw_res2_btn_get_verify_code);
        waitFor("sms", () -> server.lastRequest("/userapi/v2/verifycode?_scene=" + scene) != null);
        type(activity, R$id.zw_res2_etx_verify_code, server.lastCode(phone));
    }

    /** The page ends with RESULT_OK; its result, handed back as the system would, closes the login screen. */
    private static void closesLoginScreen(FragmentContainerActivity login, FragmentCommonContainerActivity page) {
        // Robolectric does not hand a finished activity's result to its caller, so the test feeds
        // it to the login screen through receiveResult.
        waitFor("page closes", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(login).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstStartRegistersOneKeyAndTheGameGetsTheSessionId() throws Exception {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        TextView account = (TextView) view(login, R$id.zw_res2_tx_one_key_register_account);
        // The one-key page fills in a generated account asynchronously, so the test waits for
        // non-empty text.
        waitFor("generated account", () -> account.getText().length() > 0);

        ((CheckBox) view(login, R$id.zw_res2_chk_agreement)).setChecked(true);
        click(login, R$id.zw_res2_btn_at_once_register);
        waitForLogin(game);

        assertEquals(Integer.valueOf(0), game.codes.get("login"));
        // The token handed to the game is URL-safe Base64; decoded, it must read 2.0#1001#
        // followed by lowercase hex.
        String session = new String(Base64.decode(game.answers.get("login").getString("token"), Base64.URL_SAFE));
        assertTrue(session, session.matches("2\\.0#1001#[0-9a-f]+"));
        // loginRsp records the answer to that session, so 0 there shows the whole round completed.
        waitFor("game server accepts the code", () -> Integer.valueOf(0).equals(game.codes.get("loginRsp")));
        assertTrue(login.isFinishing());
        // The static isOneKeyRegister flag must be cleared once registration ends.
        assertFalse(FragmentContainerActivity.isOneKeyRegister);
        // The generated account becomes the current account, read back from the cur marker row.
        assertEquals(account.getText().toString(), UserDao.getInstance(game).findPassword("cur"));
    }

    @Test
    public void nextStartLogsInTheSavedAccountAndAWrongPasswordIsRefused() {
        GameActivity game = startExampleGame();
        UserInfo user = new UserInfo();
        user.setUserAccount("keeper01");
        user.setPassword("secret1");
        // The account is registered through AccountManager rather than the UI, so only the login
        // path is under test here.
        assertNull(call(cb -> new AccountManager().register(user, cb)));
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_account_login");

        accountLogin(login, "keeper01", "wrong-pw");
        // A wrong password shows the server's refusal toast and leaves the login screen open.
        waitFor("refusal", () -> "登录失败:账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        accountLogin(login, "keeper01", "secret1");
        waitForLogin(game);
        assertTrue(login.isFinishing());

        // On the second opening the account field is pre-filled with the last account, and
        // pressing login alone succeeds, so the password was saved too.
        login = openLogin(game);
        assertEquals("keeper01", ((TextView) view(login, R$id.zw_res2_etx_account)).getText().toString());
        click(login, R$id.zw_res2_btn_login);
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
    }

    @Test
    public void phoneTabLogsInWithACodeAndRefusesABadNumberUnasked() {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_phone_login");

        // The ten-digit number is rejected locally with a toast, and no verify-code request
        // reaches the server.
        type(login, R$id.zw_res2_etx_phone, "1380013800");
        click(login, R$id.zw_res2_btn_get_verify_code);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码不正确～", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/userapi/v2/verifycode?_scene=user_login"));

        sendCodeAndType(login, "13800138000", "user_login");
        click(login, R$id.zw_res2_btn_login);
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountRegisterNeedsTheAgreementThenClosesTheLoginScreen() {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(login, R$id.zw_res2_ll_account_register);
        // The registration page opens as a separate activity started from the login screen.
        FragmentCommonContainerActivity page = openNext(FragmentCommonContainerActivity.class);

        type(page, R$id.zw_res2_etx_account, "newbie01");
        type(page, R$id.zw_res2_etx_pwd, "secret1");
        click(page, R$id.zw_res2_btn_reg);
        // Without the agreement box checked the click only shows a toast, and no request to the
        // users endpoint is logged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("必须同意用户协议哦～", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/userapi/users"));

        ((CheckBox) view(page, R$id.zw_res2_chk_agreement)).setChecked(true);
        click(page, R$id.zw_res2_btn_reg);
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
        closesLoginScreen(login, page);
    }

    @Test
    public void phoneRegisterClosesTheLoginScreen() {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(login, R$id.zw_res2_ll_phone_register);
        FragmentCommonContainerActivity page = openNext(FragmentCommonContainerActivity.class);

        sendCodeAndType(page, "13900139000", "user_register");
        type(page, R$id.zw_res2_etx_pwd, "secret1");
        ((CheckBox) view(page, R$id.zw_res2_chk_agreement)).setChecked(true);
        click(page, R$id.zw_res2_btn_reg);
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
        closesLoginScreen(login, page);
    }

    @Test
    public void phoneRegisterLeftBeforeTheLoginAnswersStillLogsInWithoutACrash() throws Exception {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(login, R$id.zw_res2_ll_phone_register);
        // startNext returns the controller, so the page can be driven through pause, stop and
        // destroy.
        ActivityController<FragmentCommonContainerActivity> controller = startNext(FragmentCommonContainerActivity.class);
        FragmentCommonContainerActivity page = controller.get();
        sendCodeAndType(page, "13900139001", "user_register");
        type(page, R$id.zw_res2_etx_pwd, "secret1");
        ((CheckBox) view(page, R$id.zw_res2_chk_agreement)).setChecked(true);

        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run; the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The click and the page's destruction both happen inside a block synchronized on the
            // server object, so the page is gone before the test releases that lock; the login
            // must still finish afterwards.
            synchronized (server) {
                click(page, R$id.zw_res2_btn_reg);
                controller.pause().stop().destroy();
            }
            waitForLogin(game);
            awaitCalls();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
        // No exception may have reached the handler, including from threads the test does not
        // otherwise watch.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() {
        GameActivity game = startExampleGame();
        UserInfo user = new UserInfo();
        user.setTelNum("13700137000");
        user.setPassword("oldpass1");
        // The phone account is set up directly; the code request's result is not asserted, but
        // registerByPhone with the issued code must succeed.
        call(cb -> new AccountManager().requestVerifyCode("13700137000", "user_register", cb));
        user.setVerifyCode(server.lastCode("13700137000"));
        assertNull(call(cb -> new AccountManager().registerByPhone(user, cb)));
        FragmentContainerActivity login = openLogin(game);
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(login, R$id.zw_res2_ll_forget_pwd);
        FragmentCommonContainerActivity page = openNext(FragmentCommonContainerActivity.class);
        // The title is found by tag, which confirms which page the shared container opened.
        assertEquals("找回密码", ((TextView) page.getWindow().getDecorView().findViewWithTag("zw_res2_title")).getText());

        sendCodeAndType(page, "13700137000", "forgot_password");
        type(page, R$id.zw_res2_etx_pwd, "newpass1");
        click(page, R$id.zw_res2_btn_sure);
        // The forgot-password page closes on success, while the login screen stays open behind it.
        waitFor("page closes", page::isFinishing);

        // With the phone number as the account, the old password must now be refused and the new
        // one accepted.
        accountLogin(login, "13700137000", "oldpass1");
        waitFor("refusal", () -> "登录失败:账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        accountLogin(login, "13700137000", "newpass1");
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));
    }

    @Test
    public void protocolAndCustomerServicePagesShowWhatTheyShould() {
        GameActivity game = startExampleGame();
        FragmentContainerActivity login = openLogin(game);
        click(login, R$id.zw_res2_tv_protocol);
        FragmentCommonContainerActivity protocol = openNext(FragmentCommonContainerActivity.class);
        WebView web = (WebView) view(protocol, R$id.zw_res2_common_webview);
        // The protocol link loads the fixed protocol URL in the shared container's web view.
        assertEquals(Url.H5_PROTOCOL, shadowOf(web).getLastLoadedUrl());

        // The customer-service page is opened by the game through UiAction, not from the login
        // screen, and its texts are checked field by field.
        new UiAction().invokeServiceUI(game);
        FragmentCommonContainerActivity service = openNext(FragmentCommonContainerActivity.class);
        assertEquals("客服中心", ((TextView) service.getWindow().getDecorView().findViewWithTag("zw_res2_title")).getText());
        assertEquals("800012345", ((TextView) view(service, R$id.zw_res2_feedback_tv_qq_1)).getText().toString());
        assertEquals("800067890", ((TextView) view(service, R$id.zw_res2_feedback_tv_qq_2)).getText().toString());
        assertEquals("400-800-1234", ((TextView) view(service, R$id.zw_res2_feedback_tv_tel_1)).getText().toString());
        // With one phone number shown, the second phone row must be GONE.
        assertEquals(View.GONE, view(service, R$id.zw_res2_feedback_ll_tel_2).getVisibility());
        assertEquals("09:00-22:00", ((TextView) view(service, R$id.zw_res2_feedback_tv_time)).getText().toString());
    }

    @Test
    public void backOnTheLoginScreenGivesFour() {
        GameActivity game = startExampleGame();
        // Backing out of the login screen reports code 4 to the game instead of leaving it
        // waiting.
        openLogin(game).onBackPressed();
        waitForLogin(game);
        assertEquals(Integer.valueOf(4), game.codes.get("login"));
    }

    @Test
    public void anAccountSavedByTheOlderVersionShowsWithItsPassword() {
        GameActivity game = startExampleGame();
        UserInfo user = new UserInfo();
        user.setUserAccount("veteran01");
        user.setPassword("secret1");
        assertNull(call(cb -> new AccountManager().register(user, cb)));
        // commit() writes the old-format account synchronously, so it is in place before the login
        // screen reads it.
        game.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE).edit()
                .putString("user_name", "veteran01").putString("password", "secret1").commit();

        FragmentContainerActivity login = openLogin(game);
        assertEquals("veteran01", ((TextView) view(login, R$id.zw_res2_etx_account)).getText().toString());
        click(login, R$id.zw_res2_btn_login);
        waitForLogin(game);
        assertEquals(Integer.valueOf(0), game.codes.get("login"));

        openLogin(game);
        // After the old-format account has been used once, reopening the login screen must not add
        // a second copy, so the database holds exactly one account.
        assertEquals(1, UserDao.getInstance(game).findAll().size());
    }
}
