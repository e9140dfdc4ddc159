package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.await;
import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.els.CourseScreens;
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
 * The global search that the study tab's search box opens (SearchMainActivity): the keyword finds
 * the courses and subjects that hold it, and is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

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
    public void theKeywordFindsCoursesAndSubjectsAndIsKept() throws Exception {
        SearchMainActivity search = searchFor(index, "安全");
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        await(() -> results.getAdapter() != null);

        assertEquals(View.VISIBLE, results.getVisibility());
        String shown = "";
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            shown += CourseScreens.texts(CourseScreens.bindRow(results, i)) + "|";
        }
        assertTrue(shown, shown.contains("配电室安全操作"));
        assertTrue(shown, shown.contains("安全月专题"));
        assertTrue(TbcSharedpreferences.get("search_history", "").contains("安全"));
    }

    /** The study tab's search box opened and the keyword searched, as the user types it. */
    static SearchMainActivity searchFor(IndexActivity index, String keyword) throws InterruptedException {
        index.findViewById(R.id.index_study_radio_btn).performClick();
        index.findViewById(R.id.tv_study_search).performClick();
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, nextPage(index)).setup().get();
        EditText input = search.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(search).setCurrentFocus(input); // the user types in it
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The page that the results' "view more" row (under three of five rows) opens. */
    static Intent viewMore(SearchMainActivity search) throws InterruptedException {
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        results.scrollToPosition(4); // three rows, then the row under them
        await(() -> CourseScreens.text(results, "查看更多") != null);
        View more = CourseScreens.text(results, "查看更多");
        while (more.getParent() != results) {
            more = (View) more.getParent();
        }
        more.performClick();
        return nextPage(search);
    }
}
