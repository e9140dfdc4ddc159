package com.drarorel.android.cnkimoble.message;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.ReaderScreensTest;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * A message to a scholar: the scholar's page opens the chat with them. The IM hub is not rebuilt
 * (its stand-in never connects), so a message sent says the message server is unavailable and is
 * not added.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    private StubServer server;
    private ServiceController<SignalRService> signalR;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        if (signalR != null) {
            signalR.destroy();
        }
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void theScholarsPageOpensTheChatWithThem() throws Exception {
        ScholarHomePageActivity scholar = ReaderScreensTest.openScholar();
        // the chat's message service, as the device binds it
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, SignalRService.class);
        signalR = Robolectric.buildService(SignalRService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SignalRService.class), signalR.get().onBind(bind));
        scholar.findViewById(R.id.iv_message).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(MessageChatActivity.class.getName(), next.getComponent().getClassName());
        MessageChatActivity chat = ReaderStart.open(MessageChatActivity.class, next);
        assertEquals("Li Ming", ((TextView) chat.findViewById(R.id.tv_title_message_chat)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_content_message_chat)).setText("Could you send the slides?");
        chat.findViewById(R.id.tv_send_message_chat).performClick();
        // the hub's stand-in never connects
        ReaderStart.waitFor(() -> chat.getString(R.string.message_server_unabled).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(chat.getString(R.string.message_server_unabled), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) chat.findViewById(R.id.lv_message_chat)).getAdapter().getCount());
    }
}
