/*
 * Searches for a keyword that more than three courses hold, follows the view-more row to the full
 * list, and checks the four titles in order and that no fifth row exists. It then taps the last
 * row and checks the course page that its intent would open.
 */
package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The global search's "view more" row under its courses (shown when more than three hold the
 * keyword) opens the full list of them (SearchMainViewMoreCourseActivity), whose rows open a
 * course's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainViewMoreCourseActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started("search_history");

    @Test
    public void viewMoreListsEveryCourseThatHoldsTheKeyword() throws Exception {
        SearchMainViewMoreCourseActivity all = SearchMainActivityTest.viewMore(start, "电工", SearchMainViewMoreCourseActivity.class);
        ListView list = all.findViewById(R.id.search_main_view_more_list_view);
        // Rows load asynchronously; once row 3 is a course, the four-title loop below can read
        // every row.
        waitFor(() -> row(list, 3) instanceof ElsCourseInfo);
        String titles = "";
        for (int i = 0; i < 4; i++) {
            titles += ((ElsCourseInfo) row(list, i)).getCourseTitle() + "|";
        }
        // Order matters here, since the expected titles are concatenated in row order with a
        // separator after each one.
        assertEquals("电工基础|电工识图|电工仪表的使用|低压电工实操|", titles);
        // A null at index 4 pins the list to exactly four courses.
        assertNull(row(list, 4));

        CourseScreens.tapRow(list, 3);
        // nextPage returns the intent that the tap started, and the assert checks it without
        // launching the course page.
        Intent course = nextPage(all);
        assertEquals(ElsMainActivity.class.getName(), course.getComponent().getClassName());
        // The url extra has to carry the key expected for the fourth course; when the check fails,
        // the message prints the whole url.
        assertTrue(course.getStringExtra("url"), course.getStringExtra("url").contains("k7"));
    }
}
