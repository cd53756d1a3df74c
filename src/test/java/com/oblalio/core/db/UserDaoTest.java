package com.oblalio.core.db;

import static org.junit.Assert.assertEquals;

import com.oblalio.SdkTest;
import com.oblalio.core.common.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class UserDaoTest extends SdkTest {

    @Test
    public void savedAccountsComeBackNewestFirstWithoutTheCurrentRow() throws Exception {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.add("older", "pwd111");
        Thread.sleep(1100);
        dao.add("newer", "pwd222");
        dao.update(UserDao.CUR_ACCOUNT, "newer");

        List<String> rows = new ArrayList<>();
        for (UserInfo user : dao.findAllByTimeOrder()) {
            rows.add(user.getUserAccount() + "/" + user.getPassword());
        }
        assertEquals("[newer/pwd222, older/pwd111]", rows.toString());
        assertEquals("newer", dao.findPassword(UserDao.CUR_ACCOUNT));
    }
}
