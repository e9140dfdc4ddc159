package com.drarorel.android.cnkimoble.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.Activity_Server_Select;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.RegisterActivity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.server.ReaderPersonRoutes;
import stub.server.StubServer;

/** The reader's sign-up: the sign-in screen's fast sign-up, the server region, then the phone form. */
@RunWith(RobolectricTestRunner.class)
public class FastRegister_FragmentTest {

    private static final String PHONE = "13900000002";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
        // the stand-in's users are shared by the tests: the new one goes again
        JsonArray users = StubServer.data("reader_person").getAsJsonArray("users");
        for (int i = users.size() - 1; i > 0; i--) {
            if (PHONE.equals(users.get(i).getAsJsonObject().get("username").getAsString()))
                users.remove(i);
        }
    }

    /** The phone sign-up form, from the reader's sign-in screen's fast sign-up and the server region. */
    private static RegisterActivity openSignUp() throws Exception {
        MainActivity main = ReaderStart.openReader();
        ReaderStart.preService(main);
        // a visitor asked to sign in opens the sign-in screen, whose fast sign-up asks for the server
        MyCnkiAccount.getInstance().isLoginWithPrompt(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = ReaderStart.open(LoginActivity.class, ReaderStart.nextScreen(main));
        login.findViewById(R.id.tv_fast).performClick();
        Activity_Server_Select select = ReaderStart.open(Activity_Server_Select.class, ReaderStart.nextScreen(login));
        select.findViewById(R.id.activity_server_china).performClick();
        Intent next = ReaderStart.nextScreen(select);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return ReaderStart.open(RegisterActivity.class, next);
    }

    @Test
    public void anEmptyPhoneNumberIsAskedFor() throws Exception {
        RegisterActivity register = openSignUp();
        register.findViewById(R.id.phone_getidentify_code).performClick();
        assertTrue(ShadowToast.showedToast("Please enter your phone number"));
    }

    /** The number typed, then the password field entered: leaving the number asks the server whether it is taken. */
    private static void enterNumber(RegisterActivity register, String phone) {
        EditText number = (EditText) register.findViewById(R.id.phone_name);
        number.requestFocus();
        number.setText(phone);
        register.findViewById(R.id.phone_password).requestFocus();
    }

    @Test
    public void aRegisteredPhoneNumberIsRefusedThenANewOneSignsUp() throws Exception {
        RegisterActivity register = openSignUp();
        enterNumber(register, "13800000001");
        // the refusal waits for its OK, the password and the code held until then
        ReaderStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("This phone number is already registered",
                ((TextView) refusal.findViewById(R.id.style4_tips)).getText().toString());
        assertFalse(register.findViewById(R.id.phone_password).isFocusable());
        refusal.findViewById(R.id.style4_ok).performClick();
        assertTrue(register.findViewById(R.id.phone_password).isFocusableInTouchMode());
        assertTrue(register.findViewById(R.id.phone_identify).isFocusableInTouchMode());
        signUp(register);
    }

    @Test
    public void aNewPhoneNumberSignsUpAndIsSignedIn() throws Exception {
        signUp(openSignUp());
    }

    /** A new number, its password and the code the phone received: registered, then signed in as it. */
    private static void signUp(RegisterActivity register) throws Exception {
        enterNumber(register, PHONE);
        ((EditText) register.findViewById(R.id.phone_password)).setText("abc123");
        register.findViewById(R.id.phone_getidentify_code).performClick();
        ReaderStart.waitFor(() -> ReaderPersonRoutes.issuedCode(PHONE) != null);
        // the number's check and the code's request answered, with the code's message only
        assertFalse(ShadowToast.showedToast("Could not check the phone number, please try again later"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the code the phone received
        String code = ReaderPersonRoutes.issuedCode(PHONE);
        assertNotNull(code);
        ((EditText) register.findViewById(R.id.phone_identify)).setText(code);
        register.findViewById(R.id.phone_logon).performClick();

        // registered, then signed in with the new account
        ReaderStart.waitFor(() -> MyCnkiAccount.getInstance().isLogin());
        assertTrue(MyCnkiAccount.getInstance().isLogin());
        assertEquals(PHONE, MyCnkiAccount.getInstance().getUserName());
        assertEquals(MainActivity.class.getName(), ReaderStart.nextScreen(register).getComponent().getClassName());
    }

    @Test
    public void theSignUpTurnedShowsOneForm() throws Exception {
        RegisterActivity register = openSignUp();
        // turned, the screen is made again with the form the system kept
        register.recreate();
        ReaderStart.idle();
        Field instance = RegisterActivity.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        RegisterActivity turned = (RegisterActivity) instance.get(null);
        ViewGroup forms = (ViewGroup) turned.findViewById(R.id.fl_register);
        int shown = 0;
        for (int i = 0; i < forms.getChildCount(); i++) {
            shown += forms.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void aTooShortPasswordIsNotSentToRegister() throws Exception {
        RegisterActivity register = openSignUp();
        // a number of its own: the code issued here is kept by the stand-in, unused
        enterNumber(register, "13900000003");
        EditText password = (EditText) register.findViewById(R.id.phone_password);
        password.setText("abc123");
        register.findViewById(R.id.phone_getidentify_code).performClick();
        ReaderStart.waitFor(() -> ReaderPersonRoutes.issuedCode("13900000003") != null);
        // the password cut below six characters, then the code the phone received
        password.setText("abc");
        ((EditText) register.findViewById(R.id.phone_identify)).setText(ReaderPersonRoutes.issuedCode("13900000003"));
        View logon = register.findViewById(R.id.phone_logon);
        logon.performClick();

        // nothing sent: no registering dialog, the button still usable, the password asked for again
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logon.isEnabled());
        assertEquals("", password.getText().toString());
    }
}
