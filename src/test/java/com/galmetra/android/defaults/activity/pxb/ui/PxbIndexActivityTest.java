/*
 * Builds PxbIndexActivity against the module server started in setUp. It flips the two tabs with
 * their buttons and checks that only the chosen tab's panel is visible. It then taps the course
 * entry, builds PxbCourseListActivity from the started intent and expects its pager to hold
 * exactly one page.
 */
package com.galmetra.android.defaults.activity.pxb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The training class module's home (the home banner's "http://native_pxb" link and the app's
 * native_pxb light app open PxbIndexActivity): its two tabs, and the course entry opening the
 * course list with its one page of recommended courses.
 */
@RunWith(RobolectricTestRunner.class)
public class PxbIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    @Test
    public void tabsSwitchAndTheCourseEntryOpensTheCourseList() throws Exception {
        PxbIndexActivity index = Robolectric.buildActivity(PxbIndexActivity.class).setup().get();
        index.findViewById(R.id.ll_btn_mine).performClick();
        // Switching hides the other panel with GONE, not INVISIBLE; clicking back restores both
        // panels.
        assertEquals(View.GONE, index.findViewById(R.id.ll_index).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_mine).getVisibility());
        index.findViewById(R.id.ll_btn_index).performClick();
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_index).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.ll_mine).getVisibility());

        index.findViewById(R.id.ll_course).performClick();
        // Takes the intent the course entry's click recorded on the index activity.
        Intent courses = shadowOf(index).getNextStartedActivity();
        assertEquals(PxbCourseListActivity.class.getName(), courses.getComponent().getClassName());
        PxbCourseListActivity list = Robolectric.buildActivity(PxbCourseListActivity.class, courses).setup().get();
        ViewPager pager = list.findViewById(R.id.vp_course);
        // Counted right after setup with no wait, so the single page must already be in the
        // adapter by then.
        assertEquals(1, pager.getAdapter().getCount());
    }
}
