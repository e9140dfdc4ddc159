/*
 * Reaches TmcMainActivity through MobileAppUtil.openDefaultApp on a bare host, as the home tile
 * does, and drives its elective tab and its learning tab. setUp restarts the server. tearDown puts
 * the static TmcConstants.ENTRANCE_TYPE back to empty, so a value set while opening does not reach
 * the next test. Taps on learning rows are checked through the next started intent: the task page
 * with the parcelled course, the review for a course with every item done, or a toast and no page.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The course center (the app's "els_course_center" tile, MobileAppUtil.openDefaultApp): the
 * elective courses, the user's own courses, and a course opening on its tasks (a task on its
 * material) or, once all are done, on its review; a course without items opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TmcMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    @After
    public void tearDown() {
        TmcConstants.ENTRANCE_TYPE = "";
    }

    /**
     * Checks that the tile really starts TmcMainActivity, then builds it from that same intent so
     * its extras carry over.
     */
    private static TmcMainActivity openFromTile() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MobileAppUtil.openDefaultApp(host, "els_course_center", "课程中心", "app");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TmcMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TmcMainActivity.class, started).setup().get();
    }

    /**
     * Each call builds a fresh row view; position is counted after the header views.
     */
    private static String title(ListView list, int position) {
        TextView title = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tmc_main_optional_fragment_list_item_course_title);
        return title.getText().toString();
    }

    @Test
    public void tileOpensTheElectiveCourses() throws Exception {
        TmcMainActivity center = openFromTile();
        ListView list = center.findViewById(R.id.tmc_main_optional_fragment_listview);
        // The elective tab loads four courses; only the first and third titles are checked.
        TmcPartServer.rows(list, 4);
        assertEquals("安全生产微课", title(list, 0));
        assertEquals("电力设备巡检", title(list, 2));
        TextView cycle = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tmc_main_optional_fragment_list_item_learning_cycle);
        // The first row's cycle label reads its learning cycle, seven days for this course.
        assertEquals("周期:7天", cycle.getText().toString());
    }

    @Test
    public void ownCourseOpensOnItsTasksAndMaterialsUntilAllAreDone() throws Exception {
        TmcMainActivity center = openFromTile();
        center.findViewById(R.id.tmc_main_learning_scope).performClick();
        // The learning tab's fragment is added after the click, so its list only exists once this
        // wait ends.
        TmcPartServer.waitFor(() -> center.findViewById(R.id.tmc_main_learning_fragment_listview) != null);
        ListView list = center.findViewById(R.id.tmc_main_learning_fragment_listview);
        TmcPartServer.rows(list, 3);

        TmcPartServer.tap(list, 0);
        // peek leaves the intent queued and get below removes it, so the later wait for the review
        // sees only starts made after that.
        TmcPartServer.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent tasks = shadowOf(center).getNextStartedActivity();
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), tasks.getComponent().getClassName());
        TimeMicroCourse course = tasks.getParcelableExtra("TimeMicroCourse");
        // The course arrives parcelled in the intent, positioned on item tmc1-1 and holding two
        // items.
        assertEquals("tmc1-1", course.getCurrentItemId());
        assertEquals(2, course.getCourseItems().size());

        // the tasks: the second one's material (an exam) opens in the detail's web view
        TmcCourseMultitaskAndDetailsActivity taskList = Robolectric.buildActivity(TmcCourseMultitaskAndDetailsActivity.class, tasks).setup().get();
        // The task list is added to the frame later; the wait needs the frame's first child to be
        // the ListView itself.
        TmcPartServer.waitFor(() -> taskList.findViewById(R.id.tmc_course_frame) != null
                && ((ViewGroup) taskList.findViewById(R.id.tmc_course_frame)).getChildAt(0) instanceof ListView);
        ListView items = (ListView) ((ViewGroup) taskList.findViewById(R.id.tmc_course_frame)).getChildAt(0);
        assertEquals(2, items.getAdapter().getCount());
        TmcPartServer.tap(items, 1);
        TmcPartServer.waitFor(() -> taskList.findViewById(R.id.tmc_detail_webview) != null);
        // The expected link joins the host and the session id with a hash route ending in
        // tiny_exam/tmc1/tmc1-1/r12/m12.
        assertEquals("https://" + AppEnvConstants.host + "/mobile/html/mobile/tmCourse.index.do?eln_session_id="
                        + MainApplication.getSessionId() + "#/sgwk/index/tiny_exam/tmc1/tmc1-1/r12/m12",
                shadowOf((WebView) taskList.findViewById(R.id.tmc_detail_webview)).getLastLoadedUrl());

        // every item of the second course is done: its review opens instead
        TmcPartServer.tap(list, 1);
        // The task page's intent was already consumed, so this wait ends only when the second
        // course's tap starts a page.
        TmcPartServer.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent review = shadowOf(center).getNextStartedActivity();
        assertEquals(TmcActionReviewActivity.class.getName(), review.getComponent().getClassName());
        // tmc2 is the course whose items are all done, so it opens on its review.
        assertEquals("tmc2", review.getStringExtra("courseId"));
    }

    @Test
    public void ownCourseWithoutItemsShowsAnErrorAndOpensNothing() throws Exception {
        TmcMainActivity center = openFromTile();
        center.findViewById(R.id.tmc_main_learning_scope).performClick();
        TmcPartServer.waitFor(() -> center.findViewById(R.id.tmc_main_learning_fragment_listview) != null);
        ListView list = center.findViewById(R.id.tmc_main_learning_fragment_listview);
        TmcPartServer.rows(list, 3);

        // The third course has no items, so the tap shows the error toast instead of opening a
        // page.
        TmcPartServer.tap(list, 2);
        TmcPartServer.waitFor(() -> "数据不正确".equals(ShadowToast.getTextOfLatestToast()));
        // peek confirms no page was started at all after the toast.
        assertNull(shadowOf(center).peekNextStartedActivity());
    }
}
