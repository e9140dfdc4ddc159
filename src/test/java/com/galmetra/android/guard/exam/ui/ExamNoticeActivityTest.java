/*
 * Opens ExamNoticeActivity from the intent of its tile and polls until its RecyclerView holds two
 * rows; each test then works on rows found by adapter position. The status helper lays the list
 * out before each lookup and returns null for a row with no bound holder, so a wait condition that
 * uses it keeps polling instead of throwing. The register test taps the same status view twice and
 * checks the toast after each tap. The paging test calls the refresh listener's onLoadMore
 * directly with the page's SmartRefreshLayout instead of making a pull gesture.
 */
package com.galmetra.android.guard.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The exam notices, opened from their light app tile (MobileAppUtil): the list comes from the
 * server stand-in; tapping a notice's status registers the user, and the list read again shows it;
 * a second tap shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamNoticeActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /**
     * Returns the text of the row's tv_status view, or null while no holder is bound at that
     * position.
     */
    private static String status(RecyclerView list, int row) {
        StartLogin.layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Shared start of every test: the activity opened with the tile intent, two rows loaded, and
     * the list laid out so that findViewHolderForAdapterPosition finds holders for the visible
     * rows.
     */
    private static RecyclerView openFromTile() throws Exception {
        Intent opened = StartLogin.openTile("考试通知", "http://native_kstz", ExamNoticeActivity.class);

        ExamNoticeActivity page = Robolectric.buildActivity(ExamNoticeActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        StartLogin.layOut(list);
        return list;
    }

    @Test
    public void theTileListsTheNoticesAndATapRegisters() throws Exception {
        RecyclerView list = openFromTile();
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("2026年度安规考试报名", title.getText().toString());
        assertEquals("报名", status(list, 0));

        // The status view takes its own click, separate from the row click that opens a notice.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status).performClick();
        // The status text changes only once the list is loaded again, so the test waits for it
        // rather than reading it straight after the click.
        AppStart.waitFor(() -> "已报名".equals(status(list, 0)));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已报名", status(list, 0));

        // The second tap on the same row must bring the refusal toast, not a second success.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status).performClick();
        AppStart.waitFor(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedNoticeOpensWithItsText() throws Exception {
        RecyclerView list = openFromTile();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The cast works only while the list's context is the activity that inflated it; its
        // shadow records the detail intent.
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        ExamNoticeDetailActivity detail = Robolectric.buildActivity(ExamNoticeDetailActivity.class, opened).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The detail fills its text asynchronously after setup, so the test waits for the content.
        AppStart.waitFor(() -> "技能鉴定通知。".contentEquals(content.getText()));
        assertEquals("技能鉴定通知。", content.getText().toString());
        assertEquals("鉴定站", ((TextView) detail.findViewById(R.id.tv_com)).getText().toString());
    }

    @Test
    public void theNextPageAddsItsNoticesOnce() throws Exception {
        // a first page of 20, then the pulled-up second page of 2
        StartLogin.withTwentyMore("notices", "templateId", () -> {
            Intent opened = StartLogin.openTile("考试通知", "http://native_kstz", ExamNoticeActivity.class);
            ExamNoticeActivity page = Robolectric.buildActivity(ExamNoticeActivity.class, opened).setup().get();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            AppStart.waitFor(() -> list.getAdapter().getItemCount() == 20);

            // A listener built on the page stands in for the pull-up gesture; 22 rows means the
            // second page of 2 was appended once to the 20, where appending it twice would give
            // 24.
            new ExamNoticeRefreshListener(page).onLoadMore((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout));
            AppStart.waitFor(() -> list.getAdapter().getItemCount() > 20);
            assertEquals(22, list.getAdapter().getItemCount());
        });
    }
}
