package com.galmetra.android.guard.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * The exam messages, opened from their light app tile (MobileAppUtil): the list comes from the
 * server stand-in, a tapped message opens with its text and is kept as read, which the list shows
 * when the user comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        StartLogin.stop(server);
    }

    private static View row(RecyclerView list, int position) {
        StartLogin.layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static int icon(View row) {
        return shadowOf(row.findViewById(com.hx.huanxin.R.id.iv_icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aTappedMessageOpensAndIsShownAsRead() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileApp tile = new MobileApp();
        tile.setAppType("LIGHT_APP");
        tile.setAppName("考务消息");
        tile.setApkDownloadUrl("http://native_kwmsg");
        MobileAppUtil.openApp(host, tile, null);
        StartLogin.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, opened).setup();
        MessageActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        StartLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("考场安排", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.exam_message_have_red, icon(row(list, 1)));

        row(list, 1).performClick();
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        StartLogin.waitFor(() -> "一号楼12座。".contentEquals(content.getText()));
        assertEquals("一号楼12座。", content.getText().toString());

        controller.pause().resume();
        StartLogin.waitFor(() -> row(list, 1) != null && icon(row(list, 1)) == R.drawable.exam_message_not_red);
        assertEquals(R.drawable.exam_message_not_red, icon(row(list, 1)));
        assertEquals(R.drawable.exam_message_have_red, icon(row(list, 0)));
    }
}
