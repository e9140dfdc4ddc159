package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elretec.electricAndorid.R;
import com.elretec.user.fragment.CSignInFragmentStp2;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Job: log in on the login page (the launcher opens it when there is no saved login): the account,
 * then the password; the launcher checks it with the server and goes on, or comes back with the
 * server's message. An empty field is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
    }

    private static void type(LoginNewActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The login page with the account and password typed in; the page it opens. */
    private static Intent logIn(LoginNewActivity login, String loginName, String password) throws Exception {
        type(login, R.id.edit_mobile, loginName);
        login.findViewById(R.id.btn_next).performClick();
        AppStart.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CSignInFragmentStp2 && login.findViewById(R.id.edit_pwd) != null);
        type(login, R.id.edit_pwd, password);
        login.findViewById(R.id.btn_sign_in).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void anAcceptedLoginGoesToTheIndex() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        Intent welcome = logIn(login, "zhangsan", "Abc12345");

        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Intent next = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get());
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedLoginComesBackWithTheServersMessage() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        Intent welcome = logIn(login, "zhangsan", "wrong-password");
        Intent back = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get());

        assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(LoginNewActivity.class, back).setup();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheAppsMessage() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        type(login, R.id.edit_mobile, "");
        login.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入协同办公账号/手机号", ShadowToast.getTextOfLatestToast());

        Intent none = logIn(login, "zhangsan", "");

        assertEquals(null, none);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
