/*
 * Calls the user centre page's JavaScript interface methods directly from Java and reads each
 * answer back from the URL the web view last loaded. openUserCentre logs a player in, opens the
 * user centre through UiAction and takes the interface object registered on its web view. answer
 * waits until the last URL starts with javascript:<callback>( and parses the JSON between the
 * parentheses; data also requires state 1 and returns the data object. Only the last loaded URL is
 * read, so tests wait on one distinct callback name before relying on the next.
 */
package com.oblalio.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.oblalio.SdkTest;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.Js.CenterJsInterface;
import com.oblalio.ui3.activity.CenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 12: the user centre page's JSNATIVE calls, each answered into the page as javascript:<callback>(...). */
public class CenterJsInterfaceTest extends SdkTest {
    /**
     * Set by openUserCentre and shared by the helpers, so every test calls it first.
     */
    private GameActivity game;
    private CenterActivity page;
    private WebView webView;
    private CenterJsInterface js;

    /** A logged-in player opens the user centre, as the float icon's click does. */
    private void openUserCentre(String player) {
        game = startExampleGame();
        loginPlayer(game, player, "secret1", true);
        new UiAction().invokeUserCenterUI(game);
        page = openNext(CenterActivity.class);
        webView = page.findViewById(UIManager.getID(page, "zw_res3_common_webview"));
        // The interface is taken from the shadow web view under its registered name, so the calls
        // reach the same object the page's script would use.
        js = (CenterJsInterface) shadowOf(webView).getJavascriptInterface(CenterJsInterface.INTERFACE_NAME);
    }

