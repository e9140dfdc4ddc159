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
 * before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        user = StubServer.data("pxb").getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        user.addProperty("password", PxbTestSupport.PASSWORD);
    }

    private static <T extends android.app.Activity> T open(SettingActivity settings, int row, Class<T> type) {
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordChangesOnTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPwdActivity pwd = open(settings, R.id.pxb_ll_modify_pwd, ModifyPwdActivity.class);
        type(pwd, R.id.pxb_et_old_pwd, PxbTestSupport.PASSWORD);
        type(pwd, R.id.pxb_et_new_pwd, "newpass88");
        type(pwd, R.id.pxb_et_repeat_new_pwd, "newpass88");
        pwd.findViewById(R.id.pxb_bt_ok).performClick();

        PxbTestSupport.waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass88", user.get("password").getAsString());
    }

    @Test
    public void passwordChecksStopBadInput() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPwdActivity pwd = open(settings, R.id.pxb_ll_modify_pwd, ModifyPwdActivity.class);
        type(pwd, R.id.pxb_et_old_pwd, PxbTestSupport.PASSWORD);
        type(pwd, R.id.pxb_et_new_pwd, "newpass88");
        type(pwd, R.id.pxb_et_repeat_new_pwd, "newpass89");
        pwd.findViewById(R.id.pxb_bt_ok).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(pwd, R.id.pxb_et_new_pwd, "short");
        type(pwd, R.id.pxb_et_repeat_new_pwd, "short");
        pwd.findViewById(R.id.pxb_bt_ok).performClick();
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());

        PxbTestSupport.idle();
        assertFalse(pwd.isFinishing());
        assertEquals(PxbTestSupport.PASSWORD, user.get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPwdActivity pwd = open(settings, R.id.pxb_ll_modify_pwd, ModifyPwdActivity.class);
        type(pwd, R.id.pxb_et_old_pwd, "notmypass");
        type(pwd, R.id.pxb_et_new_pwd, "newpass88");
        type(pwd, R.id.pxb_et_repeat_new_pwd, "newpass88");
        pwd.findViewById(R.id.pxb_bt_ok).performClick();

        PxbTestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        assertEquals(PxbTestSupport.PASSWORD, user.get("password").getAsString());
    }

    @Test
    public void phoneChangesOnlyToAValidNumber() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ModifyPhoneActivity phone = open(settings, R.id.pxb_ll_modify_phone, ModifyPhoneActivity.class);
        type(phone, R.id.pxb_et_phone, "12345");
        phone.findViewById(R.id.pxb_bt_ok).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", user.get("phone").getAsString());

        type(phone, R.id.pxb_et_phone, "13912345678");
        phone.findViewById(R.id.pxb_bt_ok).performClick();
        PxbTestSupport.waitFor(phone::isFinishing);
        assertTrue("13912345678".equals(user.get("phone").getAsString()));
        user.addProperty("phone", "13800000001");
    }
}
