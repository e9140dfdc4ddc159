package com.galmetra.android.defaults.activity.uc.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login the start keeps (WelcomeModel saves it after a login): the user in the app's database,
 * one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLocalDataSourceTest {

    /** A session an earlier test left open (on its own database) goes first, so the database is this test's own. */
    @Before
    public void setUp() {
        DaoSessionUtil.releaseDaoSession();
    }

    @After
    public void tearDown() {
        DaoSessionUtil.releaseDaoSession();
    }

    private static UserInfo user(String userId, String loginName, long lastLoginTime) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setLoginName(loginName);
        user.setCorpCode("lbox");
        user.setLastLoginTime(lastLoginTime);
        return user;
    }

    @Test
    public void theLastLoggedInUserIsKeptAlone() {
        assertNull(LoginLocalDataSource.getLastLoginUser());

        LoginLocalDataSource.saveUserInfo(user("u1001", "zhangsan", 1000L));
        LoginLocalDataSource.saveUserInfo(user("u1002", "lisi", 500L));

        UserInfo last = LoginLocalDataSource.getLastLoginUser();
        assertEquals("u1002", last.getUserId());
        assertEquals("lisi", last.getLoginName());
        assertEquals(1, ((UserInfoDao) DaoUtil.getDao(UserInfo.class)).loadAll().size());
    }
}
