/*
 * Registers one account name twice and expects the first attempt to succeed and the second to fail
 * with the server's own duplicate-name message passed through unchanged.
 */
package com.oblalio.core.server.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblalio.SdkTest;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends SdkTest {

    @Test
    public void aNewNameIsAcceptedAndTheSameNameAgainRefusedWithTheServersMsg() {
        // No game is started here, so the SDK and device singletons are initialised by hand before
        // the calls.
        SdkInfo.getInstance().init(RuntimeEnvironment.getApplication());
        DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication());
        final UserInfo user = new UserInfo();
        user.setUserAccount("player01");
        user.setPassword("secret1");

        // The test expects call to yield null on success and the refusal text otherwise.
        assertNull(call(cb -> new AccountManager().register(user, cb)));
        assertEquals("用户名已存在", call(cb -> new AccountManager().register(user, cb)));
    }
}
