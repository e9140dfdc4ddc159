package com.galmetra.android.defaults.activity.push.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on a push notification (PushMsgHandler) while the app is not running: the launcher starts
 * like a tap on the app icon, carrying the message's type and value; an offline message carries
 * none, and a message without a type opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgHandlerTest {

    private static Intent tap(String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushMsgHandler().handleMessage(app, new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":" + extra + "}")));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapsStartTheLauncherWithWhatTheMessageCarries() throws Exception {
        Intent link = tap("{\"messageType\":\"LINK\",\"link_url_content\":\"http://127.0.0.1/a\",\"title\":\"t\"}");
        assertEquals(WelcomeActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, link.getAction());
        assertEquals("LINK", link.getStringExtra("messageType"));
        assertEquals("http://127.0.0.1/a", link.getStringExtra("messageValue"));

        Intent offline = tap("{\"messageType\":\"offline_push_msg\"}");
        assertEquals(WelcomeActivity.class.getName(), offline.getComponent().getClassName());
        assertNull(offline.getStringExtra("messageType"));

        assertNull(tap("{\"title\":\"t\"}"));
    }
}
