package com.galmetra.android.defaults.activity.app.core.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start's login (WelcomeModel.getUserInfo calls SessionUtil.getSessionIdNew): the server
 * stand-in checks the password; an accepted login gives the session that the app's calls then
 * use, a refused one comes back with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUtilTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server();

    /** What the login callback got: the session id, or the error message. */
    private String sessionId;
    private String error;
    private boolean answered;

    @Before
    public void setUp() {
        MainApplication.setSessionId(null);
    }

    /** Logs in as WelcomeModel does and waits (bounded) for the callback on the main thread. */
    private void login(String loginName, String password) throws InterruptedException {
        SessionUtil.getSessionIdNew("lbox", loginName, password, new TalkApiUtil.OnLoginCallback() {
            @Override
            public void onError(String message) {
                error = message;
                answered = true;
            }

            @Override
            public void onSuccess(String id) {
                sessionId = id;
                answered = true;
            }
        });
        AppStart.waitFor(() -> answered, 5000);
    }

    @Test
    public void acceptedLoginOpensTheSessionThatTheAppsCallsUse() throws Exception {
        login("zhangsan", "Abc12345");

        assertNull(error);
        MainApplication.setSessionId(sessionId);
        UserInfo user = ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first();
        assertEquals("u1001", user.getUserId());
        assertEquals("lbox", user.getCorpCode());
    }

    @Test
    public void refusedLoginComesBackWithTheServersMessage() throws Exception {
        login("zhangsan", "wrong-password");

        assertNull(sessionId);
        assertEquals("用户名或密码错误", error);
    }
}
