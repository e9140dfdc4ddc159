/*
 * Drives the two-step login page against the server that the rule starts: the account first, then
 * the password on CSignInFragmentStp2. It follows the launcher intent that the page produces. Some
 * tests first log in once through AppStart.login, so that a previous login is recorded before the
 * page is built; the fingerprint and offline cases start this way. The other cases check the
 * toasts for empty fields, a password reset with the SMS code that the server records in its
 * "core" data, and offline login, which only the last account with its last password may continue.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.user.fragment.CFindPasswordFragment;
import com.elretec.user.fragment.CSignInFragmentStp2;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.ImageView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galmetra.android.defaults.activity.dm.ui.DmMainActivity;
import com.google.gson.JsonArray;

import stub.server.StubServer;

/**
 * Job: log in on the login page (the launcher opens it when there is no saved login): the account,
 * then the password; the launcher checks it with the server and goes on, or comes back with the
 * server's message. An empty field is refused with the app's message. A forgotten password is set
 * again with a code sent to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    /**
     * A new server for each test, pointed at by the app; after each test it is stopped and the
     * database is released.
     */
    @Rule
    public final AppStart.Server start = new AppStart.Server();

    /**
     * Sets the text directly, with no key events, so any text watchers see a single change.
     */
    private static void type(LoginNewActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The login page with the account and password typed in; the page it opens. */
    private static Intent logIn(LoginNewActivity login, String loginName, String password) throws Exception {
        // btn_next swaps in the password step, and edit_pwd only exists once that fragment is
        // attached, hence the bounded wait before typing into it.
        type(login, R.id.edit_mobile, loginName);
        login.findViewById(R.id.btn_next).performClick();
        AppStart.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CSignInFragmentStp2 && login.findViewById(R.id.edit_pwd) != null);
        type(login, R.id.edit_pwd, password);
        login.findViewById(R.id.btn_sign_in).performClick();
        // Reads only what the page started right away, without waiting; it is null when the page
        // refused the input and started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void anAcceptedLoginGoesToTheIndex() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        // An accepted entry is not checked here: the page hands the credentials to
        // WelcomeActivity, and building that activity leads on to the index.
        Intent welcome = logIn(login, "zhangsan", "Abc12345");

        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Intent next = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get());
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedLoginComesBackWithTheServersMessage() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        // A wrong password still reaches the launcher; the refusal only shows once the launcher
        // answers.
        Intent welcome = logIn(login, "zhangsan", "wrong-password");
        Intent back = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get());

        assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
        // The server's message appears as a toast only when the login page built from the returned
        // intent is set up, so the toast is checked after that.
        Robolectric.buildActivity(LoginNewActivity.class, back).setup();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheAppsMessage() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // An empty account stops at the first step with its own toast; logIn then reaches the
        // second step with a valid account and an empty password.
        type(login, R.id.edit_mobile, "");
        login.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入协同办公账号/手机号", ShadowToast.getTextOfLatestToast());

        Intent none = logIn(login, "zhangsan", "");

        // The empty password starts no activity.
        assertEquals(null, none);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneWithAFingerprintShowsTheFingerprintLoginWithItsPicture() throws Exception {
        // A full login first, so the login page opens with a previous login recorded.
        AppStart.login("lbox", "zhangsan", "Abc12345");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The fingerprint feature, hardware, one enrolled fingerprint and a secure lock screen are
        // all set before the page is built, so it sees them when it starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        ImageView finger = login.findViewById(R.id.iv_quick_login);
        // isShown holds only if the view and every ancestor are visible; the picture must also be
        // set.
        assertTrue(finger.isShown() && finger.getDrawable() != null);
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithTheCodeSentToThePhone() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        AppStart.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CFindPasswordFragment && login.findViewById(R.id.phone) != null);
        assertEquals("找回密码", ((TextView) login.findViewById(R.id.head_title)).getText().toString());

        // The account with this phone is the one whose stored password is checked and restored
        // below.
        type(login, R.id.phone, "13800000003");
        login.findViewById(R.id.btn_getcode).performClick();
        AppStart.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The server appends each code it sends to core.sms, so the last element is the code for
        // this request.
        JsonArray sms = StubServer.data("core").getAsJsonArray("sms");
        type(login, R.id.code, sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString());
        type(login, R.id.password, "Wangwu99");
        type(login, R.id.rpassword, "Wangwu99");
        try {
            login.findViewById(R.id.btn_step2).performClick();
            AppStart.waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
            // The server updates its user record in place, and AppStart.user reads that same
            // record.
            assertEquals("Wangwu99", AppStart.user("wangwu").get("password").getAsString());
        } finally {
            // Puts the password back to 123456 whether or not the reset passed, so later logins
            // with the server's data behave as before.
            AppStart.user("wangwu").addProperty("password", "123456");
        }
    }

    /** A button of a dialog by its text. */
    private static Button button(View view, String text) {
        // A depth-first search on the exact button text; the first match wins.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no button under the view has that text.
        return null;
    }

    @Test
    public void withoutANetworkOnlyTheLastLoginMayGoOnOffline() throws Exception {
        AppStart.login("lbox", "zhangsan", "Abc12345");
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline, and only the stored last login
        // can be used.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        // A different account is refused offline before any page opens.
        assertEquals(null, logIn(login, "lisi", "Lisi2024"));
        assertEquals("当前无网络，且与上次登录的账号不同", ShadowToast.getTextOfLatestToast());
        // Going back returns from the password step to the account step, so logIn can type the
        // account again.
        login.onBackPressed();
        // The right account with a password other than the stored one is also refused.
        assertEquals(null, logIn(login, "zhangsan", "not-the-password"));
        assertEquals("密码与上次登录的密码不一致", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();

        // The last account's right password opens no page by itself; a dialog asks whether to
        // continue offline.
        assertEquals(null, logIn(login, "zhangsan", "Abc12345"));
        Dialog offline = ShadowDialog.getLatestDialog();
        // Found by the button's text, since the dialog's button has no id used here.
        button(offline.getWindow().getDecorView(), "继续").performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        // Continuing offline opens DmMainActivity and marks the login method as offline for it.
        assertEquals(DmMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login_method_offline", next.getStringExtra("login_method"));
    }
}
