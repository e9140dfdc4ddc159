/*
 * Searches for a keyword that more than three subjects hold and follows the view-more row to the
 * full subject list. It checks that the list ends after its fourth row, that the first row shows
 * its name and count text, and that tapping the fourth row starts a web page whose url belongs to
 * that subject.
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
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The global search's "view more" row under its subjects (shown when more than three hold the
 * keyword) opens the full list of them (SearchMainViewMoreSubjectActivity), whose rows open a
 * subject's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainViewMoreSubjectActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started("search_history");

    @Test
    public void viewMoreListsEverySubjectThatHoldsTheKeyword() throws Exception {
        SearchMainViewMoreSubjectActivity all = SearchMainActivityTest.viewMore(start, "配网", SearchMainViewMoreSubjectActivity.class);
        ListView list = all.findViewById(R.id.search_main_view_more_list_view);
        // Rows load asynchronously; once row 3 is a subject, all four are present.
        waitFor(() -> row(list, 3) instanceof CourseSubjectInfo);
        assertEquals("配网带电作业专题", ((CourseSubjectInfo) row(list, 3)).getSubjectName());
        // A null at index 4 pins the list to exactly four subjects.
        assertNull(row(list, 4));
        // The first data row comes after any header views, so its adapter position is
        // getHeaderViewsCount. The adapter builds that row's view fresh, with no recycled view, so
        // its texts can be read.
        String first = CourseScreens.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        // The row has to show both the first subject's name and the 999+ count text.
        assertTrue(first, first.contains("配网运维专题") && first.contains("999+"));

        CourseScreens.tapRow(list, 3);
        Intent subject = nextPage(all);
        // Subject rows open the shared web view activity rather than a native page, so the check
        // covers the class name and the url.
        assertEquals(AppWebViewActivity.class.getName(), subject.getComponent().getClassName());
        // The url extra has to carry the key expected for the fourth subject; when the check
        // fails, the message prints the whole url.
        assertTrue(subject.getStringExtra("url"), subject.getStringExtra("url").contains("sj6"));
    }
}
