/*
 * Exercises the heartbeat that runs after login once a HeartbeatEvent is posted, and what the
 * server's reply makes the SDK do. Without an identity on file, the reply opens the real-name page
 * carrying the server's tip. For the player bound in the minor test, the reply first shows the
 * remaining-time toast. Once the server's daily allowance is zero, the next heartbeat logs the
 * player out, clears the login flag and removes the float icon. The last test checks that exiting
 * through the exit dialog stops further heartbeat requests, even after five simulated minutes.
 */
package com.oblalio.core.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.oblalio.SdkTest;
import com.oblalio.core.R$id;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.widget.FloatView;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.activity.ExitActivity;
import com.oblalio.ui3.activity.RealNameActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Job 11: the heartbeat FloatViewService runs once started, and what the server's todo asks. */
public class HeartbeatTest extends SdkTest {
    /**
     * Path and query of the heartbeat request, used as the key into the server's request log.
     */
    private static final String HEARTBEAT = "/userapi/authorize?_action=login_track";

    @Test
    public void pauseOpensTheRealNamePageWithTheServersTip() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "beat01", "secret1", true);

        EventBus.getDefault().post(new HeartbeatEvent(true));
        final Intent[] page = new Intent[1];
        // Several activities may be queued; all are drained, and the one whose RealNameBean
        // carries the tip is kept, so unrelated starts do not fail the test.
        waitFor("real-name page for the pause", () -> {
            for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
                RealNameBean bean = (RealNameBean) intent.getSerializableExtra(UnionCode.BundleCode.REAL_NAME_BEAN);
                if (bean != null && "请先完成实名认证".equals(bean.getMsg())) {
                    page[0] = intent;
                }
            }
            return page[0] != null;
        });
        assertEquals(RealNameActivity.class.getName(), page[0].getComponent().getClassName());
        // Building the activity from the captured intent checks that the real-name page starts
        // with that extra.
        Robolectric.buildActivity(RealNameActivity.class, page[0]).setup();
    }

    @Test
    public void aMinorGetsTheTipThenIsLoggedOutOnceTheDaysTimeIsUsedUp() {
        GameActivity game = startExampleGame();
        loginPlayer(game, "beat02", "secret1", true);
        final UnionUserInfo player = UserManager.getInstance().getUserInfo();
        // The identity must be accepted before the heartbeat; this is the player the test treats
        // as a minor.
        assertNull(call(cb -> new AccountManager().identityBind(player.getAccess_token(), "张小明", idCard(15), player.getUnion_user_id(), cb)));

        EventBus.getDefault().post(new HeartbeatEvent(true));
        waitFor("tip", () -> "您今日剩余游戏时间90分钟".equals(ShadowToast.getTextOfLatestToast()));
        // The tip alone does not log the player out.
        assertFalse(game.codes.containsKey("accountLogout"));

        // With the allowance at zero and the game resumed, the next heartbeat finds the day's time
        // used up.
        server.setMinorSecondsPerDay(0);
        FloatIconTest.pauseAndResume(game);
        EventBus.getDefault().post(new HeartbeatEvent(true));
        waitFor("logout", () -> game.codes.containsKey("accountLogout"));
        waitFor("logout tip", () -> "您今日的游戏时间已用完，请注意休息".equals(ShadowToast.getTextOfLatestToast()));
        // Logout also clears the stored is_login flag and takes the float icon down.
        assertFalse(PreferenceUtil.getBoolean(game, "is_login"));
        assertNull(FloatIconTest.shown(FloatView.class));
    }

    @Test
    public void exitingTheGameStopsThePolling() throws Exception {
        GameActivity game = startExampleGame();
        loginPlayer(game, "beat03", "secret1", true);
        final UnionUserInfo player = UserManager.getInstance().getUserInfo();
        assertNull(call(cb -> new AccountManager().identityBind(player.getAccess_token(), "张大明", idCard(30), player.getUnion_user_id(), cb)));
        EventBus.getDefault().post(new HeartbeatEvent(true));
        // The first heartbeat is awaited so there is a recorded request to compare against after
        // the exit.
        waitFor("first heartbeat", () -> server.lastRequest(HEARTBEAT) != null);
        awaitCalls();

        game.exit();
        openNext(ExitActivity.class).findViewById(R$id.zw_res2_btn_exit_game).performClick();
        // The last request object is kept and compared by identity, so any new heartbeat, even one
        // with equal content, fails the assertion.
        Map<String, Object> last = server.lastRequest(HEARTBEAT);
        // Advancing the main looper by five minutes fires any delayed heartbeat that was still
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        awaitCalls();
        assertSame("no heartbeat after the exit", last, server.lastRequest(HEARTBEAT));
    }
}
