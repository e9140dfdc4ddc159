package com.galmetra.android.defaults.activity.els.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The course lists as the search screen (ElsSearchCourseMainActivity) and the ranking page
 * (ElsTopRankingFragment) fill them: their adapters load a page from the server stand-in on a
 * worker thread and hand it to the list. (The rows themselves hold Fresco's SimpleDraweeView,
 * which the program does not initialise yet; see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCourseListsTest {

    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // As AppEnvListActivity switches the environment.
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        MainApplication.setSessionId("s-course-lists");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits (bounded) for the first page; an empty list shows one placeholder row with no item. */
    private static void await(BaseListViewAdapter<?> adapter) throws InterruptedException {
        for (int i = 0; i < 200 && adapter.getItem(0) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String title(BaseListViewAdapter<?> adapter, int position) {
        return ((ElsCourseInfo) adapter.getItem(position)).getCourseTitle();
    }

    @Test
    public void searchListsTheCoursesWhoseTitleHoldsTheKeyword() throws Exception {
        View screen = activity.getLayoutInflater().inflate(R.layout.activity_search_course_main, null);
        TbcListView listView = (TbcListView) screen.findViewById(R.id.search_course_list_view);
        SearchCourseAdapter adapter = new SearchCourseAdapter(listView, activity, "安全", null);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        await(adapter);

        assertEquals(1, adapter.getCount());
        assertEquals("配电室安全操作", title(adapter, 0));
    }

    @Test
    public void rankingListsTheMostChosenCoursesFirst() throws Exception {
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "ranking").commitNow();
        View page = activity.getLayoutInflater().inflate(R.layout.activity_top_ranking_fragment, null);
        TbcListView listView = (TbcListView) page.findViewById(R.id.top_ranking_courses_list);
        ElsTopRankingAdapter adapter = new ElsTopRankingAdapter(listView, fragment);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        await(adapter);

        assertEquals(3, adapter.getCount());
        assertEquals("班组长管理入门", title(adapter, 0));
        assertEquals("配电室安全操作", title(adapter, 1));
        assertTrue(((ElsCourseInfo) adapter.getItem(1)).getSelectCount() > ((ElsCourseInfo) adapter.getItem(2)).getSelectCount());
    }
}
