/*
 * Tests the login that TalkApiUtil runs against the stub server and the logout that CAppContext
 * runs, checking the static app state each leaves behind. Each test resets AppContext.isLogin,
 * then logs in through the helper, which blocks until one of the two callbacks has answered. The
 * state checked lives in AppContext, MessageNotifyTool and HuanxinHelper, which outlive a single
 * test. The last test copies the session cookies before logout, puts them back afterwards and
 * posts to a guarded address to show that the server no longer honours them.
 */
package com.elretec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elretec.base.CAppContext;
import com.elretec.tools.MessageNotifyTool;
import com.hx.huanxin.HuanxinHelper;
import com.lidroid.xutils.http.cookie.DbCookieStore;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app keeps of the user after the elretec login that the welcome screen runs
 * (SessionUtil.getSessionIdNew, whose accepted and refused answers WelcomeActivityTest checks): the
 * account, the chat account and the login state; and what the logout takes away.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkApiUtilTest {

    /**
     * One-element arrays let the anonymous callback write its result; JUnit builds a new test
     * object per test, so both start null.
     */
    private final String[] session = new String[1];
    private final String[] error = new String[1];

    @Before
    public void setUp() throws Exception {
        // The server is created once and reused by every later call, so each test sees the same
        // stub data.
        ElretecServer.start();
        // The flag is static and would keep a previous test's login; resetting it means the later
        // assertTrue proves this login set it.
        AppContext.isLogin = false;
    }

    private void login(String loginName, String password) throws InterruptedException {
        TalkApiUtil.getInstance().doLogin(loginName, password, "lbox", "CloudStudy", "{}",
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
        // Either callback ends the wait, so a refused login returns here as well and is caught by
        // the checks that follow.
        ElretecServer.waitFor(() -> session[0] != null || error[0] != null);
    }

    @Test
    public void loginKeepsTheUserAndItsChatAccount() throws Exception {
        login("zhangsan", "Abc12345");

        // Checked first, so a refused login fails with its message in view rather than as a
        // missing session.
        assertNull(error[0]);
        assertNotNull(session[0]);
        assertTrue(AppContext.isLogin);
        assertEquals("u1001", AppContext.account);
        assertEquals("u1001", MessageNotifyTool.getAccunt());
        assertEquals("zhangsan", MessageNotifyTool.getLoginMobile());
        assertEquals("im_u1001", MessageNotifyTool.getImUserid());
        // The chat client's user and password must match what MessageNotifyTool stored from the
        // same login answer.
        assertEquals("im_u1001", HuanxinHelper.getInstance().getCurrentUserName());
        assertEquals(MessageNotifyTool.getImPassword(), HuanxinHelper.getInstance().getPassword());
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        login("lisi", "Lisi2024");
        assertTrue(AppContext.isLogin);

        CAppContext.getInstance().loginOut();
        // The logout finishes asynchronously; a blank chat user id is taken as the sign that it
        // has cleared the stored user.
        ElretecServer.waitFor(() -> "".equals(MessageNotifyTool.getImUserid()));

        assertFalse(AppContext.isLogin);
        // The cleared values are empty strings, not null.
        assertEquals("", MessageNotifyTool.getAccunt());
        assertEquals("", MessageNotifyTool.getLoginPwd());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        login("lisi", "Lisi2024");
        URI host = new URI(CUrl.loginout);
        // The ArrayList copy keeps the cookies even if the logout empties the store.
        List<HttpCookie> cookies = new ArrayList<>(DbCookieStore.INSTANCE.get(host));
        // Without a cookie there would be nothing to replay, and the final check would pass for
        // the wrong reason.
        assertFalse(cookies.isEmpty());

        CAppContext.getInstance().loginOut();
        ElretecServer.waitFor(() -> "".equals(MessageNotifyTool.getImUserid()));

        // the session's cookie, sent again, signs nobody in
        for (HttpCookie cookie : cookies) {
            // Putting the cookies back makes the next request carry the old session exactly as
            // before the logout.
            DbCookieStore.INSTANCE.add(host, cookie);
        }
        final String[] answer = new String[1];
        // Either parser callback fills the answer, so the wait ends whether the server accepts the
        // request or refuses it.
        HttpUtil.post(null, CUrl.getBookLoginUrl, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String url) {
                answer[0] = url;
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                answer[0] = message;
            }
        });
        ElretecServer.waitFor(() -> answer[0] != null);
        // The server's not-logged-in message shows that the replayed session was ended on the
        // server side.
        assertEquals("请先登录", answer[0]);
    }
}
