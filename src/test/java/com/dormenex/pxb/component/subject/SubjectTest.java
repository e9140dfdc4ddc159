/*
 * Opens a subject from the home banner and checks the list it shows. tapBanner builds the main
 * screen and waits until the banner's pager has two pages. It then creates the view of the page at
 * the given position, clicks it and returns the intent that the click started. The test builds
 * SubjectDetailActivity from that intent and reads the titles of its rows.
 */
package com.dormenex.pxb.component.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.PxbMainActivity;
import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.indicator.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Subjects, opened from the home banner: a subject without a page lists its courses under the
 * subject's header (one with a page: PxbFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    private static Intent tapBanner(int position) throws Exception {
        PxbMainActivity main = PxbTestSupport.main(Constants.FROM_LAUNCH);
        ViewPager pager = ((Banner) main.findViewById(R.id.course_home_banner)).getViewPager();
        // The banner's pages come from the server asynchronously, so the test waits until the
        // adapter exists and holds both pages.
        PxbTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        PagerAdapter adapter = pager.getAdapter();
        ((View) adapter.instantiateItem(pager, position)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void subjectListsItsCourses() throws Exception {
        Intent next = tapBanner(0);
        assertEquals(SubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, next).setup().get();
        RecyclerView list = detail.findViewById(R.id.pxb_recycler_view);
        // Three rows: row 0 is the subject's header, with tv_title, and rows 1 and 2 are course
        // rows, with pxb_course_tv_title.
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("配网运维专题", PxbTestSupport.text(list, 0, R.id.tv_title));
        assertEquals("电路原理入门", PxbTestSupport.text(list, 1, R.id.pxb_course_tv_title));
        assertEquals("变压器运行", PxbTestSupport.text(list, 2, R.id.pxb_course_tv_title));
    }
}
