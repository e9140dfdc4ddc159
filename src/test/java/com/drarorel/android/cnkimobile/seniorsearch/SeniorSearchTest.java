/*
 * Tests the advanced search. openAdvanced reaches it through the search screen, started with
 * "parallel", and that screen's advanced button. The tests fill condition rows of the ListLayout,
 * press search, open the result screen from its intent and wait for its list adapter. One test
 * saves a search pattern while signed in, checks that the server's array for the token grows by
 * one, and checks that reopening the screen shows the new count. Another calls SeniorSearchData
 * directly with a Handler that keeps the reply. tearDown stops the PreService that SearchTest
 * started, the server and the database session.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.SeniorSearchData;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.MainActivityTest;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.activity.SearchTest;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarorel.android.cnkimobile.searchpattern.SearchPatternManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        // Checks that the button leads to the advanced screen before that screen is built from the
        // intent.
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
        // The count must exceed one, because the footer alone already counts as one.
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // one article and the list's footer
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cache-aware graph traversal", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void foreignLiteratureListsTheForeignArticlesOfTheSearch() throws Exception {
        SeniorSearchActivity screen = openAdvanced();
        ListLayout conditions = (ListLayout) screen.findViewById(R.id.list_conditions);
        ((EditText) conditions.getChildAt(0).findViewById(R.id.search_condition_content)).setText("Sorting networks revisited");
        screen.findViewById(R.id.search_senior_btn_search).performClick();
        SeniorSearchResultActivity results = ReaderStart.open(SeniorSearchResultActivity.class, ReaderStart.nextScreen(screen));

        // 外文文献 of the results' switch
        results.findViewById(R.id.search_en_search).performClick();
        final ListView list = (ListView) results.findViewById(R.id.listview);
        ReaderStart.waitFor(() -> list.getAdapter().getCount() > 1);
        // One foreign article and the footer.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sorting networks revisited", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSavedPatternIsKeptAndReadBack() throws Exception {
        Search_Activity search = SearchTest.openSearch("parallel");
        // the reader's user signs in (an article's favourite asks for it)
        CheckLiteratureType.checkType(search, "JSJX201902001", "CJFD");
        final Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class,
                ReaderStart.nextScreen(search));
        ReaderStart.waitFor(() -> article.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
        MainActivityTest.signIn(article, "secret1");

        search.findViewById(R.id.senior_search).performClick();
        SeniorSearchActivity screen = ReaderStart.open(SeniorSearchActivity.class, ReaderStart.nextScreen(search));
        ListLayout conditions = (ListLayout) screen.findViewById(R.id.list_conditions);
        ((EditText) conditions.getChildAt(0).findViewById(R.id.search_condition_content)).setText("graph");
        // the user's saved patterns, downloaded as the screen starts, are counted once their count shows
        final View shown = screen.findViewById(R.id.senior_search_pattern_count);
        ReaderStart.waitFor(() -> shown.getVisibility() == View.VISIBLE);
        // The count is read only after it shows, so it includes the patterns downloaded from the
        // server.
        final int before = SearchPatternManager.INSTANCE.getSearchPattern().getCount();
        screen.findViewById(R.id.search_senior_btn_subsribe).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.seniorsearch_pattern_name)).setText("graphs");
        window.getContentView().findViewById(R.id.seniorsearch_pattern_done).performClick();

        // The live server-side array for the token, so that the wait sees the entry appended by
        // the save.
        final JsonArray patterns = StubServer.data("reader_person").getAsJsonObject("patterns").getAsJsonArray(TOKEN);
        try {
            ReaderStart.waitFor(() -> patterns.size() == before + 1);
            // The new pattern is appended at index before, and its "formal" holds the name typed
            // into the popup.
            JsonObject kept = patterns.get(before).getAsJsonObject();
            assertEquals("graphs", kept.get("formal").getAsString());

            // the advanced search opened again reads the user's patterns back
            search.findViewById(R.id.senior_search).performClick();
            SeniorSearchActivity again = ReaderStart.open(SeniorSearchActivity.class, ReaderStart.nextScreen(search));
            final TextView count = (TextView) again.findViewById(R.id.senior_search_pattern_count);
            ReaderStart.waitFor(() -> count.getVisibility() == View.VISIBLE);
            // With two patterns saved before, for example, the count reads "Saved patterns: 3".
            assertEquals("Saved patterns: " + (before + 1), count.getText().toString());
        } finally {
            // Runs even when an assertion fails. It removes every appended entry, so the shared
            // array returns to its earlier size.
            while (patterns.size() > before) {
                patterns.remove(patterns.size() - 1);
            }
        }
    }

    private static final String TOKEN = "token-13800000001";

    @Test
    public void conditionsJoinedByOrListTheLiteratureOfEither() throws Exception {
        SeniorSearchActivity screen = openAdvanced();
        ListLayout conditions = (ListLayout) screen.findViewById(R.id.list_conditions);
        ((EditText) conditions.getChildAt(0).findViewById(R.id.search_condition_content)).setText("Cache-aware graph traversal");
        // a second condition (its type: the author), joined to the first by the first's relation, chosen as 或者
        screen.findViewById(R.id.search_senior_btn_add).performClick();
        ((EditText) conditions.getChildAt(1).findViewById(R.id.search_condition_content)).setText("Zhao Lei");
        // The relation chooser on row 0 sets how row 0 joins row 1. It opens a popup list.
        conditions.getChildAt(0).findViewById(R.id.search_senior_relation_select).performClick();
        ListView relations = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView1);
        // Position 1 of the chooser is expected to be the "or" relation.
        assertEquals("或者", ((TextView) relations.getAdapter().getView(1, null, relations)
                .findViewById(R.id.general_popup_window_row_content)).getText().toString());
        // The popup list's listener reads only the position, so no row view is passed.
        relations.performItemClick(null, 1, 1);
        screen.findViewById(R.id.search_senior_btn_search).performClick();

        SeniorSearchResultActivity results = ReaderStart.open(SeniorSearchResultActivity.class, ReaderStart.nextScreen(screen));
        final ListView list = (ListView) results.findViewById(R.id.listview);
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Wang Fang's article and Zhao Lei's two, and the list's footer
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void anAdvancedSearchOfTheReferenceBooksStartsAtTheirFirstEntry() throws Exception {
        // A one-element array lets the anonymous handler store the reply where the lambda below
        // can read it.
        final String[] reply = new String[1];
        // Bound to the main looper, so handleMessage runs only when that looper delivers the
        // message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData().getString("result");
            }
        };
        // the first page of the reference books (CRFD), with no condition: all four entries
        SeniorSearchData.getSeniorLiteratureData(handler, "CRFD", "", 1, "", "");
        ReaderStart.waitFor(() -> reply[0] != null);
        // The reply's "result" is a JSON string, and its "Rows" array must hold all four entries.
        assertEquals(4, JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonArray("Rows").size());
    }
}
