/*
 * Follows the category screens as one flow: the course home's classification tab, its top category
 * list, a category's courses, its child categories, and a child's own courses. Each step clicks a
 * row or tab, takes the started intent with nextPage and builds the next screen from it, so the
 * screens are checked in the order a user reaches them. Rows are read through the shared
 * CourseScreens helpers. The lists that load later are waited for before they are read.
 */
package com.galmetra.android.defaults.activity.els.ui.category;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.els.CourseScreens.bindRow;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static com.galmetra.android.defaults.activity.els.CourseScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.ui.ElsIndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The course categories: the course home's classification tab lists the top categories; one
 * opens ElsCategoriesMainActivity with its courses (its children's too, newest first) and its
 * child categories, and a child that has none of its own opens its courses
 * (ElsCategoriesResultMainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesMainActivityTest {

    /**
     * Shared app start, applied to each test.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void aCategoryListsItsCoursesAndAChildCategoryOpensItsOwn() throws Exception {
        ElsIndexActivity home = Robolectric.buildActivity(ElsIndexActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.relative_classification_course_tab).performClick();
        ListView categories = home.findViewById(R.id.classification_couse_listview);
        // The top list must show two categories before the first is clicked; the adapter is
        // null-checked before its count is read.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        // The row view is built directly from the adapter with getView, and the click goes to the
        // view that text() finds for the category name.
        text(categories.getAdapter().getView(0, null, categories), "安全生产").performClick();
        Intent opened = nextPage(home);

        ElsCategoriesMainActivity category = Robolectric.buildActivity(ElsCategoriesMainActivity.class, opened).setup().get();
        ListView courses = category.findViewById(R.id.child_categories_courses_list);
        // Waiting until the second row is a course means both courses have arrived; the expected
        // order puts 配电室安全操作 before 消防器材的使用.
        waitFor(() -> row(courses, 1) instanceof ElsCourseInfo);
        assertEquals("配电室安全操作", ((ElsCourseInfo) row(courses, 0)).getCourseTitle());
        assertEquals("消防器材的使用", ((ElsCourseInfo) row(courses, 1)).getCourseTitle());

        // Switches the category screen to its child-categories tab, a RecyclerView; no wait
        // follows, so the child rows are expected as soon as the tab is shown.
        category.findViewById(R.id.relative_child_categories_classification).performClick();
        RecyclerView children = category.findViewById(R.id.child_categories_courses_recyclerview);
        // Position 1 is the child named 消防安全; bindRow supplies the row view for that position.
        text(bindRow(children, 1), "消防安全").performClick();
        Intent child = nextPage(category);
        // A child with no children of its own must open the result screen, not another category
        // screen.
        assertEquals(ElsCategoriesResultMainActivity.class.getName(), child.getComponent().getClassName());

        ElsCategoriesResultMainActivity result = Robolectric.buildActivity(ElsCategoriesResultMainActivity.class, child).setup().get();
        ListView childCourses = result.findViewById(R.id.category_result_newest_courses_list);
        waitFor(() -> row(childCourses, 0) instanceof ElsCourseInfo);
        assertEquals("消防器材的使用", ((ElsCourseInfo) row(childCourses, 0)).getCourseTitle());
        // The child has only one course, so row 1 must be null.
        assertEquals(null, row(childCourses, 1));
    }
}
