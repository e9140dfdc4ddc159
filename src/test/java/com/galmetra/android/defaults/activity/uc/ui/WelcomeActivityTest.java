package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elretec.util.CUrl;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The launcher: WelcomeActivity logs in with the login it is given (LoginNewActivity and the
 * gesture screen pass the saved one) and goes on to the next page, or back to the login page with
 * the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The app's setting: the environment (AppEnvListActivity) and the login module's server.
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = server.getUrl();
        AppEnvConstants.appKey = "galmetra";
        AppEnvConstants.appSecret = "galmetra-secret";
        CUrl.api_token = server.getUrl() + "electricNj/phone/api_token.htm";
        CUrl.login = server.getUrl() + "electricNj/phone/login.htm";
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
    }

    /** The page WelcomeActivity opens next, waited for (bounded) while the main looper runs. */
    private static Intent nextPage(WelcomeActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("WelcomeActivity opened no page");
    }

    private static Intent login(String corpCode, String loginName, String password) {
        return new Intent().putExtra(LoginNewActivity.CORPCODE, corpCode)
                .putExtra(LoginNewActivity.LOGINNAME, loginName)
                .putExtra(LoginNewActivity.PASSWORD, password);
    }

    @Test
    public void withNoSavedLoginTheAppGoesToTheLoginPage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();

        Intent next = nextPage(welcome);

        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedLoginTheServerAcceptsGoesToTheNextPage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                login("lbox", "zhangsan", "Abc12345")).setup().get();

        Intent next = nextPage(welcome);

        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", MainApplication.getUserInfo().getUserId());
        assertEquals("zhangsan", TbcSharedpreferences.get("auto_login_name", ""));
    }

    @Test
    public void aRefusedLoginComesBackToTheLoginPageWithTheServersMessage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                login("lbox", "zhangsan", "not-the-password")).setup().get();

        Intent next = nextPage(welcome);

        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        AppErrorInfo error = next.getParcelableExtra(LoginNewActivity.LOGINFAILURE);
        assertNotNull(error);
        assertEquals("用户名或密码错误", error.getCause());
    }

    @Test
    public void aPasswordThatMustChangeOpensThePasswordReset() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                login("lbox", "wangwu", "123456")).setup().get();

        Intent next = nextPage(welcome);

        assertEquals(ResetPswActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的密码不符规范，请重新设置", ShadowToast.getTextOfLatestToast());
    }
}
