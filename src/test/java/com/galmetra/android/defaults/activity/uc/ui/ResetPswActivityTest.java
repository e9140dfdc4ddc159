package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.galmetra.android.defaults.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job: reset a password (the page WelcomeActivity opens when the password breaks the rules).
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPswActivityTest {

    /**
     * Replaces the whole text of the EditText with the given id on the page.
     */
    private static void type(ResetPswActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anEmptyFieldOrTwoDifferentNewPasswordsAreRefusedWithTheAppsMessage() {
        ResetPswActivity activity = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
        type(activity, R.id.uc_reset_pas_phone_edt, "13800000002");
        type(activity, R.id.uc_reset_pas_code_edt, "");

        // Only the phone is filled and the code is empty, so the toast expected is the prompt for
        // a code.
        activity.findViewById(R.id.uc_reset_pas_confirm_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.uc_reset_pas_code_edt, "123456");
        type(activity, R.id.uc_reset_old_password_edt, "Lisi2024");
        type(activity, R.id.uc_reset_new_psw_edt, "Lisi2025");
        // Every field is filled now, and only the new password and its confirmation differ
        // ("Lisi2025" against "Lisi2026").
        type(activity, R.id.uc_reset_confirm_new_psw_edt, "Lisi2026");
        activity.findViewById(R.id.uc_reset_pas_confirm_btn).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm may start a page; getNextStartedActivity returns null when none
        // was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
