package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The reader's search, opened as the program opens it: MainActivity handed a word to look up
 * (from "cnkidict") opens Search_Activity, whose search lists the server's matching literature.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** The search screen MainActivity opens for a word handed to the reader. */
    static Search_Activity openSearch(String word) throws Exception {
        Intent intent = ReaderStart.readerIntent();
        intent.putExtra("from", MainActivity.CNKIDICT);
        intent.putExtra("searchWord", word);
        Intent search = ReaderStart.nextScreen(ReaderStart.openReader(intent));
        assertEquals(Search_Activity.class.getName(), search.getComponent().getClassName());
        return ReaderStart.open(Search_Activity.class, search);
    }

    /** The results of the search screen's search, waited for. */
    static Search_ResultActivity search(Search_Activity screen) throws Exception {
        screen.findViewById(R.id.search).performClick();
        Intent result = ReaderStart.nextScreen(screen);
        assertEquals(Search_ResultActivity.class.getName(), result.getComponent().getClassName());
        Search_ResultActivity results = ReaderStart.open(Search_ResultActivity.class, result);
        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return results;
    }

    private static View row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return row;
    }

    @Test
    public void aSearchListsTheMatchingLiterature() throws Exception {
        Search_ResultActivity results = search(openSearch("parallel"));

        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // one article and the list's footer
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Parallel sorting on many-core processors",
                ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aResultOpensTheLiteraturesDetail() throws Exception {
        Search_ResultActivity results = search(openSearch("cache"));
        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        list.performItemClick(row(list, 0), 0, 0);

        Intent detail = ReaderStart.nextScreen(results);
        assertEquals(Literature_DetailNewActivity.class.getName(), detail.getComponent().getClassName());
        Literature_DetailNewActivity screen = ReaderStart.open(Literature_DetailNewActivity.class, detail);
        final TextView title = (TextView) screen.findViewById(R.id.title);
        ReaderStart.waitFor(() -> "Cache-aware graph traversal".equals(title.getText().toString()));
        assertEquals("Cache-aware graph traversal", title.getText().toString());
    }
}
