/*
 * Checks the password change screen reached from the user's details, and that the new password
 * then works for the online and the offline login. The type helper fills the three fields and
 * presses save; each test then reads the toast, the finishing state or the server's record. The
 * user field is the stub server's record for zhangsan. tearDown writes Abc12345 back into it, so
 * each test starts with the same password.
 */
package com.galmetra.android.defaults.activity.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.elretec.user.fragment.CSignInFragmentStp2;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password change, opened from the user's details (the me page's head): the old password is checked. */
@RunWith(RobolectricTestRunner.class)
public class MeModifyPwActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    private final JsonObject user = AppStart.user("zhangsan");

    @After
    public void tearDown() {
        // Restores the password that both tests change to Newpass99 in the shared record.
        user.addProperty("password", "Abc12345");
    }

    /**
     * Sets all three fields before pressing save, so each call replaces whatever an earlier call
     * typed.
     */
    private static void type(Activity screen, String oldPw, String newPw, String confirm) {
        ((EditText) screen.findViewById(R.id.me_pw_old_edittext)).setText(oldPw);
        ((EditText) screen.findViewById(R.id.me_pw_new_edittext)).setText(newPw);
        ((EditText) screen.findViewById(R.id.me_pw_confirm_edittext)).setText(confirm);
        screen.findViewById(R.id.me_modify_pw_save_btn).performClick();
    }

    @Test
    public void theUserChangesThePasswordWithTheOldOne() throws Exception {
        MeDetailInfoActivity detail = MeDetailInfoActivityTest.details(start);
        detail.findViewById(R.id.me_detail_password_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeModifyPwActivity.class.getName(), opened.getComponent().getClassName());
        MeModifyPwActivity modify = Robolectric.buildActivity(MeModifyPwActivity.class, opened).setup().get();

        // a field left empty is named by its own message
        type(modify, "", "Newpass99", "Newpass99");
        // An empty old field is rejected with its own message, even though the new and confirm
        // fields match.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // a wrong old password: the server's refusal is shown, the screen stays, the password is kept
        type(modify, "Wrong123", "Newpass99", "Newpass99");
        // The refusal is polled for, and afterwards the server record must still hold Abc12345.
        AppStart.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        assertEquals("Abc12345", user.get("password").getAsString());

        type(modify, "Abc12345", "Newpass99", "Newpass99");
        // The right old password finishes the screen with RESULT_OK, and the server record then
        // holds Newpass99.
        AppStart.waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("Newpass99", user.get("password").getAsString());
        // Logging in with the new password must lead to IndexActivity, checked by the ending of
        // the started class name.
        assertTrue(AppStart.login("lbox", "zhangsan", "Newpass99").getComponent().getClassName().endsWith("IndexActivity"));
    }

    @Test
    public void theChangedPasswordIsTheOneTheOfflineLoginTakes() throws Exception {
        MeDetailInfoActivity detail = MeDetailInfoActivityTest.details(start);
        detail.findViewById(R.id.me_detail_password_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        MeModifyPwActivity modify = Robolectric.buildActivity(MeModifyPwActivity.class, opened).setup().get();
        type(modify, "Abc12345", "Newpass99", "Newpass99");
        AppStart.waitFor(modify::isFinishing);
        // Hands the result back to the details screen and leaves it, as the details test does, so
        // the change has gone through the whole flow before the offline login.
        shadowOf(detail).receiveResult(opened, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        detail.findViewById(R.id.iv_back).performClick();
        AppStart.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);

        // without a network the login page checks the password against the user kept on the phone
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null on the shadow is how the test takes the phone
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("zhangsan");
        login.findViewById(R.id.btn_next).performClick();
        // The second sign-in step is a fragment placed in fragment_container; the wait needs both
        // that fragment and its password field before typing.
        AppStart.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CSignInFragmentStp2 && login.findViewById(R.id.edit_pwd) != null);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("Newpass99");
        login.findViewById(R.id.btn_sign_in).performClick();

        // The offline mismatch toast must not be the latest one; its text goes into the failure
        // message to show which toast did appear.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), "密码与上次登录的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        // A showing dialog after the sign-in click is what the test takes as the login going
        // ahead.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
