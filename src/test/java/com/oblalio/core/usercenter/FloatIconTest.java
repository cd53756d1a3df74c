/*
 * Checks when the user-centre float icon appears and where it leads. pauseAndResume drives the
 * lifecycle through Instrumentation so the game's own pause and resume hooks run. clickAndOpen
 * clicks the icon's face, starts the activity that click launched and returns the URL that
 * activity's web view loaded. The tests cover the plain icon, the red-packet variant shown when
 * the server's float menu type is 2 (including that a drag is not taken as a click), and an
 * adapter asked to show before its binding has arrived.
 */
package com.oblalio.core.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblalio.SdkTest;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.usercenter.widget.FloatView;
import com.oblalio.core.usercenter.widget.HongBaoFloatView;
import com.oblalio.example.GameActivity;
import com.oblalio.ui3.activity.CenterActivity;

import org.junit.Test;

/** Job 10: after login, onResume shows the float icon and onPause hides it; a click opens its page. */
public class FloatIconTest extends SdkTest {

    /** The game goes to the background and comes back, as the system drives it. */
    static void pauseAndResume(GameActivity game) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnResume(game);
    }

    /** Clicks the icon and runs the web page it opens; the url that page loaded. */
    static String clickAndOpen(View icon) {
        // The clickable part is the child named pj_float_view, whose id is looked up by name at
        // runtime through UIManager.
        icon.findViewById(UIManager.getID(icon.getContext(), "pj_float_view")).performClick();
        CenterActivity page = openNext(CenterActivity.class);
        WebView webView = page.findViewById(UIManager.getID(page, "zw_res3_common_webview"));
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void resumeShowsTheUserCentreIconAfterLoginAndPauseHidesIt() {
        GameActivity game = startExampleGame();
        // Nothing is shown before login, even though the game is already resumed.
        assertNull("no icon before login", shown(FloatView.class));

        loginPlayer(game, "float01", "secret1", true);
        // After login the game is paused and resumed, because the icon is shown on resume.
        pauseAndResume(game);
        FloatView icon = shown(FloatView.class);
        assertNotNull(icon);
        // With the default menu type the red-packet view is absent, so only one kind of icon
        // shows.
        assertNull(shown(HongBaoFloatView.class));
        assertEquals(Url.FLOAT_VIEW, clickAndOpen(icon));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertNull(shown(FloatView.class));
    }

    @Test
    public void withFloatMenuType2TheRedPacketIconShowsAndOpensTheFloatMenuPage() throws Exception {
        // The menu type is set before the game starts and before login.
        server.setFloatMenuType(2);
        GameActivity game = startExampleGame();
        loginPlayer(game, "float02", "secret1", true);
        pauseAndResume(game);

        HongBaoFloatView icon = shown(HongBaoFloatView.class);
        assertNotNull(icon);
        assertNull(shown(FloatView.class));
        // Pending calls are awaited and every activity the login queued is drained, so the later
        // nextStarted check sees only what the touches open.
        awaitCalls();
        while (nextStarted() != null) {
            // what the login opened
        }
        View face = icon.findViewById(UIManager.getID(game, "pj_float_view"));
        // A down at 5, a move to 20 and an up at 20 make a 15-pixel drag on both axes, which must
        // be handled as a move and open no page.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            face.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], touch[1], 0));
        }
        // Idling the main looper runs any click posted by the touch handling before the test
        // checks that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a drag opens nothing", nextStarted());
        // The red-packet icon opens the server's hongbao page rather than the fixed float view
        // URL.
        assertEquals(server.base() + "/h5/hongbao", clickAndOpen(icon));
        // The game ends: the float is destroyed and its timers stop.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);
        assertNull(shown(HongBaoFloatView.class));
    }

    @Test
    public void aShowAskedBeforeTheBindingArrivesIsDoneOnArrivalAndReleaseRemovesTheIcon() {
        GameActivity game = startExampleGame();
        // The adapter is created directly, so its binding is still pending when showFloatWindow is
        // called.
        UserCenterAdapter adapter = new UserCenterAdapter(game);
        adapter.showFloatWindow();
        assertNull("binding not yet arrived", shown(FloatView.class));
        // The deferred request is carried out once the binding arrives, so the test polls instead
        // of asserting right away.
        waitFor("binding", () -> shown(FloatView.class) != null);

        adapter.release();
        assertNull(shown(FloatView.class));
        adapter.showFloatWindow();
        // An always-true wait gives any late show a turn before the check that the released
        // adapter keeps the icon away.
        waitFor("idle", () -> true);
        assertNull("released", shown(FloatView.class));
    }
}
