/*
 * Tests the course search screen opened by the course home's search button. A helper types a
 * keyword, triggers the keyboard's search action and waits until the first result row is a course.
 * One test expects one match that opens the course page with a url naming k1. The other expects a
 * course needing approval to show the no-permission toast and start nothing. setUp builds the home
 * and then the search from the intent the home started, so each test begins on a new search
 * screen.
 */
package com.galmetra.android.defaults.activity.els.ui.search;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static com.galmetra.android.defaults.activity.els.CourseScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The course search that the course home's search button opens: the courses whose title holds
 * the keyword; a found course opens its page, unless it needs approval first.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsSearchCourseMainActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    private ElsSearchCourseMainActivity search;

    @Before
    public void setUp() throws Exception {
        ElsIndexActivity home = Robolectric.buildActivity(ElsIndexActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.iv_search_course).performClick();
        // The search screen is built from the intent the search button started, not opened
        // directly.
        search = Robolectric.buildActivity(ElsSearchCourseMainActivity.class, nextPage(home)).setup().get();
    }

    /** Types the keyword and presses the keyboard's search key; waits for the first row. */
    private ListView search(String keyword) throws InterruptedException {
        EditText input = search.findViewById(R.id.search_course_keyword_edittext);
        shadowOf(search).setCurrentFocus(input); // the user types in it
        input.setText(keyword);
        // The search is started by the editor action rather than a button; IME_ACTION_SEARCH is
        // the action the field must respond to.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.search_course_list_view);
        // Waits until row 0 is a course, so the results have arrived before the list is returned.
        waitFor(() -> row(list, 0) instanceof ElsCourseInfo);
        return list;
    }

    @Test
    public void theKeywordFindsTheCourseWhichOpensItsPage() throws Exception {
        ListView list = search("安全");
        assertEquals("配电室安全操作", ((ElsCourseInfo) row(list, 0)).getCourseTitle());
        // A null second row means only one course matched 安全.
        assertNull(row(list, 1));

        tapRow(list, 0);
        Intent page = nextPage(search);
        assertEquals(ElsMainActivity.class.getName(), page.getComponent().getClassName());
        // The url is passed as the failure message so a failure shows the link; k1 is the found
        // course's id.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("k1"));
    }

    @Test
    public void aCourseThatNeedsApprovalDoesNotOpen() throws Exception {
        ListView list = search("班组");
        // The toast record is cleared after the search, so the toast checked below comes from the
        // tap.
        ShadowToast.reset();
        tapRow(list, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.have_no_permission), ShadowToast.getTextOfLatestToast());
        // The tap must not have started any activity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
