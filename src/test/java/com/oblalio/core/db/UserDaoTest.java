/*
 * Checks that the account store lists saved logins newest first. It also checks that the
 * current-account marker row is left out of that list but can still be read back, and that the
 * database file is written only under the app's own database path, even when external-storage
 * write permission is granted.
 */
package com.oblalio.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.oblalio.SdkTest;
import com.oblalio.core.common.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDaoTest extends SdkTest {

    @Test
    public void savedAccountsComeBackNewestFirstWithoutTheCurrentRowAndStayInsideTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With write permission granted, the missing external file at the end cannot be explained
        // by a refused permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserDao dao = UserDao.getInstance(app);
        dao.add("older", "pwd111");
        // The pause of just over a second gives the two saves different times, so the newest-first
        // order is decided by time alone.
        Thread.sleep(1100);
        dao.add("newer", "pwd222");
        // The current-account marker is written through update, and findPassword on that key reads
        // back an account name, not a password.
        dao.update(UserDao.CUR_ACCOUNT, "newer");

        List<String> rows = new ArrayList<>();
        for (UserInfo user : dao.findAllByTimeOrder()) {
            rows.add(user.getUserAccount() + "/" + user.getPassword());
        }
        assertEquals("[newer/pwd222, older/pwd111]", rows.toString());
        assertEquals("newer", dao.findPassword(UserDao.CUR_ACCOUNT));
        assertTrue(app.getDatabasePath(DbHelper.DB_NAME).exists());
        assertFalse(new File(DbHelper.DB_SDCARD_PATH).exists());
    }
}
