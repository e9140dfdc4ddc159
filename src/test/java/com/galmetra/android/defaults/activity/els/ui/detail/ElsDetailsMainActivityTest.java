/*
 * Opens the course details the same way the search screen does. It fetches a course by id from
 * ElsService, blocking, passes it to the search screen's showCourseInfo, and builds the details
 * activity from the intent that call starts. One test checks the title and chapters, then chooses
 * the course and reads its status back from the service. The other checks that a course needing
 * approval shows an apply label and becomes applying once tapped.
 */
package com.galmetra.android.defaults.activity.els.ui.detail;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.ui.search.ElsSearchCourseMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A course's details (ElsDetailsMainActivity), opened with the course as the course screens'
 * showCourseInfo hands it on: its title and chapters, and choosing it; a course that needs
 * approval is applied for instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailsMainActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Used only to launch the details screen; setUp builds a new one for each test.
     */
    private ElsSearchCourseMainActivity search;

    @Before
    public void setUp() throws Exception {
        search = Robolectric.buildActivity(ElsSearchCourseMainActivity.class, new Intent()).setup().get();
    }

    private ElsDetailsMainActivity details(String courseId) throws Exception {
        // toBlocking().first() waits for the service's first emission, so the whole course is
        // available before it is handed on.
        ElsCourseInfo course = ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId).toBlocking().first();
        search.showCourseInfo(course);
        // showCourseInfo is expected to start the details screen; its intent carries the course
        // into the details activity.
        return Robolectric.buildActivity(ElsDetailsMainActivity.class, nextPage(search)).setup().get();
    }

    @Test
    public void theDetailsShowTheChaptersAndChoosingTheCourseOpensItsStudy() throws Exception {
        ElsDetailsMainActivity details = details("k1");
        assertEquals("配电室安全操作", ((TextView) details.findViewById(R.id.els_details_title)).getText().toString());
        ListView chapters = details.findViewById(R.id.els_chapter_listview);
        // Two chapters must be listed; item 1 is the second chapter, 1.1.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2);
        assertEquals("1.1 停送电流程", ((ElsScoInfo) chapters.getAdapter().getItem(1)).getScoName());

        View choose = details.findViewById(R.id.textview_me_demand_study);
        choose.performClick();
        // After choosing, the choose button is hidden and the download button shown; the wait
        // allows for the request's answer to arrive.
        waitFor(() -> choose.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.els_down_load_course).getVisibility());
        // The service is queried again, so this checks the stored status SELECTED and not only
        // what the screen shows.
        assertEquals("SELECTED", ServiceManager.getService(ElsService.class).getCourseByIdForApp("k1").toBlocking().first().getCourseStatus());
    }

    @Test
    public void aCourseThatNeedsApprovalIsAppliedFor() throws Exception {
        ElsDetailsMainActivity details = details("k2");
        TextView apply = details.findViewById(R.id.textview_me_demand_study);
        // Before any tap, a course that needs approval shows the apply label instead of the choose
        // label.
        assertEquals("该课程需要申请", apply.getText().toString());
        apply.performClick();
        // contentEquals compares the CharSequence text directly and stays false while the label
        // still shows the old text.
        waitFor(() -> "申请中".contentEquals(apply.getText()));
        // The stored status must now be APPLYING, read fresh from the service.
        assertEquals("APPLYING", ServiceManager.getService(ElsService.class).getCourseByIdForApp("k2").toBlocking().first().getCourseStatus());
    }
}
