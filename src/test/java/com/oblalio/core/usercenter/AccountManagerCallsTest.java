/*
 * Drives the account manager's phone, identity, password and user-centre calls directly against
 * the server, each time as a freshly logged-in player. value waits for the callback and returns
 * what onSuccess delivered, while call is used where only success or a refusal message matters.
 * The phone test is one chain whose later steps depend on earlier ones: bind, unbind to obtain a
 * disbind code, rebind to a second number with that code, recover the password through
 * forgot-password, then change it again.
 */
package com.oblalio.core.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblalio.SdkTest;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.function.Consumer;

/** Job 18: AccountManager's other calls reach the server stand-in and hand its reply to the callback. */
public class AccountManagerCallsTest extends SdkTest {
    private final AccountManager accounts = new AccountManager();

    /** What the call handed to onSuccess; fails on onFailure. */
    private static Object value(Consumer<UnionCallBack> request) {
        // Slot 0 holds the success payload and slot 1 the outcome marker; a separate marker is
        // needed because onSuccess may receive null, and waiting on slot 0 could not tell a null
        // reply from no reply.
        final Object[] result = new Object[2];
        request.accept(new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                result[0] = o;
                result[1] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                // A failure leaves slot 0 empty and puts the message into the marker, so the
                // assertion below reports the server's text.
                result[1] = "failed: " + msg;
            }
        });
        // The reply is asynchronous, so the helper polls until either callback has set the marker.
        waitFor("server reply", () -> result[1] != null);
        assertEquals("ok", result[1]);
        return result[0];
    }

    /** A logged-in player, as AccountManager's calls take it. */
    private UserInfo player(String name) {
        // The player is logged in through the example game so the user manager holds the union id
        // and access token; these are copied into a UserInfo, the bean the account calls take
        // their credentials from.
        loginPlayer(startExampleGame(), name, "secret1", true);
        UnionUserInfo info = UserManager.getInstance().getUserInfo();
        UserInfo user = new UserInfo();
        user.setUserAccount(name);
        user.setUid(info.getUnion_user_id());
        user.setToken(info.getAccess_token());
        return user;
    }

    @Test
    public void phoneCallsBindUnbindRebindAndFindThePassword() {
        final UserInfo user = player("calls01");
        // A new player starts unbound, so checkBindTel delivers Boolean false.
        assertEquals(false, value(cb -> accounts.checkBindTel(user, cb)));
        assertNull(call(cb -> accounts.requestVerifyCode("13800000011", "phone_bind", cb)));
        user.setTelNum("13800000011");
        // server.lastCode reads the code the server issued for that number, so no SMS is needed.
        user.setVerifyCode(server.lastCode("13800000011"));
        assertNull(call(cb -> accounts.bindTel(user, cb)));
        assertEquals(true, value(cb -> accounts.checkBindTel(user, cb)));

        user.setUnionEvent("phone_disbind");
        assertNull(call(cb -> accounts.requestVerifyCodeDisBind(user, cb)));
        user.setVerifyCode(server.lastCode("13800000011"));
        // Unbinding delivers a 16-character disbind code, which the rebind below must present.
        final String disbindCode = (String) value(cb -> accounts.disBindTel(user, cb));
        assertEquals(16, disbindCode.length());

        assertNull(call(cb -> accounts.requestVerifyCode("13900000012", "phone_bind", cb)));
        user.setTelNum("13900000012");
        user.setVerifyCode(server.lastCode("13900000012"));
        // A wrong disbind code is refused with the server's message before the real code succeeds,
        // showing that the code is checked.
        assertEquals("解绑凭证无效", call(cb -> accounts.exBindTel("13800000011", "not-the-code", user, cb)));
        assertNull(call(cb -> accounts.exBindTel("13800000011", disbindCode, user, cb)));

        // The forgot-password step uses a code for the newly bound number; resetPassword must then
        // accept the password that step set, proving it took effect.
        assertNull(call(cb -> accounts.requestVerifyCode("13900000012", "forgot_password", cb)));
        user.setVerifyCode(server.lastCode("13900000012"));
        user.setNewPassword("secret2");
        assertNull(call(cb -> accounts.findPassword(user, cb)));
        user.setPassword("secret2");
        user.setNewPassword("secret3");
        assertNull(call(cb -> accounts.resetPassword(user, cb)));
    }

    @Test
    public void identityAndPasswordCallsPassTheServersRefusalOnAndUserCentreInfoShowsTheResult() throws Exception {
        final UserInfo user = player("calls02");
        // The first identity number is refused with the server's format message; the one from
        // idCard is accepted and onSuccess receives false.
        assertEquals("身份证号码不正确", call(cb -> accounts.identityBind(user.getToken(), "张小明", "110101199001011234", user.getUid(), cb)));
        assertEquals(false, value(cb -> accounts.identityBind(user.getToken(), "张小明", idCard(30), user.getUid(), cb)));

        user.setPassword("wrong1");
        user.setNewPassword("secret2");
        assertEquals("原密码错误", call(cb -> accounts.resetPassword(user, cb)));

        // The centre info reflects the accepted identity: has_identity is 1 and the real name
        // comes back masked after its first character.
        JSONObject info = (JSONObject) value(cb -> accounts.getUserCenterInfo(user.getUid(), user.getToken(), cb));
        assertEquals("calls02", info.getString("user_name"));
        assertEquals(1, info.getInt("has_identity"));
        assertEquals("张*", info.getString("realname"));
    }

    @Test
    public void aRealNameCheckThatCannotReachTheServerFails() {
        startExampleGame();
        // With the server stopped, the request fails at the network level, so onFailure gets the
        // fixed network-error text rather than a server message.
        server.stop();
        assertEquals("网络错误～", call(cb -> accounts.checkRealName("100001", "", "login", cb)));
    }
}
