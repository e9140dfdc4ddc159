package com.elretec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elretec.base.CAppContext;
import com.elretec.tools.MessageNotifyTool;
import com.hx.huanxin.HuanxinHelper;

import core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The elretec login that the welcome screen runs (SessionUtil.getSessionIdNew): a key from
 * api_token, the encrypted login, and what the app keeps of the user; then the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkApiUtilTest {

    private final String[] session = new String[1];
    private final String[] error = new String[1];

    @Before
    public void setUp() throws Exception {
        ElretecServer.start();
        AppContext.isLogin = false;
    }

    private void login(String loginName, String password) throws InterruptedException {
        TalkApiUtil.getInstance().doLogin(loginName, password, "galmetra", "CloudStudy", "{}",
                new TalkApiUtil.OnLoginCallback() {
                    @Override
                    public void onError(String message) {
                        error[0] = message;
                    }

                    @Override
                    public void onSuccess(String sessionId) {
                        session[0] = sessionId;
                    }
                });
        ElretecServer.waitFor(() -> session[0] != null || error[0] != null);
    }

    @Test
    public void loginKeepsTheUserAndItsChatAccount() throws Exception {
        login("13800000011", "elec2024");

        assertNull(error[0]);
        assertNotNull(session[0]);
        assertTrue(AppContext.isLogin);
        assertEquals("e1", AppContext.account);
        assertEquals("e1", MessageNotifyTool.getAccunt());
        assertEquals("im_e1", MessageNotifyTool.getImUserid());
        assertEquals("im_e1", HuanxinHelper.getInstance().getCurrentUserName());
        assertEquals("imE1pass", HuanxinHelper.getInstance().getPassword());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("13800000011", "wrong");

        assertNull(session[0]);
        assertEquals("用户名或密码错误", error[0]);
        assertFalse(AppContext.isLogin);
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        login("13800000012", "elec5678");
        assertTrue(AppContext.isLogin);

        CAppContext.getInstance().loginOut();
        ElretecServer.waitFor(() -> "".equals(MessageNotifyTool.getImUserid()));

        assertFalse(AppContext.isLogin);
        assertEquals("", MessageNotifyTool.getAccunt());
        assertEquals("", MessageNotifyTool.getLoginPwd());
    }
}
