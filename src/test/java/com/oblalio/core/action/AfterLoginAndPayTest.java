/*
 * Drives the example game end to end against the server that SdkTest starts: login with account
 * creation, the real-name page, the pages and heartbeat that follow login, player info, and the
 * buy flow through order, pay page, pay dialog and platform pay plugin. Each test starts a fresh
 * game, logs in with loginPlayer and usually binds a real name through bindRealName. It then
 * checks the activities started, the requests the server recorded, and the codes and answers the
 * game stored.
 */
package com.oblalio.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblalio.SdkTest;
import com.oblalio.core.R$id;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.activity.CenterActivity;
import com.oblalio.ui3.activity.FragmentCommonContainerActivity;
import com.oblalio.ui3.activity.RealNameActivity;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import prj.chameleon.entity.PayParam;

public class AfterLoginAndPayTest extends SdkTest {
    /**
     * This is the request key under which the server records the heartbeat. server.lastRequest
     * returns null for it until the SDK has sent one.
     */
    private static final String HEARTBEAT = "/userapi/authorize?_action=login_track";

    /** The player fills the real-name page and waits for it to close; returns the page. */
    private static RealNameActivity bindRealName(int age) {
        // Takes the next pending start of RealNameActivity, skipping intents for other classes,
        // and runs it. idCard(age) gives a number whose birth date makes the holder exactly that
        // age today.
        RealNameActivity page = openNext(RealNameActivity.class);
        ((TextView) page.findViewById(R$id.zw_real_name_name)).setText("张三");
        ((TextView) page.findViewById(R$id.zw_real_name_id_card)).setText(idCard(age));
        page.findViewById(R$id.zw_real_name_btn_save).performClick();
        // The page finishes only through goOn after identityBind succeeds, so isFinishing shows
        // the bind was accepted. A refused bind leaves the page open until waitFor times out.
        waitFor("real name bound", page::isFinishing);
        return page;
    }

    /**
     * Builds a fixed order in which only the id, money and count vary. This lets tests check
     * fields such as product_id and extend on what the server received.
     */
    private static PayParam order(String id, int money, int count) {
        PayParam param = new PayParam();
        param.orderId = id;
        param.realPayMoney = money;
        param.productCount = count;
        param.productID = "gem60";
        param.productName = "60 gems";
        param.payInfo = "a bag of gems";
        param.notifyUrl = "https://game.example/notify";
        param.roleId = "r1";
        param.roleName = "hero";
        param.serverId = "s1";
        return param;
    }

