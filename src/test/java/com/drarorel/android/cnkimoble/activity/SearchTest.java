/*
 * Robolectric tests that walk the reader's search from its start to the screens it opens, against
 * a local StubServer that each test starts in setUp. Each test hands MainActivity a word with the
 * "from" extra set to CNKIDICT, follows the screen it starts to Search_Activity, searches, and
 * builds Search_ResultActivity, then waits on list adapters that fill from the server's answers.
 * Robolectric only records the activities and services a screen starts, so every next screen is
 * built from the recorded intent and opened through ReaderStart. The PreService that openSearch
 * creates is kept in a static field, and tearDown destroys it before ReaderStart.stop resets the
 * shared sign-in and server state.
 */
package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.search.tranass.TranSentenceActivity;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * The reader's search, opened as the program opens it: MainActivity handed a word to look up
 * (from "cnkidict") opens Search_Activity, whose search lists the server's matching literature.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Started again in each setUp, and handed to ReaderStart.stop in tearDown, which closes the
     * opened screens and stops it.
     */
    private StubServer server;

    /** The reader's PreService, which MainActivity starts (Robolectric records the start; the test creates it as the device would). */
    private static ServiceController<PreService> preService;

    @Before
    public void setUp() throws Exception {
        // This runs the app's start up to IndexActivity and points the reader's addresses at this
        // server's port, so it has to come before any screen is opened.
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        // ReaderStart.stop only destroys services in its own list, and openSearch keeps its
        // PreService here, so it is destroyed separately first.
        stopPreService();
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** Destroys the PreService that openSearch created. */
    public static void stopPreService() {
        // A call when openSearch found no PreService start, or a second call, does nothing,
        // because the field is nulled after the destroy.
        if (preService != null) {
            preService.destroy();
            preService = null;
        }
    }

    /** The search screen MainActivity opens for a word handed to the reader. */
    public static Search_Activity openSearch(String word) throws Exception {
        Intent intent = ReaderStart.readerIntent();
        // Together with searchWord, this makes MainActivity start Search_Activity for the word,
        // which is checked after nextScreen.
        intent.putExtra("from", MainActivity.CNKIDICT);
        intent.putExtra("searchWord", word);
        MainActivity main = ReaderStart.openReader(intent);
        Intent started;
        // The loop empties the recorded service starts, and each PreService start it meets is
        // created from its own intent; the field keeps the last one.
        while ((started = shadowOf(main).getNextStartedService()) != null) {
            if (PreService.class.getName().equals(started.getComponent().getClassName())) {
                // create() runs the service's onCreate, as the device would once it starts the
                // service.
                preService = Robolectric.buildService(PreService.class, started).create();
            }
        }
        // nextScreen polls up to 100 times, 50 ms apart, passing over activities of other
        // packages, and returns null if none comes, so the next line then fails with a
        // NullPointerException.
        Intent search = ReaderStart.nextScreen(main);
        assertEquals(Search_Activity.class.getName(), search.getComponent().getClassName());
        // Opened through ReaderStart so it is recorded and closed in tearDown, last first.
        return ReaderStart.open(Search_Activity.class, search);
    }

    /** The results of the search screen's search, waited for. */
    static Search_ResultActivity search(Search_Activity screen) throws Exception {
        // The click only records the start of Search_ResultActivity; the screen is built from that
        // intent below.
        screen.findViewById(R.id.search).performClick();
        Intent result = ReaderStart.nextScreen(screen);
        assertEquals(Search_ResultActivity.class.getName(), result.getComponent().getClassName());
        Search_ResultActivity results = ReaderStart.open(Search_ResultActivity.class, result);
        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // The count includes the list's footer, so more than one row means at least one result
        // arrived; waitFor returns quietly after ten seconds, so the callers' assertions decide.
        ReaderStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return results;
    }

    /** 中文文献 of an English word, which opens on 外文文献 (no foreign article holds the words of these tests). */
    static Search_ResultActivity chinese(Search_Activity screen) throws Exception {
        // An English word first searches 外文文献. Waiting for its empty message before the switch
        // means that answer is already in, so the rows counted below are the 中文文献 search's.
        screen.findViewById(R.id.search).performClick();
        Search_ResultActivity results = ReaderStart.open(Search_ResultActivity.class, ReaderStart.nextScreen(screen));
        ReaderStart.waitFor(() -> nothingFound(results));
        results.findViewById(R.id.search_cn_search).performClick();
        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // There is no null check here, unlike search(), because the adapter is set once the first
        // search has answered.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() > 1);
        return results;
    }

    /** Whether the results show 没有找到结果 over the list. */
    private static boolean nothingFound(Search_ResultActivity results) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. Only
        // the first match is checked, and isShown is false if it or any parent is hidden.
        results.findViewById(R.id.frameLayout).findViewsWithText(found, "没有找到结果", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so the row is not
        // the one on screen; it is read for its texts or passed as the clicked view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aSearchListsTheMatchingLiterature() throws Exception {
        // "parallel" is English, so chinese() switches to 中文文献, where the server holds one
        // matching article.
        Search_ResultActivity results = chinese(openSearch("parallel"));

        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // one article and the list's footer
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Parallel sorting on many-core processors",
                ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aChineseWordListsTheChineseLiteratureAndOneOpensItsDetail() throws Exception {
        // A Chinese word opens straight on Chinese results, so search() is used without a switch.
        Search_ResultActivity results = search(openSearch("并行排序"));
        assertTrue(results.findViewById(R.id.search_literature_cn_en).isShown());
        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // Position 0 and id 0 reach the list's item click listener, which starts the detail
        // screen.
        list.performItemClick(row(list, 0), 0, 0);

        Intent detail = ReaderStart.nextScreen(results);
        assertEquals(Literature_DetailNewActivity.class.getName(), detail.getComponent().getClassName());
        Literature_DetailNewActivity screen = ReaderStart.open(Literature_DetailNewActivity.class, detail);
        final TextView title = (TextView) screen.findViewById(R.id.title);
        // The title is filled when the detail answer arrives; the assert after the wait gives a
        // readable failure if it times out.
        ReaderStart.waitFor(() -> "并行排序算法研究".equals(title.getText().toString()));
        assertEquals("并行排序算法研究", title.getText().toString());
    }

    @Test
    public void anEnglishWordListsTheForeignArticlesThatMatchIt() throws Exception {
        Search_ResultActivity results = search(openSearch("networks"));
        // an English word opens on 外文文献 of the switch
        assertTrue(results.findViewById(R.id.search_en_search).isShown());
        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // The row is rebuilt on every call, so the Callable reads whatever the adapter holds after
        // each switch or new search.
        final Callable<String> first = () -> ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sorting networks revisited", first.call());

        // 中文文献 holds no such article; 外文文献 lists it again
        results.findViewById(R.id.search_cn_search).performClick();
        ReaderStart.waitFor(() -> nothingFound(results));
        results.findViewById(R.id.search_en_search).performClick();
        // Two rows are the one foreign article and the footer.
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sorting networks revisited", first.call());
        assertFalse(nothingFound(results));

        ((EditText) results.findViewById(R.id.edit_search)).setText("comparator");
        // The new word is searched within the results screen, so no screen is started; the wait
        // watches the first title change.
        results.findViewById(R.id.search).performClick();
        // startsWith keeps the wait from ending on the earlier search's "Sorting networks
        // revisited".
        ReaderStart.waitFor(() -> first.call().startsWith("A low-power"));
        assertEquals("A low-power comparator for sorting hardware", first.call());
        list.performItemClick(row(list, 0), 0, 0);

        Intent detail = ReaderStart.nextScreen(results);
        assertEquals(ForeignDetailActivity.class.getName(), detail.getComponent().getClassName());
        ForeignDetailActivity screen = ReaderStart.open(ForeignDetailActivity.class, detail);
        final TextView title = (TextView) screen.findViewById(R.id.title);
        ReaderStart.waitFor(() -> "A low-power comparator for sorting hardware".equals(title.getText().toString()));
        assertEquals("Journal of Circuit Design", ((TextView) screen.findViewById(R.id.book_title)).getText().toString());
    }

    @Test
    public void typingInTheResultsBoxShowsTheServersSuggestionsAndOneIsSearched() throws Exception {
        Search_ResultActivity results = chinese(openSearch("cache"));
        ((EditText) results.findViewById(R.id.edit_search)).setText("para");

        // the suggestion layer over the results lists the server's words that begin with the text
        ViewGroup layer = (ViewGroup) results.findViewById(R.id.rl_relative_view);
        // Child 1 of the layer is the suggestion view laid over the results, and the last
        // assertion expects it gone once a suggestion is chosen.
        final ListView suggestions = (ListView) layer.getChildAt(1).findViewById(R.id.listview);
        // The server holds two words starting with "para"; the second is "parallel computing".
        ReaderStart.waitFor(() -> suggestions.getAdapter().getCount() == 2);
        assertEquals(2, suggestions.getAdapter().getCount());
        assertEquals("parallel computing", ((TextView) row(suggestions, 1).findViewById(R.id.tv)).getText().toString());

        // choosing one searches it (in 外文文献, as an English word; then 中文文献)
        suggestions.performItemClick(row(suggestions, 0), 0, 0);
        // The chosen word is English, so it is first searched in 外文文献, where nothing matches.
        ReaderStart.waitFor(() -> nothingFound(results));
        results.findViewById(R.id.search_cn_search).performClick();
        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        final Callable<String> first = () -> ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString();
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 2 && first.call().startsWith("Parallel"));
        assertEquals("Parallel sorting on many-core processors", first.call());
        // One child left means the suggestion view was removed from the layer after the choice.
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void typedTextWithASpaceShowsTheServersSuggestions() throws Exception {
        Search_ResultActivity results = chinese(openSearch("cache"));
        ((EditText) results.findViewById(R.id.edit_search)).setText("parallel c");
        ViewGroup layer = (ViewGroup) results.findViewById(R.id.rl_relative_view);
        final ListView suggestions = (ListView) layer.getChildAt(1).findViewById(R.id.listview);
        // With the space, only the word starting with "parallel c" is offered, so the list holds
        // one row.
        ReaderStart.waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("parallel computing", ((TextView) row(suggestions, 0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void theTranslationTabListsTheWordsTranslationsWithExamples() throws Exception {
        Search_Activity screen = openSearch("parallel");
        // the tabs as the config lists them: Literature, Journal, Tranass (and the hidden foreign one)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrolltab)).getChildAt(0)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        screen.findViewById(R.id.search).performClick();
        Intent result = ReaderStart.nextScreen(screen);
        Search_ResultActivity results = ReaderStart.open(Search_ResultActivity.class, result);

        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // the word's header, two translations with their examples, the footer of more and related words
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
        View first = row(list, 1);
        assertEquals("并行", ((TextView) first.findViewById(R.id.tv_tranass_result_word)).getText().toString());
        TextView example = (TextView) ((ViewGroup) first.findViewById(R.id.ll_tranass_result_examples)).getChildAt(0);
        // Each example shows the English sentence and its Chinese one, joined by a newline.
        assertEquals("Parallel sorting scales with the cores.\n并行排序随核数扩展。", example.getText().toString());
    }

    @Test
    public void aTranslationOpensItsSentencePairs() throws Exception {
        Search_Activity screen = openSearch("parallel");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrolltab)).getChildAt(0)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        screen.findViewById(R.id.search).performClick();
        Search_ResultActivity results = ReaderStart.open(Search_ResultActivity.class, ReaderStart.nextScreen(screen));
        final ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        ReaderStart.waitFor(() -> list.getAdapter().getCount() == 4);
        // The click goes on the translation's word view, not on the row, and that view starts
        // TranSentenceActivity.
        row(list, 1).findViewById(R.id.tv_tranass_result_word).performClick();

        Intent sentences = ReaderStart.nextScreen(results);
        assertEquals(TranSentenceActivity.class.getName(), sentences.getComponent().getClassName());
        TranSentenceActivity pairs = ReaderStart.open(TranSentenceActivity.class, sentences);
        final ListView pairList = (ListView) pairs.findViewById(R.id.layout_diglossia_list);
        // More than one row is required, in the same way search() requires it.
        ReaderStart.waitFor(() -> pairList.getAdapter() != null && pairList.getAdapter().getCount() > 1);
        View pair = pairList.getAdapter().getView(0, null, pairList);
        assertEquals("Parallel sorting scales with the cores.",
                ((TextView) pair.findViewById(R.id.english_example)).getText().toString());
    }

    @Test
    public void aHotWordOfTheServerIsSearched() throws Exception {
        Search_Activity screen = openSearch("parallel");
        final ListView hot = (ListView) screen.findViewById(R.id.listview_hot);
        // The hot words come from the server, which holds two.
        ReaderStart.waitFor(() -> hot.getAdapter().getCount() == 2);
        assertEquals(2, hot.getAdapter().getCount());
        hot.performItemClick(row(hot, 0), 0, 0);
        Intent result = ReaderStart.nextScreen(screen);
        assertEquals(Search_ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen gets the clicked hot word in the "search" extra, compared here with
        // the adapter's first item.
        assertEquals(hot.getAdapter().getItem(0), result.getStringExtra("search"));
    }

    @Test
    public void aSearchedWordWithAHyphenStaysOneWordOfTheHistory() throws Exception {
        // The hyphen checks that the word is kept whole in the history rather than split.
        Search_Activity screen = openSearch("many-core");
        screen.findViewById(R.id.search).performClick();
        assertEquals(Search_ResultActivity.class.getName(), ReaderStart.nextScreen(screen).getComponent().getClassName());
        // the search screen opened again lists the word as it was searched
        stopPreService();
        // The second search screen reads the history that the first search wrote, and holds only
        // "many-core".
        ListView history = (ListView) openSearch("parallel").findViewById(R.id.listview_record);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("many-core", history.getAdapter().getItem(0));
    }

    @Test
    public void theResultsArrowListsTheTypesToChooseFrom() throws Exception {
        Search_ResultActivity results = chinese(openSearch("parallel"));
        results.findViewById(R.id.arrow_down).performClick();
        // The popup is found through the application's shadow, which records the last PopupWindow
        // shown.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(types.isShowing());
        GridView grid = (GridView) types.getContentView().findViewById(R.id.pw_gridview);
        assertEquals("Literature", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void theResultCountShowsAsATip() throws Exception {
        Search_Activity screen = openSearch("graph");
        // PreService loads the tips the server's error-code config holds
        ReaderStart.waitFor(() -> TipManager.getInstance().isContainsCode("-10069"));
        chinese(screen);
        // The single "graph" article makes the results show this count through the tip as a toast.
        assertEquals("1 results found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTipWithoutTextInTheLanguageShowsNothing() throws Exception {
        // The server answers from this JSON, so blanking the English text changes what this test's
        // PreService loads; the finally puts the text back for later tests.
        JsonObject tip = StubServer.data("reader").getAsJsonObject("errcode").getAsJsonObject("errorcode")
                .getAsJsonObject("-10069");
        String text = tip.get("en").getAsString();
        tip.addProperty("en", "");
        // (a table an earlier test loaded is dropped: the server's is waited for)
        TipManager.getInstance().getTips("{}");
        try {
            Search_Activity screen = openSearch("graph");
            ReaderStart.waitFor(() -> TipManager.getInstance().isContainsCode("-10069"));
            chinese(screen);
            // No toast text means no toast was shown in this test.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            tip.addProperty("en", text);
        }
    }

    @Test
    public void aResultWithoutATypeIsListedWithItsTitle() throws Exception {
        Search_ResultActivity results = chinese(openSearch("parallel"));
        ListView list = (ListView) results.findViewById(R.id.listview_search_result);
        // the article as an answer without its type would give it
        ((SearchResultBean) list.getAdapter().getItem(0)).setType(null);
        assertEquals("Parallel sorting on many-core processors",
                ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }
}
