package com.drarorel.android.cnkimoble.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.MessageActivity;
import com.drarorel.android.cnkimoble.activity.ReaderScreensTest;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StubServer;

/**
 * A message to a scholar: the scholar's page opens the chat with them, which runs over the IM hub
 * (SignalRService; the hub's stand-in is ReaderChatRoutes).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** The chat with the scholar, opened from their page's message icon. */
    private static MessageChatActivity openChat(ScholarHomePageActivity scholar) throws Exception {
        scholar.findViewById(R.id.iv_message).performClick();
        Intent next = ReaderStart.nextScreen(scholar);
        assertEquals(MessageChatActivity.class.getName(), next.getComponent().getClassName());
        MessageChatActivity chat = ReaderStart.open(MessageChatActivity.class, next);
        assertEquals("Li Ming", ((TextView) chat.findViewById(R.id.tv_title_message_chat)).getText().toString());
        return chat;
    }

    /** Li Ming's page, where the user signs in; the reader keeps the recent chats (the hub's) once connected. */
    private static ScholarHomePageActivity signedIn() throws Exception {
        ScholarHomePageActivity scholar = ReaderScreensTest.openScholar();
        LoginActivity login = ReaderStart.open(LoginActivity.class, new Intent(scholar, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        ReaderStart.waitFor(() -> MyCnkiAccount.getInstance().isLogin());
        // the reader connects its message service once the user has signed in (LoginEvent) and keeps the recent chats
        // with their messages (RecentChatManager); the chat opens after that
        Field connected = SignalRService.class.getDeclaredField("mUserId");
        connected.setAccessible(true);
        ReaderStart.waitFor(() -> MainActivity.getInstance().getMsgService() != null
                && connected.get(MainActivity.getInstance().getMsgService()) != null
                && !new RecentChatDBDao(scholar).queryAll().isEmpty());
        return scholar;
    }

    @Test
    public void aSignedInUserSendsTheScholarAMessage() throws Exception {
        ScholarHomePageActivity scholar = signedIn();
        MessageChatActivity chat = openChat(scholar);
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_chat);
        // the scholar's earlier message (the hub's history)
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Thanks for reading our sorting paper.", row(list, 0).content);

        // the chat's own connection to the hub (made once its service is bound) lets the send button send; the fetch it
        // makes then (its thread shares the chat's database, which each use closes) ends with the loading view hidden
        ReaderStart.waitFor(() -> chat.findViewById(R.id.loadingview_message_chat).getVisibility() == View.GONE);
        ((EditText) chat.findViewById(R.id.et_content_message_chat)).setText("Could you send the slides?");
        chat.findViewById(R.id.tv_send_message_chat).performClick();
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 2 && MessageState.STATE_SUCC.state.equals(row(list, 1).msgState));
        assertEquals("Could you send the slides?", row(list, 1).content);
        assertEquals(MessageState.STATE_SUCC.state, row(list, 1).msgState);
        // the recent chats (the chats' list) show it for the scholar
        RecentContactBean recent = new RecentChatDBDao(chat).queryAll().get(0);
        assertEquals("S001", recent.userId);
        assertEquals("Could you send the slides?", recent.content);
        // the hub holds it for the scholar
        String held = MainActivity.getInstance().getMsgService().QueryChatMessage("S001", 0, System.currentTimeMillis() + 1000, 0L, 15, true);
        assertTrue(held, held.contains("\"t\":\"S001\",\"msg\":\"Could you send the slides?\""));

        // opened again, the chat shows both
        chat.finish();
        MessageChatActivity again = openChat(scholar);
        final ListView history = (ListView) again.findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals("Could you send the slides?", row(history, 1).content);
    }

    /** Test: the hub's reply to a message comes after the user pulled in older messages above it, and marks that message. */
    @Test
    public void aReplyAfterOlderMessagesWerePulledInMarksTheMessageItAnswers() throws Exception {
        ScholarHomePageActivity scholar = signedIn();
        String me = MainActivity.getMyCnkiAccount().getChatUserName();
        MessageContentDBDao kept = keepFifteenEarlierMessages(scholar, me);
        MessageChatActivity chat = openChat(scholar);
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> chat.findViewById(R.id.loadingview_message_chat).getVisibility() == View.GONE);
        assertEquals(15, list.getAdapter().getCount());

        // the user pulls the list down for older messages, then sends one more before they are put above the others (they
        // are read off the main thread and wait for it, which runs only after the send)
        pullOlderMessages(chat);
        ((EditText) chat.findViewById(R.id.et_content_message_chat)).setText("Could you send the slides?");
        chat.findViewById(R.id.tv_send_message_chat).performClick();
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 17 && MessageState.STATE_SUCC.state.equals(row(list, 16).msgState));
        assertEquals("Thanks for reading our sorting paper.", row(list, 0).content);
        assertEquals("Earlier question 14", row(list, 15).content);
        assertEquals("Could you send the slides?", row(list, 16).content);
        assertEquals(MessageState.STATE_SUCC.state, row(list, 16).msgState);
        // the phone keeps both as they were sent
        List<MessageContentBean> stored = kept.getRecentMessageList("S001", me, 2);
        assertEquals("Could you send the slides?", stored.get(0).content);
        assertEquals(MessageState.STATE_SUCC.state, stored.get(0).msgState);
        assertEquals("Earlier question 14", stored.get(1).content);
    }

    /** Test: the user scrolls the chat while the older messages that they pulled in are read. */
    @Test
    public void theRowsScrolledToWhileOlderMessagesLoadAreTheirOwn() throws Exception {
        ScholarHomePageActivity scholar = signedIn();
        keepFifteenEarlierMessages(scholar, MainActivity.getMyCnkiAccount().getChatUserName());
        MessageChatActivity chat = openChat(scholar);
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> chat.findViewById(R.id.loadingview_message_chat).getVisibility() == View.GONE);
        assertEquals(15, list.getAdapter().getCount());

        // at the top of the list the user pulls it down, and scrolls down while the older messages are read
        list.setSelection(0);
        ReaderStart.idle();
        pullOlderMessages(chat);
        list.scrollListBy(list.getHeight() / 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.tv_content_item_message_chat_mine);
            assertEquals("Earlier question " + (list.getFirstVisiblePosition() + i), shown.getText().toString());
        }
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals("Thanks for reading our sorting paper.", row(list, 0).content);
    }

    @Test
    public void theUsersRowsStandApartFromTheScholars() throws Exception {
        MessageChatActivity chat = openChat(signedIn());
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> chat.findViewById(R.id.loadingview_message_chat).getVisibility() == View.GONE);
        ((EditText) chat.findViewById(R.id.et_content_message_chat)).setText("Could you send the slides?");
        chat.findViewById(R.id.tv_send_message_chat).performClick();
        ReaderStart.waitFor(() -> list.getChildCount() == 2);
        // the scholar's words on the left, the user's on the right, each in its own colour
        View scholars = list.getChildAt(0).findViewById(R.id.tv_content_item_message_chat_other);
        View users = list.getChildAt(1).findViewById(R.id.tv_content_item_message_chat_mine);
        assertTrue(users.getLeft() > scholars.getLeft() && users.getRight() > scholars.getRight());
        assertNotEquals(((ColorDrawable) scholars.getBackground()).getColor(), ((ColorDrawable) users.getBackground()).getColor());
    }

    @Test
    public void theMessageCentreListsTheChatWithTheScholarWhichOpensIt() throws Exception {
        ScholarHomePageActivity scholar = signedIn();
        // the account page's message icon (PersonFragment's iv_message) builds this intent; the program's reader
        // shows the law account page, which has none
        MessageActivity centre = ReaderStart.open(MessageActivity.class, new Intent(scholar, MessageActivity.class));
        assertTrue(centre.findViewById(R.id.rl_cnki_include).isSelected());
        centre.findViewById(R.id.rl_other_achieve).performClick();
        ReaderStart.idle();
        ListView chats = (ListView) centre.findViewById(R.id.lv_interact);
        assertTrue(chats.isShown() && chats.getHeight() > 0);
        assertEquals(1, chats.getAdapter().getCount());
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("Thanks for reading our sorting paper.",
                ((TextView) row.findViewById(R.id.tv_content_item_interact)).getText().toString());

        chats.performItemClick(row, 0, 0);
        Intent next = ReaderStart.nextScreen(centre);
        assertEquals(MessageChatActivity.class.getName(), next.getComponent().getClassName());
        final ListView list = (ListView) ReaderStart.open(MessageChatActivity.class, next).findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Thanks for reading our sorting paper.", row(list, 0).content);
    }

    /** The user's fifteen earlier messages to the scholar, after the scholar's, kept on the phone: the chat opens on them. */
    private static MessageContentDBDao keepFifteenEarlierMessages(ScholarHomePageActivity scholar, String me) {
        MessageContentDBDao kept = new MessageContentDBDao(scholar);
        for (int i = 0; i < 15; i++) {
            MessageContentBean earlier = new MessageContentBean();
            earlier.msgId = "earlier" + i;
            earlier.senderId = me;
            earlier.receiverId = "S001";
            earlier.content = "Earlier question " + i;
            earlier.time = 1765789200000L + (i + 1) * 60000L;
            earlier.sendType = SendType.MIME_SEND.type;
            earlier.msgType = MessageType.MESSAGE_TEXT.type;
            earlier.msgState = MessageState.STATE_SUCC.state;
            earlier.msgLocalId = earlier.time;
            kept.addMessageContentBeanIfNotExist(earlier);
        }
        return kept;
    }

    /** The user pulls the list down for older messages; returns once they are read and wait for the main thread. */
    private static void pullOlderMessages(MessageChatActivity chat) throws Exception {
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(chat.findViewById(R.id.swipe_message_chat))).onRefresh();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    /** The user picks a photo in the opened chat and sends it to the scholar; returns the chat's list. */
    private static ListView sendPicture(MessageChatActivity chat) throws Exception {
        final ListView list = (ListView) chat.findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> chat.findViewById(R.id.loadingview_message_chat).getVisibility() == View.GONE);
        File photo = new File(chat.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.iv_add_message_chat).performClick();
        chat.findViewById(R.id.lin_select_photo_message_chat).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(chat).receiveResult(picker.intent, MessageChatActivity.RESULT_CODE_SELECT_PHOTO,
                new Intent().putStringArrayListExtra("path_list", picked));
        return list;
    }

    private static MessageContentBean row(ListView list, int i) {
        return (MessageContentBean) list.getAdapter().getItem(i);
    }

    @Test
    public void aReaderUpgradedFromTheThirdDatabaseStillChats() throws Exception {
        // the chats' database as version 3 left it: an earlier user's messages, without the local picture's column
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("extra_cnkimobile_database.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table table_message_content_earlier (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, userid TEXT,"
                + " content TEXT, time TEXT, sendtype TEXT, sendername TEXT, senderid TEXT, msgid TEXT, msgtype TEXT, msgstate TEXT,"
                + " imgwidth TEXT, imgheight TEXT, msglocalid TEXT)");
        old.setVersion(3);
        old.close();

        final ListView list = (ListView) openChat(signedIn()).findViewById(R.id.lv_message_chat);
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Thanks for reading our sorting paper.", row(list, 0).content);
        // the earlier user's messages take the column too
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        upgraded.rawQuery("select imgurllocal from table_message_content_earlier", null).close();
        upgraded.close();
    }

    /** Test: a picture the user sends to the scholar is drawn in the chat (the loader gives its own drawable). */
    @Test
    public void aPictureSentToTheScholarIsDrawnInTheChat() throws Exception {
        final ListView list = sendPicture(openChat(signedIn()));
        final ImageView[] image = new ImageView[1];
        ReaderStart.waitFor(() -> {
            View row = list.getChildAt(list.getChildCount() - 1);
            image[0] = row == null ? null : (ImageView) row.findViewById(R.id.iv_image_item_message_chat_image_mine);
            return image[0] != null && image[0].getDrawable() != null;
        });
        assertTrue(image[0] != null && image[0].getDrawable() != null);
        image[0].draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /** Test: while a picture the user sends is uploading, its row shows how much of it has gone. */
    @Test
    public void aPictureBeingSentShowsItsUploadProgress() throws Exception {
        final ListView list = sendPicture(openChat(signedIn()));
        // the picture goes out as a message a second after its upload ends (the clock here stands still): until then the
        // row shows the upload's progress
        final TextView[] percent = new TextView[1];
        ReaderStart.waitFor(() -> {
            View row = list.getChildAt(list.getChildCount() - 1);
            percent[0] = row == null ? null : (TextView) row.findViewById(R.id.tv_percent_item_message_chat_image_mine);
            return percent[0] != null && "100%".equals(percent[0].getText().toString());
        });
        assertEquals("100%", percent[0].getText().toString());
        assertEquals(View.VISIBLE, percent[0].getVisibility());
    }
}
