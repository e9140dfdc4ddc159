/*
 * Feeds push messages to PushMsgHandler as the push SDK would on a notification tap, and inspects
 * the activity it starts. tap builds a UMessage from a JSON body plus a given extra, hands it to a
 * new handler and returns the next intent the application recorded, or null if none. The second
 * test goes through the handler registered on the PushAgent at app start and logs a user in. It
 * then runs the launcher and the index with the tapped intent until the index opens the web view
 * for the link. Its finally block stops the server and releases the database session.
 */
package com.galmetra.android.defaults.activity.push.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.push.service.MyPushIntentService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * A tap on a push notification (PushMsgHandler) while the app is not running: the launcher starts
 * like a tap on the app icon, carrying the message's type and value; an offline message carries
 * none, and a message without a type opens nothing. The start (MainApplication) registers the
 * handler with the push agent: a tapped link opens its page after the launcher's login.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgHandlerTest {

    private static Intent tap(String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushMsgHandler().handleMessage(app, new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":" + extra + "}")));
        // getNextStartedActivity takes the intent off the application's started-activity queue, so
        // each tap reads only the intent it caused; null means the handler started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapsStartTheLauncherWithWhatTheMessageCarries() throws Exception {
        // The link arrives under link_url_content in the extra and is expected back as
        // messageValue on the launcher intent.
        Intent link = tap("{\"messageType\":\"LINK\",\"link_url_content\":\"http://127.0.0.1/a\",\"title\":\"t\"}");
        assertEquals(WelcomeActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, link.getAction());
        assertEquals("LINK", link.getStringExtra("messageType"));
        assertEquals("http://127.0.0.1/a", link.getStringExtra("messageValue"));

        // An offline message still starts the launcher, but without a messageType extra.
        Intent offline = tap("{\"messageType\":\"offline_push_msg\"}");
        assertEquals(WelcomeActivity.class.getName(), offline.getComponent().getClassName());
        assertNull(offline.getStringExtra("messageType"));

        // With no messageType at all the handler starts nothing, so the queue stays empty.
        assertNull(tap("{\"title\":\"t\"}"));
    }

    @Test
    public void theStartRegistersTheHandlerAndATappedLinkOpensItsPageAfterTheLogin() throws Exception {
        // Brings up the HTTP server the login and the index call; finally stops it even when an
        // assertion fails.
        StubServer server = AppStart.server();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PushAgent agent = PushAgent.getInstance(app);
            // The app start registered MyPushIntentService as the agent's push intent service
            // class.
            assertEquals(MyPushIntentService.class.getName(), agent.getPushIntentServiceClass());
            // Waits until the push registration has set a device token before logging in.
            AppStart.waitFor(() -> MainApplication.device_token != null);
            AppStart.login("lbox", "zhangsan", "Abc12345");  // the user has logged in before

            // the push SDK runs the registered handler when its notification is tapped
            agent.getNotificationClickHandler().handleMessage(app, new UMessage(new JSONObject(
                    "{\"body\":{\"title\":\"新课上线\",\"text\":\"x\"},\"extra\":{\"messageType\":\"LINK\","
                            + "\"link_url_content\":\"http://127.0.0.1/news/1\",\"title\":\"新课上线\"}}")));
            // The handler started the launcher through the application context, so the intent is
            // read from the application's queue.
            Intent launch = shadowOf(app).getNextStartedActivity();
            // Adds the same company code, login name and password used in the login above to the
            // launcher intent before WelcomeActivity is built from it.
            launch.putExtra(LoginNewActivity.CORPCODE, "lbox").putExtra(LoginNewActivity.LOGINNAME, "zhangsan")
                    .putExtra(LoginNewActivity.PASSWORD, "Abc12345");
            Intent next = AppStart.nextPage(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
            Intent page;
            // The index may start other pages first, so intents are taken one by one until one
            // targets AppWebViewActivity.
            do {
                page = AppStart.nextPage(index);
            } while (!AppWebViewActivity.class.getName().equals(page.getComponent().getClassName()));
            // startsWith, because the page URL may carry more after the link.
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://127.0.0.1/news/1"));
        } finally {
            server.stop();
            // Releases the database session held by DaoSessionUtil after the login used it.
            DaoSessionUtil.releaseDaoSession();
        }
    }
}
