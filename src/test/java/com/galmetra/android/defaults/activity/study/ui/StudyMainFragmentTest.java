/*
 * Clicks the index's study radio button, waits until the latest courses list holds exactly seven
 * rows, and checks that its layout is visible. Rows 0 and 2 are then bound through CourseScreens,
 * and their joined texts are checked for the expected course names, newest first.
 */
package com.galmetra.android.defaults.activity.study.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My study: the index's study tab (StudyMainFragment) shows the newest courses, newest first,
 * since the user's apps hold the course app (up_my_course).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainFragmentTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theStudyTabShowsTheNewestCourses() throws Exception {
        start.index.findViewById(R.id.index_study_radio_btn).performClick();
        RecyclerView courses = start.index.findViewById(R.id.study_latest_courses_listview);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 7); // all seven: fewer than it asks for
        assertEquals(View.VISIBLE, start.index.findViewById(R.id.study_latest_courses_layout).getVisibility());
        // Rows are bound by position, so index 0 is the newest course; the second check reads the
        // row at index 2, not the seventh row.
        String first = CourseScreens.texts(CourseScreens.bindRow(courses, 0));
        String last = CourseScreens.texts(CourseScreens.bindRow(courses, 2));
        // The row's whole text is the assertion message, so a failure shows what the row actually
        // held.
        assertTrue(first, first.contains("班组长管理入门"));
        assertTrue(last, last.contains("消防器材的使用"));
    }
}