    /** What the page's callback was called with. */
    private JSONObject answer(String callback) throws Exception {
        final String prefix = "javascript:" + callback + "(";
        // String.valueOf turns a null URL, before anything has loaded, into text that does not
        // match.
        waitFor(callback, () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(webView).getLastLoadedUrl();
        // The substring drops the prefix and the closing parenthesis: for javascript:user({...})
        // it leaves {...}.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    private JSONObject data(String callback) throws Exception {
        JSONObject answer = answer(callback);
        // The whole answer serves as the failure message, so a refused call shows the server's
        // reply.
        assertEquals(answer.toString(), 1, answer.getInt("state"));
        return answer.getJSONObject("data");
    }

    @Test
    public void theUserCentreReadsThePlayerGiftsNewsAndServiceInfo() throws Exception {
        openUserCentre("centre01");

        js.getUserInfo("{\"callback\":\"user\"}");
        assertEquals("centre01", data("user").getString("user_name"));
        js.giftListWin("{\"callback\":\"gifts\"}");
        assertEquals(3, data("gifts").getJSONArray("list").length());
        // The code received for gift 1 must reappear in the first entry of a gift_list fetched
        // through httpPostWin, tying the direct call and the generic post to the same data.
        js.getGiftWin("{\"callback\":\"gift\",\"gift_id\":1}");
        String code = data("gift").getString("code");
        js.httpPostWin("{\"callback\":\"post\",\"url\":\"https://api.sdkvendor.example/userapi/gamebox?_action=gift_list\",\"extra\":\"{}\"}");
        assertEquals(code, data("post").getJSONArray("list").getJSONObject(0).getString("code"));

        js.newsListWin("{\"callback\":\"news\",\"news_category\":2}");
        JSONArray news = data("news").getJSONArray("list");
        assertEquals(1, news.length());
        // The news id from the list is inserted without quotes, so newsDetailWin receives it as a
        // JSON number.
        js.newsDetailWin("{\"callback\":\"detail\",\"news_id\":" + news.getJSONObject(0).getString("news_id") + "}");
        assertEquals("本周末全天双倍经验。", data("detail").getString("content"));

        js.serviceInfoWin("{\"callback\":\"service\"}");
        assertEquals("game_service", data("service").getString("wechat"));
    }

    @Test
    public void theUserCentreChangesIdentityPasswordAndPhone() throws Exception {
        openUserCentre("centre02");
        String uid = UserManager.getInstance().getUserInfo().getUnion_user_id();

        // The identity result is checked only for state 1; its data is not used.
        js.identificateWin("{\"callback\":\"id\",\"user_id\":\"" + uid + "\",\"realname\":\"张小明\",\"idcard\":\"" + idCard(30) + "\"}");
        data("id");
        // A wrong raw password brings the server's message back in msg; the right one then
        // succeeds.
        js.modifyPasswordWin("{\"callback\":\"pw1\",\"raw_password\":\"wrong1\",\"new_password\":\"secret2\",\"repeat_password\":\"secret2\"}");
        assertEquals("原密码错误", answer("pw1").getString("msg"));
        js.modifyPasswordWin("{\"callback\":\"pw2\",\"raw_password\":\"secret1\",\"new_password\":\"secret2\",\"repeat_password\":\"secret2\"}");
        data("pw2");

        // In this sequence, type 1 requests a code for binding and type 2 a code for unbinding the
        // bound number.
        js.verifycodeWin("{\"callback\":\"code1\",\"type\":1,\"phone\":\"13800000001\"}");
        data("code1");
        js.bindPhoneWin("{\"callback\":\"bind\",\"phone\":\"13800000001\",\"verifycode\":\"" + server.lastCode("13800000001") + "\"}");
        data("bind");
        js.verifycodeWin("{\"callback\":\"code2\",\"type\":2,\"phone\":\"13800000001\"}");
        data("code2");
        js.modifyPhoneWin("{\"callback\":\"unbind\",\"type\":1,\"old_phone\":\"13800000001\",\"verifycode\":\"" + server.lastCode("13800000001") + "\"}");
        // modifyPhoneWin type 1 unbinds and returns the disbind code; type 2 presents it with the
        // new number and that number's code to rebind.
        String disbindCode = data("unbind").getString("phone_disbind_code");
        js.verifycodeWin("{\"callback\":\"code3\",\"type\":1,\"phone\":\"13900000002\"}");
        data("code3");
        js.modifyPhoneWin("{\"callback\":\"rebind\",\"type\":2,\"old_phone\":\"13800000001\",\"disbind_code\":\"" + disbindCode
                + "\",\"new_phone\":\"13900000002\",\"verifycode\":\"" + server.lastCode("13900000002") + "\"}");
        data("rebind");

        js.getUserInfo("{\"callback\":\"user\"}");
        JSONObject user = data("user");
        // The phone comes back masked, keeping the first three and last four digits of the rebound
        // number.
        assertEquals("139****0002", user.getString("phone"));
        assertEquals(1, user.getInt("has_identity"));
    }

    @Test
    public void httpPostToAnotherHostSendsNothingAndSwitchAccountLogsOutAndClosesThePage() throws Exception {
        openUserCentre("centre03");
        // Neither another host nor plain http to the right host may be requested; the from
        // parameter makes each attempt identifiable in the server log.
        js.httpPostWin("{\"callback\":\"other\",\"url\":\"https://other.example/userapi/gamebox?_action=gift_list&from=other\"}");
        js.httpPostWin("{\"callback\":\"plain\",\"url\":\"http://api.sdkvendor.example/userapi/gamebox?_action=gift_list&from=plain\"}");
        // A later call that does answer is awaited before the server log is checked for the two
        // posts.
        js.getUserInfo("{\"callback\":\"after\"}");
        data("after");
        assertNull(server.lastRequest("/userapi/gamebox?_action=gift_list&from=other"));
        assertNull(server.lastRequest("/userapi/gamebox?_action=gift_list&from=plain"));

        // closePopupWin only closes the page and must not log the player out.
        js.closePopupWin("{}");
        waitFor("page closed", () -> page.isFinishing());
        assertFalse(game.codes.containsKey("accountLogout"));

        // A second page is opened for switchAccountWin, which must both log the player out and
        // close its page, clearing is_login.
        new UiAction().invokeUserCenterUI(game);
        CenterActivity second = openNext(CenterActivity.class);
        WebView secondView = second.findViewById(UIManager.getID(second, "zw_res3_common_webview"));
        ((CenterJsInterface) shadowOf(secondView).getJavascriptInterface(CenterJsInterface.INTERFACE_NAME)).switchAccountWin("{}");
        waitFor("logout", () -> game.codes.containsKey("accountLogout") && second.isFinishing());
        assertFalse(PreferenceUtil.getBoolean(game, "is_login"));
    }
}
