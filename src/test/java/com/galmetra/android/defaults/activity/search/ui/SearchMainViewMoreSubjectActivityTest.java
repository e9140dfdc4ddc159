package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.await;
import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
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
 * The global search's "view more" row under its subjects (shown when more than three hold the
 * keyword) opens the full list of them (SearchMainViewMoreSubjectActivity), whose rows open a
 * subject's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainViewMoreSubjectActivityTest {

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
    public void viewMoreListsEverySubjectThatHoldsTheKeyword() throws Exception {
        index.findViewById(R.id.index_study_radio_btn).performClick();
        index.findViewById(R.id.tv_study_search).performClick();
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, nextPage(index)).setup().get();
        EditText input = search.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(search).setCurrentFocus(input); // the user types in it
        input.setText("配网");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        results.scrollToPosition(4); // three subjects, then the row under them
        await(() -> CourseScreens.text(results, "查看更多") != null);

        View more = CourseScreens.text(results, "查看更多");
        while (more.getParent() != results) {
            more = (View) more.getParent();
        }
        more.performClick();
        Intent page = nextPage(search);
        assertEquals(SearchMainViewMoreSubjectActivity.class.getName(), page.getComponent().getClassName());
        SearchMainViewMoreSubjectActivity all = Robolectric.buildActivity(SearchMainViewMoreSubjectActivity.class, page).setup().get();
        ListView list = all.findViewById(R.id.search_main_view_more_list_view);
        await(() -> row(list, 3) instanceof CourseSubjectInfo);
        assertEquals("配网带电作业专题", ((CourseSubjectInfo) row(list, 3)).getSubjectName());
        assertNull(row(list, 4));
        String first = CourseScreens.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(first, first.contains("配网运维专题") && first.contains("999+"));

        CourseScreens.tapRow(list, 3);
        Intent subject = nextPage(all);
        assertEquals(AppWebViewActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("url"), subject.getStringExtra("url").contains("sj6"));
    }
}
