/*
 * Opens MessageActivity from the intent of its tile through an ActivityController that the test
 * keeps, so the page can be paused and resumed after the detail is opened. Read and unread rows
 * are told apart by the drawable resource that each row's icon background was created from, which
 * the icon helper reads through the drawable's shadow. The paging test drives the refresh
 * listener's onLoadMore directly, as the notice and exam lists do.
 */
package com.galmetra.android.guard.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.exam.StartLogin;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The exam messages, opened from their light app tile (MobileAppUtil): the list comes from the
 * server stand-in, a tapped message opens with its text and is kept as read, which the list shows
 * when the user comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /**
     * getCreatedFromResId gives the resource id the background was inflated from; the icon's view
     * id comes from the com.hx.huanxin R class, not the app's.
     */
    private static int icon(View row) {
        return shadowOf(row.findViewById(com.hx.huanxin.R.id.iv_icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aTappedMessageOpensAndIsShownAsRead() throws Exception {
        Intent opened = StartLogin.openTile("考务消息", "http://native_kwmsg", MessageActivity.class);

        // The controller is kept so that pause and resume can be driven later in the test.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, opened).setup();
        MessageActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("考场安排", ((TextView) StartLogin.row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        // Before it is opened, row 1 carries the exam_message_have_red icon.
        assertEquals(R.drawable.exam_message_have_red, icon(StartLogin.row(list, 1)));

        StartLogin.row(list, 1).performClick();
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        AppStart.waitFor(() -> "一号楼12座。".contentEquals(content.getText()));
        assertEquals("一号楼12座。", content.getText().toString());

        // Pausing and resuming the same instance runs its onPause and onResume; the wait then
        // polls until row 1's icon changes.
        controller.pause().resume();
        AppStart.waitFor(() -> StartLogin.row(list, 1) != null && icon(StartLogin.row(list, 1)) == R.drawable.exam_message_not_red);
        assertEquals(R.drawable.exam_message_not_red, icon(StartLogin.row(list, 1)));
        // Row 0 was never opened, so only the tapped message changes its icon.
        assertEquals(R.drawable.exam_message_have_red, icon(StartLogin.row(list, 0)));
    }

    @Test
    public void theNextPageAddsItsMessagesOnce() throws Exception {
        // a first page of 20, then the pulled-up second page of 2
        StartLogin.withTwentyMore("messages", "msgId", () -> {
            Intent opened = StartLogin.openTile("考务消息", "http://native_kwmsg", MessageActivity.class);
            MessageActivity page = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            AppStart.waitFor(() -> list.getAdapter().getItemCount() == 20);

            // 22 rows is the 20 of the first page plus the 2 of the second; appending that page
            // twice would give 24.
            new MessageRefreshListener(page).onLoadMore((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout));
            AppStart.waitFor(() -> list.getAdapter().getItemCount() > 20);
            assertEquals(22, list.getAdapter().getItemCount());
        });
    }
}
