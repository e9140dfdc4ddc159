/*
 * Runs the reading screen's text search end to end: each test opens the reader with a downloaded
 * three-page document, opens the search screen, types a keyword and reads the result list. The
 * first test follows a hit back to the reading screen through the activity result. The second
 * checks the empty-keyword tip and that a new search replaces the earlier rows. setUp starts the
 * server for each test, and tearDown removes the test book and releases the database session so
 * the next test starts without it.
 */
package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import stub.server.StubServer;

/**
 * The reading screen's text search: a document opened from the reader's data library is searched
 * for a word of its text (the stand-in renderer reads the file as text, pages split at form feeds).
 */
@RunWith(RobolectricTestRunner.class)
public class TextSearchTest {

    /**
     * The form feeds split this into three pages: "merge" falls on pages 1 and 3, and "core" once
     * on each page (many-core, core, cores), which gives the hit counts asserted below.
     */
    private static final String TEXT = "Parallel sorting on many-core processors\nEach block is sorted by a merge network.\n"
            + "\fThe bitonic network runs on every core.\n"
            + "\fResults\nThe merge step scales with the cores.\n";

    private StubServer server;
    private final String id = "textsearchtest01";

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        // Takes the added document out of the library so the next test does not find it; this runs
        // even when a test fails.
        Books.GetBooksManager().remove(id);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** The reader opened from the app, a document of its data library opened in the reading screen. */
    private PageRender reading() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // The text's UTF-8 bytes become the file content, so the search sees exactly the lines of
        // TEXT.
        ReadingTest.addDownload(id, "text-search-test.caj", TEXT.getBytes("UTF-8"), 0);
        return ReaderStart.open(PageRender.class, ReadingTest.openFirstBook(main));
    }

    /**
     * Types the keyword, starts the search and waits until it has ended (the button reads "search" again and
     * the search thread is gone: the button stops a search while its thread runs).
     */
    private static ListView search(TextSearchActivity screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_search_text)).setText(keyword);
        final Button start = (Button) screen.findViewById(R.id.btn_text_search);
        start.performClick();
        // Waiting for both conditions keeps the list from being read while the search thread may
        // still be adding rows.
        ReaderStart.waitFor(() -> start.getText().toString().equals(screen.getString(R.string.text_search))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TextSearchActivity.TextSearchThread));
        ListView list = (ListView) screen.findViewById(R.id.lv_search_result_list);
        // A ListView creates its row views only when it is measured and laid out, so without this
        // getChildCount() stays 0. The 1080 by 1920 size holds every row here, so getChildAt
        // reaches each hit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * position is a child index, so it is valid only for rows created by the layout in search().
     */
    private static String row(ListView list, int position, int view) {
        return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
    }

    @Test
    public void aWordOfTheDocumentIsFoundAndItsHitOpensOnItsPage() throws Exception {
        PageRender pages = reading();
        // A freshly opened document starts on page 1, so the later turn to page 3 can only come
        // from the chosen hit.
        assertEquals(1, pages.getCurPage());
        ReadingTest.button(pages.findViewById(android.R.id.content), pages.getString(R.string.text_search)).performClick();
        // The request intent is replayed below so the reader receives the reply as it would from a
        // finished screen.
        ShadowActivity.IntentForResult request = shadowOf(pages).getNextStartedActivityForResult();
        assertEquals(TextSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        TextSearchActivity screen = ReaderStart.open(TextSearchActivity.class, request.intent);

        ListView list = search(screen, "merge");
        assertEquals("共2条结果", ((TextView) screen.findViewById(R.id.tv_search_result)).getText().toString());
        assertEquals(2, list.getChildCount());
        assertEquals("第1页", row(list, 0, R.id.search_result_page));
        assertEquals("Each block is sorted by a merge network.", row(list, 0, R.id.search_result_text));
        assertEquals("第3页", row(list, 1, R.id.search_result_page));
        assertEquals("The merge step scales with the cores.", row(list, 1, R.id.search_result_text));

        list.performItemClick(list.getChildAt(1), 1, 1);
        // the hit's place: page 3, its second line, the word's column (1/7200 inch, 1 inch margin)
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(3, result.getIntExtra("Page", 0));
        // "merge" starts after the four characters "The ", so X is the 7200 margin plus 4 × 600
        // units. Y is the margin plus one 1200-unit line, because the hit is on the page's second
        // line.
        assertEquals(7200 + 4 * 600, result.getIntExtra("X", 0));
        assertEquals(7200 + 1200, result.getIntExtra("Y", 0));
        // Handing the result back to the reader makes it turn to the hit's page.
        shadowOf(pages).receiveResult(request.intent, shadowOf(screen).getResultCode(), result);
        assertEquals(3, pages.getCurPage());
    }

    @Test
    public void aSearchNeedsAKeywordAndListsOnlyItsOwnHits() throws Exception {
        PageRender pages = reading();
        TextSearchActivity screen = ReaderStart.open(TextSearchActivity.class, new Intent(pages, TextSearchActivity.class));
        // the box as the screen opens: no keyword, so no search, only the tip
        screen.findViewById(R.id.btn_text_search).performClick();
        // The tip is the latest toast and the button still shows the search label, so no search
        // thread was started.
        assertEquals(screen.getString(R.string.text_input_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.text_search),
                ((Button) screen.findViewById(R.id.btn_text_search)).getText().toString());

        search(screen, "merge");
        // The second search replaces the first: three rows, all for "core", and none left from the
        // two "merge" hits.
        ListView list = search(screen, "core");
        assertEquals("共3条结果", ((TextView) screen.findViewById(R.id.tv_search_result)).getText().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("第1页", row(list, 0, R.id.search_result_page));
        assertEquals("第2页", row(list, 1, R.id.search_result_page));
        assertEquals("The merge step scales with the cores.", row(list, 2, R.id.search_result_text));
    }
}
