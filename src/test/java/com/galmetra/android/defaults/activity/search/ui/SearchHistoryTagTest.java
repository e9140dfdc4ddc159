/*
 * Stores a search history before the page opens, then checks three things: the tag cloud shows the
 * stored keywords in their stored order, tapping a tag fills the keyword field and runs the
 * search, and the stored history stays exactly as it was.
 */
package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search history (SearchMainActivity's TagCloudView, from the study tab's search box): the
 * kept keywords show as tags, newest first, and a tag searches again without changing the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTagTest {

    /**
     * The history is stored as a JSON array string; its first entry is expected as the first tag,
     * and the last assert compares the whole string.
     */
    private static final String HISTORY = "[\"变电\",\"安全\"]";

    @Rule
    public final AppStart.Started start = new AppStart.Started("search_history");

    /**
     * JUnit applies the rule, which is given the same key, before this method, so the stored value
     * is in place before the activity is built.
     */
    @Before
    public void setUp() throws Exception {
        TbcSharedpreferences.save("search_history", HISTORY);
    }

    @Test
    public void aHistoryTagSearchesItsKeywordAgain() throws Exception {
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, start.fromStudyTab(R.id.tv_study_search)).setup().get();

        TagCloudView tags = search.findViewById(R.id.search_main_history_tag);
        assertEquals(2, tags.getChildCount());
        assertEquals("变电", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping the second tag rather than the first shows that searching a keyword already in
        // the history does not move it to the front.
        tags.getChildAt(1).performClick();

        assertEquals("安全", ((EditText) search.findViewById(R.id.search_main_keyword_edittext)).getText().toString());
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        String shown = SearchMainActivityTest.shown(results);
        assertTrue(shown, shown.contains("配电室安全操作"));
        // Equality with the stored string shows that a search started from a tag neither adds nor
        // reorders entries.
        assertEquals(HISTORY, TbcSharedpreferences.get("search_history", ""));
    }
}
