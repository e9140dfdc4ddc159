package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.await;
import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The global search's "view more" row under its courses (shown when more than three hold the
 * keyword) opens the full list of them (SearchMainViewMoreCourseActivity), whose rows open a
 * course's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainViewMoreCourseActivityTest {

    private StubServer server;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        StubServer[] started = new StubServer[1];
        index = CourseScreens.start(started);
        server = started[0];
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
        TbcSharedpreferences.remove("search_history");
    }

    @Test
    public void viewMoreListsEveryCourseThatHoldsTheKeyword() throws Exception {
        Intent page = SearchMainActivityTest.viewMore(SearchMainActivityTest.searchFor(index, "电工"));
        assertEquals(SearchMainViewMoreCourseActivity.class.getName(), page.getComponent().getClassName());
        SearchMainViewMoreCourseActivity all = Robolectric.buildActivity(SearchMainViewMoreCourseActivity.class, page).setup().get();
        ListView list = all.findViewById(R.id.search_main_view_more_list_view);
        await(() -> row(list, 3) instanceof ElsCourseInfo);
        String titles = "";
        for (int i = 0; i < 4; i++) {
            titles += ((ElsCourseInfo) row(list, i)).getCourseTitle() + "|";
        }
        assertEquals("电工基础|电工识图|电工仪表的使用|低压电工实操|", titles);
        assertNull(row(list, 4));

        CourseScreens.tapRow(list, 3);
        Intent course = nextPage(all);
        assertEquals(ElsMainActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getStringExtra("url"), course.getStringExtra("url").contains("k7"));
    }
}
