/*
 * Drives the my-courses screen under Robolectric. setUp opens the me tab of the started app and
 * waits for its function grid to hold five entries. It then taps the fourth entry and builds
 * MeMyCourseActivity from the intent that tap started. The tests read the list through shown,
 * which polls until the expected number of course rows appear, and through rowText, which inflates
 * one row to read its labels. One test checks order, row texts and the page a tap opens; the other
 * clicks the state and sort filters in turn and checks that each keeps the other's choice.
 */
package com.galmetra.android.defaults.activity.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** My courses, opened from the me page's function grid: the user's courses, their filters, a course opened. */
@RunWith(RobolectricTestRunner.class)
public class MeMyCourseActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();
    /**
     * Built in setUp from the intent the grid tap started and shared with list by both tests.
     */
    private MeMyCourseActivity courses;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        IndexActivity index = start.index;
        index.findViewById(R.id.index_me_radio_btn).performClick();
        GridView grid = start.tab().findViewById(R.id.me_fragment_content_gridview);
        // The grid fills asynchronously; the test polls until the adapter reports exactly five
        // entries before it clicks a position.
        AppStart.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // Position 3 is the fourth grid entry, the one expected to start MeMyCourseActivity.
        grid.performItemClick(null, 3, 3);
        // getNextStartedActivity takes the intent the click recorded on the index; setup() runs
        // create, start and resume, so the list view exists before findViewById.
        courses = Robolectric.buildActivity(MeMyCourseActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        list = courses.findViewById(R.id.my_course_listview);
    }

    /** The course ids the list shows, once it shows as many as expected. */
    private List<String> shown(int count) throws InterruptedException {
        // Filled inside the poll, so the returned ids are the list as it stood on the check that
        // succeeded.
        List<String> ids = new ArrayList<>();
        AppStart.waitFor(() -> {
            // Cleared on each poll so ids from an earlier, partly loaded pass are not counted
            // twice.
            ids.clear();
            for (int i = 0; i < list.getCount(); i++) {
                // Only MyCourseStudy items count, so header rows or other entries in the list are
                // skipped.
                if (list.getItemAtPosition(i) instanceof MyCourseStudy) {
                    ids.add(((MyCourseStudy) list.getItemAtPosition(i)).getCourseId());
                }
            }
            // Succeeds only on an exact count; while the list is loading or refiltering the count
            // differs and waitFor polls again.
            return ids.size() == count;
        });
        return ids;
    }

    private String rowText(int row, int id) {
        // Adapter positions include header views and row does not, so the header count is added:
        // with one header, row 0 is adapter position 1. A fresh view is inflated with no
        // convertView, so the row need not be on screen.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theUsersCoursesShowLastStudiedFirstAndOneOpensItsPage() throws Exception {
        // k1 comes first as the course studied last; shown waits for three rows before the order
        // is compared.
        assertEquals(List.of("k1", "k4", "k3"), shown(3));
        // The expected name begins with full-width spaces, so the row text is compared with them
        // included.
        assertEquals("　　　配电室安全操作", rowText(0, R.id.native_course_name));
        assertEquals("学习至：1.1 停送电流程", rowText(0, R.id.els_study_number));
        assertEquals("电工基础", rowText(1, R.id.native_course_name));
        assertEquals("未开始学习", rowText(1, R.id.els_study_number));
        assertEquals("已完成", rowText(2, R.id.els_study_number));

        // The position is offset by the header count so the click lands on the first course, k1,
        // not on a header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = AppStart.nextPage(courses);
        assertEquals(ElsMainActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the assertion message so a failure shows it.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("k1"));
    }

    @Test
    public void eachFilterKeepsTheOtherOnesChoice() throws Exception {
        // Waits for the unfiltered three rows so the filter clicks start from a loaded list.
        shown(3);
        courses.findViewById(R.id.textview_item_my_underway_course).performClick();
        assertEquals(List.of("k1"), shown(1));

        // the sort changes, the state filter stays
        courses.findViewById(R.id.textview_item_recent_expire).performClick();
        assertEquals(List.of("k1"), shown(1));

        // all states again, ending first
        courses.findViewById(R.id.textview_item_all_my_course).performClick();
        // Back on all states, the sort chosen before still applies, which moves k4 ahead of k1 and
        // k3.
        assertEquals(List.of("k4", "k1", "k3"), shown(3));

        // The completed filter leaves only k3, the row the first test shows as 已完成.
        courses.findViewById(R.id.textview_item_my_complete_study).performClick();
        assertEquals(List.of("k3"), shown(1));
    }
}
