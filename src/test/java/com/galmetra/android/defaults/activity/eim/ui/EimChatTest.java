/*
 * Robolectric tests of choosing contacts and chatting: setUp starts TmcPartServer, builds
 * IndexActivity, checks that it asked for RyService, runs that service by hand and waits for
 * RongIM to connect. Each test then drives EimContactsActivity and follows the Intents it records
 * into EimChatActivity and, for a discussion, EimChatSettingActivity. The expected contact count
 * comes from the "start" data set through users(), and tearDown releases the DAO session after
 * each test.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.ry.service.RyService;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import stub.server.StubServer;

/**
 * Chat: the IM connects with the token that the app's server gives (RyService, which the index
 * starts), the contacts come from the server sorted by pinyin, one chosen contact opens a private
 * conversation titled with that user; two make a discussion, whose settings show its name and keep
 * do-not-disturb.
 */
@RunWith(RobolectricTestRunner.class)
public class EimChatTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
        // the index (the screen after the login) starts the IM service, which connects with the server's token
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Robolectric only records the service request, so the next line creates RyService and
        // runs its start command itself, with flags 0 and start id 1.
        assertEquals(RyService.class.getName(), shadowOf(index).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(RyService.class).create().startCommand(0, 1);
        // The tests below need a live IM connection, so setUp blocks until RongIM reports one.
        TmcPartServer.waitFor(RongIM::isConnected);
    }

    @After
    public void tearDown() {
        DaoSessionUtil.releaseDaoSession();
    }

    /** The contacts are the app's users. */
    private static int users() {
        // Tests wait until the contact list holds this many rows, not counting header views,
        // before reading any row.
        return StubServer.data("start").getAsJsonArray("users").size();
    }

    private static ViewGroup row(ListView list, int position) {
        // Header views come first in the adapter, so with one header, contact 0 is adapter
        // position 1; a null convertView makes getView build a fresh row.
        int at = position + list.getHeaderViewsCount();
        return (ViewGroup) list.getAdapter().getView(at, null, list);
    }

    @Test
    public void chosenContactOpensThePrivateConversation() throws Exception {
        EimContactsActivity contacts = Robolectric.buildActivity(EimContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.eim_contacts_list_view);
        // The list loads from the server, so the test waits for both the adapter and the full
        // contact count.
        TmcPartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == users());
        // In each row child 1 is the name and child 0 the checkbox that the test ticks below.
        assertEquals("李四", ((TextView) row(list, 0).getChildAt(1)).getText().toString());
        assertEquals("王五", ((TextView) row(list, 1).getChildAt(1)).getText().toString());

        ((CheckBox) row(list, 0).getChildAt(0)).setChecked(true);
        // With exactly one contact ticked, OK opens a private conversation with that user, whose
        // id is u1002 here.
        contacts.findViewById(R.id.eim_contacts_ok_btn).performClick();
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals("private", open.getData().getLastPathSegment());
        assertEquals("u1002", open.getData().getQueryParameter("targetId"));
        // Resolving through the package manager checks that the conversation URI in the Intent
        // matches EimChatActivity's intent filter.
        assertEquals(EimChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        assertTrue(contacts.isFinishing());

        EimChatActivity chat = Robolectric.buildActivity(EimChatActivity.class, open).setup().get();
        // The chat title is the user's name, which is cached only after it has been fetched, hence
        // the wait.
        TmcPartServer.waitFor(() -> RyUtil.getUserInfoFromCache("u1002") != null);
        assertEquals("李四", RyUtil.getUserInfoFromCache("u1002").getName());
        assertEquals("李四", ((TextView) chat.findViewById(R.id.eim_chat_title_tv)).getText().toString());
    }

    @Test
    public void twoContactsMakeADiscussionWhoseSettingKeepsDoNotDisturb() throws Exception {
        EimContactsActivity contacts = Robolectric.buildActivity(EimContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.eim_contacts_list_view);
        TmcPartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == users());
        ((CheckBox) row(list, 0).getChildAt(0)).setChecked(true);
        ((CheckBox) row(list, 1).getChildAt(0)).setChecked(true);
        // Two ticked contacts make a discussion, whose Intent arrives later than the private one
        // did.
        contacts.findViewById(R.id.eim_contacts_ok_btn).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity on the next line still returns
        // it.
        TmcPartServer.waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null);
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals("discussion", open.getData().getLastPathSegment());
        // The discussion's target id is kept to query RongIM's per-conversation settings below.
        String id = open.getData().getQueryParameter("targetId");

        EimChatActivity chat = Robolectric.buildActivity(EimChatActivity.class, open).setup().get();
        chat.findViewById(R.id.eim_chat_info_btn).performClick();
        EimChatSettingActivity setting = Robolectric.buildActivity(EimChatSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView name = setting.findViewById(R.id.eim_chat_setting_group_name_tv);
        // The discussion's name is loaded after the settings screen opens, so the test waits for
        // the expected text.
        TmcPartServer.waitFor(() -> "张三发起的讨论组".equals(name.getText().toString()));

        CheckBox noDisturb = setting.findViewById(R.id.eim_chat_setting_nodisturb_messsage_checkbox);
        noDisturb.performClick();
        // Do-not-disturb is on once RongIM reports notifications off for this discussion; turning
        // it on must leave the conversation unpinned.
        TmcPartServer.waitFor(() -> !RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.DISCUSSION, id));
        assertTrue(noDisturb.isChecked());
        assertFalse(RongIM.getInstance().isConversationTop(Conversation.ConversationType.DISCUSSION, id));
    }
}
