/*
 * Checks where WelcomeActivity sends the user, using the AppStart.Server rule. With no login it
 * goes to the login page. An accepted login goes to the index and leaves the user id and the
 * auto-login name saved. A refused login returns to the login page carrying an AppErrorInfo with
 * the server's message. A password that must change opens the reset page with a toast.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: WelcomeActivity logs in with the login it is given (LoginNewActivity and the
 * gesture screen pass the saved one) and goes on to the next page, or back to the login page with
 * the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server();

    @Test
    public void withNoSavedLoginTheAppGoesToTheLoginPage() throws Exception {
        // An empty Intent carries no login extras; nextPage returns the page the activity starts
        // next.
        Intent next = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get());

        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedLoginTheServerAcceptsGoesToTheNextPage() throws Exception {
        // The intent returned is the page reached after the saved login
        // "lbox"/"zhangsan"/"Abc12345".
        Intent next = AppStart.login("lbox", "zhangsan", "Abc12345");

        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", MainApplication.getUserInfo().getUserId());
        assertEquals("zhangsan", TbcSharedpreferences.get("auto_login_name", ""));
    }

    @Test
    public void aRefusedLoginComesBackToTheLoginPageWithTheServersMessage() throws Exception {
        // Same user and company as the accepted case, so only the wrong password makes the
        // difference.
        Intent next = AppStart.login("lbox", "zhangsan", "not-the-password");

        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        // The failure travels as a Parcelable extra under LoginNewActivity.LOGINFAILURE; getCause
        // holds the server's text.
        AppErrorInfo error = next.getParcelableExtra(LoginNewActivity.LOGINFAILURE);
        assertNotNull(error);
        assertEquals("用户名或密码错误", error.getCause());
    }

    @Test
    public void aPasswordThatMustChangeOpensThePasswordReset() throws Exception {
        // The login for wangwu is accepted, but its password must be changed, so the expected page
        // is ResetPswActivity, not the index.
        Intent next = AppStart.login("lbox", "wangwu", "123456");

        assertEquals(ResetPswActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的密码不符规范，请重新设置", ShadowToast.getTextOfLatestToast());
    }
}
