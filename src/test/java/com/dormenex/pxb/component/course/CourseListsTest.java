/*
 * Robolectric tests of the course center, run with a signed-in user against the StubServer.
 * CourseTabActivity holds a ViewPager whose pages 0, 1 and 2 are tested here as recommended
 * courses, the category tree and the user's own courses. listOfPage switches to a page, runs the
 * main looper, and digs out that page's RecyclerView. Each test waits for the served item count,
 * reads row text through PxbTestSupport.row, which lays the list out so rows exist, and checks
 * which screen a click asks to start.
 */
package com.dormenex.pxb.component.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.sub.CourseSubCategoryActivity;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The course center that the home's module grid opens: recommended courses, the category tree
 * and a category's courses, and the user's own courses.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    /**
     * The default Module signs in before each test, so course requests go out with a token.
     */
    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    /**
     * Returns the list inside the fragment for the given page; the page must be selected and the
     * looper idled first, or the fragment has no view and getView returns null.
     */
    private static RecyclerView listOfPage(CourseTabActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        // Running the main looper lets the pager commit the fragment for the newly selected page.
        PxbTestSupport.idle();
        android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        // getItem must return the fragment the pager actually shows; a newly created fragment
        // would have no view here.
        return adapter.getItem(page).getView().findViewById(R.id.pxb_recycler_view);
    }

    @Test
    public void recommendedCoursesOpenTheirDetail() throws Exception {
        CourseTabActivity activity = Robolectric.buildActivity(CourseTabActivity.class).setup().get();
        RecyclerView list = listOfPage(activity, 0);
        // Two recommended courses come from the StubServer data; row 0 is checked for its title
        // and its lecturer line.
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("电路原理入门", PxbTestSupport.text(list, 0, R.id.pxb_course_tv_title));
        assertEquals("讲师：李老师", PxbTestSupport.text(list, 0, R.id.pxb_course_tv_author));

        // Row 1 is the second course, so the detail intent must carry its id, c2.
        PxbTestSupport.row(list, 1).performClick();
        Intent next = PxbTestSupport.nextStarted(activity);
        assertEquals(PxbCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("intent_key_course_id"));
    }

    @Test
    public void categoryTreeLeadsToTheCoursesOfACategory() throws Exception {
        CourseTabActivity activity = Robolectric.buildActivity(CourseTabActivity.class).setup().get();
        // Page 1 rows are category blocks, each with a header and a nested list of child
        // categories.
        RecyclerView categories = listOfPage(activity, 1);
        PxbTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 2);
        View block = PxbTestSupport.row(categories, 0);
        assertEquals("电力基础", ((TextView) block.findViewById(R.id.pxb_tv_header)).getText().toString());
        RecyclerView children = block.findViewById(R.id.pxb_rv_category_items);
        // The nested list may get its adapter after the block is bound, so the adapter null check
        // comes first.
        PxbTestSupport.waitFor(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 2);
        PxbTestSupport.row(children, 0).performClick();

        // next throws an AssertionError naming what was opened if the click started nothing or a
        // different screen.
        CourseSubCategoryActivity sub = PxbTestSupport.next(activity, CourseSubCategoryActivity.class);
        RecyclerView courses = sub.findViewById(R.id.pxb_recycler_view);
        // The chosen category holds one course on the StubServer.
        PxbTestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("电路原理入门", PxbTestSupport.text(courses, 0, R.id.pxb_course_tv_title));
    }

    @Test
    public void myCoursesShowTheUsersProgress() throws Exception {
        CourseTabActivity activity = Robolectric.buildActivity(CourseTabActivity.class).setup().get();
        // Page 2 shows the user's courses with a progress line, which only the signed-in user's
        // data can fill.
        RecyclerView list = listOfPage(activity, 2);
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("电路原理入门", PxbTestSupport.text(list, 0, R.id.pxb_course_my_tv_title));
        assertEquals("学习进度：50%", PxbTestSupport.text(list, 0, R.id.pxb_course_my_tv_progress));
    }
}
