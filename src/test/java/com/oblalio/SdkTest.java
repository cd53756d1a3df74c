package com.oblalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oblalio.core.UnionSDK;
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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpUtil.API_PROPERTY);
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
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
        final Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent intent = nextStarted();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = nextStarted();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
