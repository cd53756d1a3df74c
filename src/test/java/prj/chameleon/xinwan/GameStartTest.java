package prj.chameleon.xinwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oblalio.SdkTest;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.usercenter.widget.FloatView;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.activity.ExitActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import stubserver.ApiServer;

public class GameStartTest extends SdkTest {

    @Test
    public void initActivatesAndKeepsWhatTheServerGives() {
        GameActivity game = startExampleGame();

        assertEquals(Integer.valueOf(0), game.codes.get("init"));
        assertEquals(server.base() + "/img/game_right_v.png", SdkInfo.getInstance().getGameRight());
        assertEquals("[800012345, 800067890]", SdkServiceInfoManager.getInstance().getFeedbackInfo().getQq().toString());
        assertEquals("UNKNOWN", DeviceInfo.oaid);
    }

    @Test
    public void aServerThatRefusesInitGivesFour() {
        server.stop();
        // The app id stays 1001 but the key changes, so unless the SDK signs with this key,
        // checkSign's md5 differs from the sign field and every call gets state 0; init is
        // expected to report 4.
        server = new ApiServer("1001", "another-key");
        server.start(0);
        System.setProperty(HttpUtil.API_PROPERTY, server.base());

        assertEquals(Integer.valueOf(4), startExampleGame().codes.get("init"));
    }

    @Test
    public void initWithoutGameRightImagesStillSucceeds() throws Exception {
        server.stop();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets state 1 with an empty data object, so the init reply carries no
        // game_right or ctr_service and the SDK must succeed without them.
        bare.createContext("/", exchange -> {
            byte[] reply = "{\"state\":1,\"msg\":\"success\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        bare.start();
        System.setProperty(HttpUtil.API_PROPERTY, "http://127.0.0.1:" + bare.getAddress().getPort());
        try {
            assertEquals(Integer.valueOf(0), startExampleGame().codes.get("init"));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            bare.stop(0);
        }
    }

    @Test
    public void logoutTellsTheAccountListenerAndKeepsTheIconHidden() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "logout01", "secret1", true);
        // onResume after login is what brings the FloatView on screen here; the next assertion
        // depends on it.
        UnionSDK.getInstance().onResume(game);
        assertNotNull(shown(FloatView.class));
        game.logout();

        assertEquals(Integer.valueOf(0), game.codes.get("accountLogout"));
        assertFalse(PreferenceUtil.getBoolean(game, "is_login"));
        assertNull(shown(FloatView.class));
        // A second onResume after logout checks that the icon stays hidden while is_login is
        // false.
        UnionSDK.getInstance().onResume(game);
        assertNull(shown(FloatView.class));
    }

    @Test
    public void exitScreenContinuesOrExits() throws Exception {
        GameActivity game = startExampleGame();
        game.exit();
        // The continue button is expected to give exit code 25 with content 33 and close the exit
        // screen; in the second round the exit button gives content 32.
        ExitActivity exit = openNext(ExitActivity.class);
        exit.findViewById(com.oblalio.core.R$id.zw_res2_btn_continue_game).performClick();
        assertEquals(Integer.valueOf(25), game.codes.get("exit"));
        assertEquals(33, game.answers.get("exit").getInt("content"));
        assertTrue(exit.isFinishing());

        game.exit();
        openNext(ExitActivity.class).findViewById(com.oblalio.core.R$id.zw_res2_btn_exit_game).performClick();
        assertEquals(32, game.answers.get("exit").getInt("content"));
    }

    @Test
    public void roleReportsReachTheServerWithTheRoleAndTheToken() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "roles01", "secret1", true);
        // The role JSON has no spaces, so it equals the server's copy whether the SDK sends
        // role_json as a string or as an object, which ApiServer.text prints compactly.
        String role = "{\"role_id\":\"r1\",\"role_name\":\"hero\",\"server_id\":\"s1\",\"level\":3}";
        UnionSDK.getInstance().roleCreate(game, role);
        UnionSDK.getInstance().roleLogin(game, role);
        UnionSDK.getInstance().roleUpdate(game, role);
        UnionSDK.getInstance().roleLogout(game, role);

        // The reports are read only after the server holds all four, so the loop below sees every
        // one of them.
        waitFor("four role reports", () -> server.roleReports().size() == 4);
        List<String> actions = new ArrayList<>();
        for (Map<String, String> report : server.roleReports()) {
            actions.add(report.get("action"));
            assertEquals(role, report.get("role_json"));
            // Each report must carry the access token of the logged-in user, the one
            // ApiServer.session accepted for that request.
            assertEquals(UserManager.getInstance().getUserInfo().getAccess_token(), report.get("access_token"));
        }
        // Sorting makes the check independent of the order in which the four requests reached the
        // server; the names are the route actions ApiServer registers, spelling included.
        Collections.sort(actions);
        assertEquals("[role_crate, role_login, role_logout, role_up]", actions.toString());
    }

    @Test
    public void lifecycleReachesObserversAndBroadcasts() {
        final List<Object> events = new ArrayList<>();
        // Observer codes and broadcast actions go into one list, so the expected string also
        // checks how the two kinds of event interleave.
        Observer observer = (o, arg) -> events.add(((EventMessage) arg).getCode());
        ObserverManager.getInstance().addObserver(observer);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, filter("com.dalan.onResume", "com.dalan.onPause", "com.dalan.onStop"), Context.RECEIVER_EXPORTED);
        try {
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            game.pause().stop();
            // is_login is set just before destroy, so the final assertion shows that destroy
            // clears it.
            PreferenceUtil.putBoolean(game.get(), "is_login", true);
            game.destroy();
            // setup() runs create, start and resume, then pause and stop follow; six events are
            // expected in all before the comparison.
            waitFor("broadcasts", () -> events.size() == 6);

            assertEquals("[501, 503, com.dalan.onResume, 502, com.dalan.onPause, com.dalan.onStop]", events.toString());
            assertFalse(PreferenceUtil.getBoolean(game.get(), "is_login"));
        } finally {
            // Removed in finally so this observer no longer receives events in later tests, even
            // when an assertion fails.
            ObserverManager.getInstance().deleteObserver(observer);
        }
    }

    /**
     * Builds one filter that matches any of the given actions.
     */
    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }
}
