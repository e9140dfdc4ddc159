/*
 * Drives the settings screens on the stub server and checks the results. Each test builds
 * SettingActivity, taps one row, builds the screen that the tap started from its intent, types
 * into that screen and presses OK. It then reads the toast and the server data. The server's user
 * and the app's account are live shared objects. Their password and phone are put back after the
 * tests so that later tests find the original values.
 */
package com.dormenex.pxb.component.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.setting.phone.ModifyPhoneActivity;
import com.dormenex.pxb.component.setting.pwd.ModifyPwdActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The settings: changing the password and the phone number on the server, and the checks made
 * before anything is sent (and the server's, of the old password).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    /**
     * The first entry of the server's users array, held by reference, so the server's changes to
     * the phone show through it without reading the data again.
     */
    private JsonObject user;
    /** The app's account of that user, which holds its one password. */
    private JsonObject account;

    /**
     * Both objects are fetched again before each test, so no test depends on what an earlier one
     * held.
     */
    @Before
    public void setUp() throws Exception {
        user = StubServer.data("pxb").getAsJsonArray("users").get(0).getAsJsonObject();
        account = AppStart.user(PxbTestSupport.USER);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so that changePassword in the next test again
        // sends the account's real password as the old one.
        account.addProperty("password", PxbTestSupport.PASSWORD);
    }

    /**
     * Taps the row, asserts that the started intent targets the expected class, and builds that
     * activity from the intent through setup. A row that starts a different screen fails the
     * assertion here.
     */
    private static <T extends android.app.Activity> T open(SettingActivity settings, int row, Class<T> type) {
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The old, the new and the repeated password typed on the password screen, and sent. */
    private static void send(ModifyPwdActivity pwd, String old, String fresh, String repeated) {
        type(pwd, R.id.pxb_et_old_pwd, old);
        type(pwd, R.id.pxb_et_new_pwd, fresh);
        type(pwd, R.id.pxb_et_repeat_new_pwd, repeated);
        pwd.findViewById(R.id.pxb_bt_ok).performClick();
    }

    /** The password screen, opened from the settings, with the passwords sent. */
    private static ModifyPwdActivity changePassword(String old, String fresh, String repeated) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPwdActivity pwd = open(settings, R.id.pxb_ll_modify_pwd, ModifyPwdActivity.class);
        send(pwd, old, fresh, repeated);
        return pwd;
    }

    @Test
    public void passwordChangesOnTheServer() throws Exception {
        ModifyPwdActivity pwd = changePassword(PxbTestSupport.PASSWORD, "newpass88", "newpass88");

        // The server answers asynchronously, so the test waits for the screen to finish rather
        // than checking at once.
        PxbTestSupport.waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass88", account.get("password").getAsString());
    }

    @Test
    public void passwordChecksStopBadInput() throws Exception {
        // The repeated password differs only in its last digit, so the screen's match check
        // rejects it before anything is sent.
        ModifyPwdActivity pwd = changePassword(PxbTestSupport.PASSWORD, "newpass88", "newpass89");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The same screen is reused. Five characters pass the match check but fail the length
        // check.
        send(pwd, PxbTestSupport.PASSWORD, "short", "short");
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        // Runs any queued work so that a finish triggered by the bad input would show before the
        // screen is asserted still open.
        PxbTestSupport.idle();
        assertFalse(pwd.isFinishing());

        // a wrong old password passes the screen's checks; the server refuses it
        send(pwd, "notmypass", "newpass88", "newpass88");
        // This time a request reaches the server, so the test waits for the server's refusal
        // toast.
        PxbTestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        // The refused change leaves the account's password as it was.
        assertEquals(PxbTestSupport.PASSWORD, account.get("password").getAsString());
    }

    @Test
    public void phoneChangesOnlyToAValidNumber() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPhoneActivity phone = open(settings, R.id.pxb_ll_modify_phone, ModifyPhoneActivity.class);
        // Five digits fail the screen's number check, and nothing reaches the server.
        type(phone, R.id.pxb_et_phone, "12345");
        phone.findViewById(R.id.pxb_bt_ok).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", user.get("phone").getAsString());

        type(phone, R.id.pxb_et_phone, "13912345678");
        phone.findViewById(R.id.pxb_bt_ok).performClick();
        PxbTestSupport.waitFor(phone::isFinishing);
        assertTrue("13912345678".equals(user.get("phone").getAsString()));
        // Puts back the number that the test's first check expects. This line runs only if the
        // assertions above pass.
        user.addProperty("phone", "13800000001");
    }
}
