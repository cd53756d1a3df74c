package com.oblalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.example.GameActivity;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.usercenter.widget.FloatViewService;
import com.oblalio.core.usercenter.widget.HongBaoFloatView;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.ApiServer;

/**
 * Starts the server stand-in for each test, points the SDK at it, and clears the SDK's
 * process-wide state that a new process would not have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("1001", "stub-app-key");
        server.start(0);
        System.setProperty(HttpUtil.API_PROPERTY, server.base());
        for (Class<?> c : new Class<?>[]{UnionSDK.class, UserDao.class, SdkInfo.class, DeviceInfo.class, PayManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers()) && !f.getType().equals(android.os.Handler.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        UserManager.getInstance().setUserInfo(null);
        SdkServiceInfoManager.getInstance().setFeedbackInfo(null);
        FloatViewService.floatType = 1;
        HongBaoFloatView.floatMenu = null;
        FragmentContainerActivity.isOneKeyRegister = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Ends the test's own work: waits until the SDK's HTTP client has no call running or queued
     * and the main looper has nothing due, so no late reply reaches the next test.
     */
    @After
    public void stopServer() throws Exception {
        awaitCalls();
        server.stop();
        System.clearProperty(HttpUtil.API_PROPERTY);
    }

    /** Waits until the SDK's HTTP client has no call running or queued and the main looper is idle. */
    protected static void awaitCalls() throws Exception {
        Field client = HttpUtil.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(HttpUtil.getInstance())).dispatcher();
        waitFor("the test's server calls", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app asked the system to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and runs it, as the system would. */
    protected static <T extends Activity> T openNext(Class<T> type) {
        return startNext(type).get();
    }

    /** As openNext, handing back the controller that drives the activity's lifecycle. */
    protected static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent intent = nextStarted();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = nextStarted();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /**
     * Starts the example game and waits for init. The float service is made ready first, as the
     * system would create it when the SDK binds (Robolectric's bindService creates none).
     */
    protected static GameActivity startExampleGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        final GameActivity game = controller.get();
        FloatViewService.bindService(game, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        IBinder binder = Robolectric.buildService(FloatViewService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(game, FloatViewService.class), binder);
        controller.setup();
        waitFor("init", () -> game.codes.containsKey("init"));
        return game;
    }

    /** Calls the server through the SDK and waits for the answer: null on success, else the msg. */
    protected static String call(java.util.function.Consumer<UnionCallBack> request) {
        final String[] result = new String[2];
        request.accept(new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = "failed";
                result[1] = msg;
            }
        });
        waitFor("server reply", () -> result[0] != null);
        return result[1];
    }

    /**
     * The game asks for login and the player logs in with an account (registered first when
     * new): the SDK's login call as its login pages make it, then the game server's reply.
     */
    protected static void loginPlayer(GameActivity game, String name, String password, boolean register) {
        final UserInfo user = new UserInfo();
        user.setUserAccount(name);
        user.setPassword(password);
        if (register) {
            call(cb -> new AccountManager().register(user, cb));
        }
        game.codes.remove("loginRsp");
        game.login();
        nextStarted();
        LoginManager.getInstance().login(game, user, 1, UnionSDK.sLoginInnerCallback);
        waitFor("login reply", () -> game.codes.containsKey("loginRsp"));
    }

    /** A valid ID card number of someone who turns the given age today. */
    protected static String idCard(int age) {
        String body = "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The view of that class now in a window, or null. */
    protected static <T extends View> T shown(Class<T> type) {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }
}
