package com.galmetra.android.defaults.activity.tmc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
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

/**
 * The course center (the app's "els_course_center" tile, MobileAppUtil.openDefaultApp): the
 * elective courses, the user's own courses, and a course opening on its tasks or, once all are
 * done, on its review.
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

    private static TmcMainActivity openFromTile() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MobileAppUtil.openDefaultApp(host, "els_course_center", "课程中心", "app");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TmcMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TmcMainActivity.class, started).setup().get();
    }

    private static String title(ListView list, int position) {
        TextView title = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tmc_main_optional_fragment_list_item_course_title);
        return title.getText().toString();
    }

    @Test
    public void tileOpensTheElectiveCourses() throws Exception {
        TmcMainActivity center = openFromTile();
        ListView list = center.findViewById(R.id.tmc_main_optional_fragment_listview);
        TmcPartServer.rows(list, 3);
        assertEquals("安全生产微课", title(list, 0));
        assertEquals("电力设备巡检", title(list, 2));
    }

    @Test
    public void ownCourseOpensOnItsTasksUntilAllAreDone() throws Exception {
        TmcMainActivity center = openFromTile();
        center.findViewById(R.id.tmc_main_learning_scope).performClick();
        TmcPartServer.waitFor(() -> center.findViewById(R.id.tmc_main_learning_fragment_listview) != null);
        ListView list = center.findViewById(R.id.tmc_main_learning_fragment_listview);
        TmcPartServer.rows(list, 2);

        TmcPartServer.tap(list, 0);
        TmcPartServer.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent tasks = shadowOf(center).getNextStartedActivity();
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), tasks.getComponent().getClassName());
        TimeMicroCourse course = tasks.getParcelableExtra("TimeMicroCourse");
        assertEquals("tmc1-1", course.getCurrentItemId());
        assertEquals(2, course.getCourseItems().size());

        // every item of the second course is done: its review opens instead
        TmcPartServer.tap(list, 1);
        TmcPartServer.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent review = shadowOf(center).getNextStartedActivity();
        assertEquals(TmcActionReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("tmc2", review.getStringExtra("courseId"));
    }
}
