/*
 * Opens the message list and waits for its two rows to load. It taps the first row and builds the
 * MessageDetailActivity that the tap started. It then checks that the detail loaded its content
 * and that the server now records message m1 as read.
 */
package com.dormenex.pxb.component.user.message;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.user.message.detail.MessageDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The user's messages and a message's detail, which marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    @Test
    public void messagesListAndDetailMarksRead() throws Exception {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.pxb_recycler_view);
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("课程已开放", PxbTestSupport.text(list, 0, R.id.pxb_message_tv_title));
        // Before the detail is opened, row 0 still shows the unread label.
        assertEquals("未读", PxbTestSupport.text(list, 0, R.id.pxb_message_tv_unread));

        PxbTestSupport.row(list, 0).performClick();
        MessageDetailActivity detail = PxbTestSupport.next(activity, MessageDetailActivity.class);
        TextView content = detail.findViewById(R.id.pxb_message_tv_content);
        // The content arrives from the server asynchronously, so the test waits for the expected
        // text.
        PxbTestSupport.waitFor(() -> "《变压器运行》已向你开放".equals(content.getText().toString()));

        // The status stays null if no message has id m1, and the assertion below then fails.
        String status = null;
        for (JsonElement e : StubServer.data("pxb").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals("m1")) status = m.get("readStatus").getAsString();
        }
        // Only opening the detail could have changed this status on the server.
        assertEquals("已读", status);
    }
}
