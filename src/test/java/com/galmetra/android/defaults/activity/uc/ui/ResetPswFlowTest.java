package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Job: reset a password, on the server stand-in: a code sent to the phone, then the new password;
 * a wrong code is refused with the page's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPswFlowTest {

    @Rule
    public final AppStart.Server start = new AppStart.Server();

    private static void type(ResetPswActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aCodeSentToThePhoneLetsTheUserSetANewPassword() throws Exception {
        ResetPswActivity activity = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
        type(activity, R.id.uc_reset_pas_phone_edt, "13800000002");
        activity.findViewById(R.id.uc_reset_pas_getcode_text).performClick();
        AppStart.waitFor(() -> !activity.findViewById(R.id.uc_reset_pas_getcode_text).isEnabled());
        assertFalse(activity.findViewById(R.id.uc_reset_pas_getcode_text).isEnabled());
        String code = StubServer.data("main_screens").getAsJsonObject("securityCodes").get("13800000002").getAsString();

        type(activity, R.id.uc_reset_old_password_edt, "Lisi2024");
        type(activity, R.id.uc_reset_new_psw_edt, "Lisi2025");
        type(activity, R.id.uc_reset_confirm_new_psw_edt, "Lisi2025");
        // a wrong code: the server's refusal, shown as the page's own message
        type(activity, R.id.uc_reset_pas_code_edt, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.uc_reset_pas_confirm_btn).performClick();
        AppStart.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("Lisi2024", AppStart.user("lisi").get("password").getAsString());

        type(activity, R.id.uc_reset_pas_code_edt, code);
        activity.findViewById(R.id.uc_reset_pas_confirm_btn).performClick();
        AppStart.waitFor(() -> activity.isFinishing());

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lisi2025", AppStart.user("lisi").get("password").getAsString());
    }

    /** The stand-in's users last the whole run: lisi's password goes back for the tests that log in as lisi. */
    @After
    public void restoreThePassword() {
        AppStart.user("lisi").addProperty("password", "Lisi2024");
    }
}