    @Test
    public void realNameThenBindPhonePageThenHeartbeatWhenLeavingIt() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "rname01", "secret1", true);
        // Binding at age 30 with the login-type page makes goOn run checkBindTel, which for this
        // account without a phone opens the bind-phone page.
        bindRealName(30);

        FragmentCommonContainerActivity bindPhone = openNext(FragmentCommonContainerActivity.class);
        // The next page must be the common container with type 14, and no heartbeat may have been
        // sent while it is open.
        assertEquals(14, bindPhone.getIntent().getIntExtra("type", 0));
        assertNull(server.lastRequest(HEARTBEAT));
        // The back view is found by its tag; leaving the page this way is what makes the SDK send
        // the heartbeat.
        bindPhone.getWindow().getDecorView().findViewWithTag("zw_res2_back").performClick();
        waitFor("heartbeat", () -> server.lastRequest(HEARTBEAT) != null);
    }

    @Test
    public void aPlayerWithABoundPhoneGetsTheHeartbeatAtOnce() {
        GameActivity game = startExampleGame();
        // Creates a phone account: request a code, read that code back from the server's record
        // for the number, then register with it.
        call(cb -> new AccountManager().requestVerifyCode("13800001111", "user_register", cb));
        final UserInfo phoneUser = new UserInfo();
        phoneUser.setTelNum("13800001111");
        phoneUser.setPassword("secret1");
        phoneUser.setVerifyCode(server.lastCode("13800001111"));
        assertNull(call(cb -> new AccountManager().registerByPhone(phoneUser, cb)));
        loginPlayer(game, "13800001111", "secret1", false);
        bindRealName(30);

        // With a phone already bound, the heartbeat follows the bind directly. The loop drains
        // every started intent to check that no bind-phone container was started.
        waitFor("heartbeat", () -> server.lastRequest(HEARTBEAT) != null);
        Intent next;
        while ((next = nextStarted()) != null) {
            assertFalse(next.getComponent().getClassName().endsWith("FragmentCommonContainerActivity"));
        }
    }

    @Test
    public void playerInfoReportsTheAgeFromTheGameServersReplyForAMinorAndAnAdult() throws Exception {
        GameActivity game = startExampleGame();
        loginPlayer(game, "minor01", "secret1", true);
        bindRealName(15);
        // A second login after binding fetches the game server's reply from which getPlayerInfo
        // reports the bound age.
        loginPlayer(game, "minor01", "secret1", false);
        game.getPlayerInfo();

        // The minor round also checks the stored code of 41; the adult round checks only the
        // answer fields.
        assertEquals(Integer.valueOf(41), game.codes.get("playerInfo"));
        assertEquals("15", game.answers.get("playerInfo").getString("age"));
        assertEquals("false", game.answers.get("playerInfo").getString("is_adult"));

        loginPlayer(game, "adult01", "secret1", true);
        bindRealName(30);
        loginPlayer(game, "adult01", "secret1", false);
        game.getPlayerInfo();
        assertEquals("30", game.answers.get("playerInfo").getString("age"));
        assertEquals("true", game.answers.get("playerInfo").getString("is_adult"));
        assertEquals("true", game.answers.get("playerInfo").getString("real_name_authentication"));
    }

    @Test
    public void buyPlacesTheOrderOpensThePayPageAndChecksItUnpaid() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "buyer01", "secret1", true);
        bindRealName(30);
        game.buy(order("G-1001", 6, 60));

        CenterActivity payPage = openNext(CenterActivity.class);
        // The pay page url is the server base plus the h5 path, with the game's order id as
        // out_trade_no.
        assertEquals(server.base() + "/payapi/h5?out_trade_no=G-1001", payPage.getIntent().getStringExtra("url"));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) server.lastRequest("/payapi/payments").get("order");
        // The server receives every order field as a string: rate "1000", total_charge from
        // realPayMoney 6, the product id, and the game's order id in extend.
        assertEquals("1000", sent.get("rate"));
        assertEquals("6", sent.get("total_charge"));
        assertEquals("gem60", sent.get("product_id"));
        assertEquals("G-1001", sent.get("extend"));

        // Advancing the main looper by 30 seconds runs the delayed work, and the SDK then queries
        // /payapi/check for the same order. The order was never paid, so no buy code reaches the
        // game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("order check", () -> server.lastRequest("/payapi/check") != null);
        assertEquals("G-1001", server.lastRequest("/payapi/check").get("out_trade_no"));
        assertNull(game.codes.get("buy"));
    }

    @Test
    public void buyWithoutRealNameOpensThePageAndGoesOnToTheOrder() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "buyer02", "secret1", true);
        // This consumes the real-name page started by login, so that bindRealName later opens the
        // one started by buy.
        openNext(RealNameActivity.class);
        game.buy(order("G-1002", 6, 60));

        RealNameActivity page = bindRealName(30);
        // The page opened by buy carries type 18 under the "FragmentType" key. Binding on it
        // places the order, which opens the pay page for G-1002.
        assertEquals(18, page.getIntent().getIntExtra("FragmentType", 0));
        assertTrue(openNext(CenterActivity.class).getIntent().getStringExtra("url").endsWith("G-1002"));
    }

    @Test
    public void aTipThatForbidsPayingShowsNoContinueAndClosingFailsThePay() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "child01", "secret1", true);
        // Age 7 gives a bean that forbids paying, so buy shows the pay dialog instead of placing
        // the order.
        bindRealName(7);
        game.buy(order("G-1003", 6, 60));

        // Requiring the cancel button makes sure the latest dialog is the pay dialog and not
        // another one.
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R$id.zw_res2_btn_pay_cancel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未满8周岁的用户不能充值", ((TextView) dialog.findViewById(R$id.zw_res2_tv_message)).getText().toString());
        // Continue is GONE because the bean forbids paying. Cancel then fails the pay with the
        // bean's message, and the game stores code 4 for buy.
        assertEquals(View.GONE, dialog.findViewById(R$id.zw_res2_btn_pay_continue).getVisibility());
        dialog.findViewById(R$id.zw_res2_btn_pay_cancel).performClick();
        waitFor("pay answer", () -> game.codes.containsKey("buy"));
        assertEquals(Integer.valueOf(4), game.codes.get("buy"));
    }

    @Test
    public void payFailsAtOnceWhenTheLoginLeftNoAccessToken() {
        GameActivity game = startExampleGame();
        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("100001");
        // The login response sets a user id but no access token, so pay fails synchronously with
        // that message before any request. That is why the result is read without waitFor.
        UnionSDK.getInstance().onLoginRsp(game, user);
        final String[] result = new String[1];
        UnionSDK.getInstance().pay(game, new com.oblalio.core.common.bean.PayInfo(), new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                result[0] = "paid";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });

        assertEquals("access_token can not be null", result[0]);
        assertNull(server.lastRequest("/payapi/payments"));
    }

    @Test
    public void weChatThroughSwiftPassCarriesTheTokenAndAFailReachesTheCallback() throws Exception {
        GameActivity game = startExampleGame();
        final String[] result = new String[1];
        // Pay type 6 with a json holding a token id makes payPlatform start the pay plugin
        // activity for a result, with a RequestMsg that carries that token.
        PayManager.getInstance().payPlatform(game, 6, new JSONObject("{\"swiftpass_info\":{\"token_id\":\"T-77\"}}"),
                new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        result[0] = "paid";
                    }

                    @Override
                    public void onFailure(String msg) {
                        result[0] = msg;
                    }
                });

        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("T-77", ((RequestMsg) request.getSerializableExtra(PayPlugin.EXTRA_REQUEST)).getTokenId());
        // The plugin is run as the system would run it, and the result code and intent it sets are
        // delivered back to the game. The SDK turns that result into onFailure with "fail".
        PayPlugin plugin = org.robolectric.Robolectric.buildActivity(PayPlugin.class, request).setup().get();
        shadowOf(game).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("fail", result[0]);
    }
}
