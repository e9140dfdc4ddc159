package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Job: reset a password, on the server stand-in: a code sent to the phone, then the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPswFlowTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = "http://" + AppEnvConstants.host + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void type(ResetPswActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aCodeSentToThePhoneLetsTheUserSetANewPassword() throws Exception {
        ResetPswActivity activity = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
        type(activity, R.id.uc_reset_pas_phone_edt, "13800000002");
        activity.findViewById(R.id.uc_reset_pas_getcode_text).performClick();
        await(() -> !activity.findViewById(R.id.uc_reset_pas_getcode_text).isEnabled());
        assertFalse(activity.findViewById(R.id.uc_reset_pas_getcode_text).isEnabled());
        String code = StubServer.data("main_screens").getAsJsonObject("securityCodes").get("13800000002").getAsString();

        type(activity, R.id.uc_reset_pas_code_edt, code);
        type(activity, R.id.uc_reset_old_password_edt, "Lisi2024");
        type(activity, R.id.uc_reset_new_psw_edt, "Lisi2025");
        type(activity, R.id.uc_reset_confirm_new_psw_edt, "Lisi2025");
        activity.findViewById(R.id.uc_reset_pas_confirm_btn).performClick();
        await(() -> activity.isFinishing());

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if ("lisi".equals(user.get("loginName").getAsString())) {
                assertEquals("Lisi2025", user.get("password").getAsString());
            }
        }
    }
}
