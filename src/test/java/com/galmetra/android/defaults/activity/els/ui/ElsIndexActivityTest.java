/*
 * Robolectric tests of the course center list: each test gets the Intent from the study tab
 * through the rule's start, builds ElsIndexActivity with it, and waits until the list's first row
 * holds a course before reading rows through CourseScreens, whose row index skips header views.
 * The first test follows a tapped course into ElsMainActivity and fetches the page its web view
 * loaded from the test's local server. The second switches to the excellent tab and waits for the
 * list to be replaced.
 */
package com.galmetra.android.defaults.activity.els.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static com.galmetra.android.defaults.activity.els.CourseScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/**
 * The course home: the study tab's course center opens ElsIndexActivity, whose first page lists
 * the most chosen courses, its 精品 tab the excellent ones; a course opens its page (ElsMainActivity)
 * when the user may load it, on the stand-in's host.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsIndexActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theStudyTabsCourseCenterListsTheMostChosenCoursesAndOpensOne() throws Exception {
        // fromStudyTab returns the Intent that the study tab's course center button started.
        Intent home = start.fromStudyTab(R.id.tv_course_center);
        assertEquals(ElsIndexActivity.class.getName(), home.getComponent().getClassName());

        ElsIndexActivity courses = Robolectric.buildActivity(ElsIndexActivity.class, home).setup().get();
        ListView list = courses.findViewById(R.id.recommend_course_listview);
        // Rows arrive from the server after setup, so reading before this wait could find no
        // course.
        waitFor(() -> row(list, 0) instanceof ElsCourseInfo);
        assertEquals("班组长管理入门", ((ElsCourseInfo) row(list, 0)).getCourseTitle());

        // Row 1 is the course k1, as the URL checked below shows.
        tapRow(list, 1);
        Intent page = nextPage(courses);
        assertEquals(ElsMainActivity.class.getName(), page.getComponent().getClassName());
        // the course's page, on the stand-in's host; what follows the '#' stays in the web view
        ElsMainActivity course = Robolectric.buildActivity(ElsMainActivity.class, page).setup().get();
        String url = shadowOf(ElsScoPlayerActivityTest.webView(course.getWindow().getDecorView())).getLastLoadedUrl();
        // Only the prefix is compared, since the part after the '|' is not fixed; the port is the
        // one the rule's server listens on.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + start.server.getPort() + "/wx/html/front/index.do#/courseInfo/k1|"));
        // Fetching the URL over HTTP checks that the local server really serves the page the web
        // view was sent to.
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(html, html.contains("<h1>课程中心</h1>") && html.contains("<li>配电室安全操作</li>"));
    }

    @Test
    public void theExcellentTabListsTheExcellentCourses() throws Exception {
        ElsIndexActivity courses = Robolectric.buildActivity(ElsIndexActivity.class,
                start.fromStudyTab(R.id.tv_course_center)).setup().get();
        ListView list = courses.findViewById(R.id.recommend_course_listview);
        waitFor(() -> row(list, 0) instanceof ElsCourseInfo);

        ((RadioButton) courses.findViewById(R.id.els_excent_course)).setChecked(true);
        // Row 0's changed title shows the old list was replaced, and an empty row 2 shows exactly
        // two excellent courses.
        waitFor(() -> row(list, 1) instanceof ElsCourseInfo && row(list, 2) == null
                && "配电室安全操作".equals(((ElsCourseInfo) row(list, 0)).getCourseTitle()));
        assertEquals("消防器材的使用", ((ElsCourseInfo) row(list, 1)).getCourseTitle());
    }
}
