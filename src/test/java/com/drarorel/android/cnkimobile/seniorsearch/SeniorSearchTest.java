package com.drarorel.android.cnkimobile.seniorsearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.SearchTest;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Advanced search, opened from the search screen's "advanced" entry. */
@RunWith(RobolectricTestRunner.class)
public class SeniorSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        SearchTest.stopPreService();
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    private static SeniorSearchActivity openAdvanced() throws Exception {
        Search_Activity search = SearchTest.openSearch("parallel");
        search.findViewById(R.id.senior_search).performClick();
        Intent advanced = ReaderStart.nextScreen(search);
        assertEquals(SeniorSearchActivity.class.getName(), advanced.getComponent().getClassName());
        return ReaderStart.open(SeniorSearchActivity.class, advanced);
    }

    @Test
    public void anAdvancedSearchListsTheMatchingLiterature() throws Exception {
        SeniorSearchActivity screen = openAdvanced();
        ListLayout conditions = (ListLayout) screen.findViewById(R.id.list_conditions);
        // the first condition: the title, matched exactly (the row's default)
        ((EditText) conditions.getChildAt(0).findViewById(R.id.search_condition_content)).setText("Cache-aware graph traversal");
        screen.findViewById(R.id.search_senior_btn_search).performClick();

        Intent result = ReaderStart.nextScreen(screen);
        assertEquals(SeniorSearchResultActivity.class.getName(), result.getComponent().getClassName());
        SeniorSearchResultActivity results = ReaderStart.open(SeniorSearchResultActivity.class, result);
        final ListView list = (ListView) results.findViewById(R.id.listview);
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // one article and the list's footer
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cache-aware graph traversal", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
