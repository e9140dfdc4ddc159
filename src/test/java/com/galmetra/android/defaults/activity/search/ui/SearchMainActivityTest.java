package com.galmetra.android.defaults.activity.search.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The global search that the study tab's search box opens (SearchMainActivity): the keyword finds
 * the courses and subjects that hold it, and is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started("search_history");

    @Test
    public void theKeywordFindsCoursesAndSubjectsAndIsKept() throws Exception {
        SearchMainActivity search = searchFor(start, "安全");
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        waitFor(() -> results.getAdapter() != null);

        assertEquals(View.VISIBLE, results.getVisibility());
        String shown = shown(results);
        assertTrue(shown, shown.contains("配电室安全操作"));
        assertTrue(shown, shown.contains("安全月专题"));
        assertTrue(shown, shown.contains("分类：电气安全") && shown.contains("学分：2.0"));
        assertTrue(TbcSharedpreferences.get("search_history", "").contains("安全"));
    }

    /** The texts of the results' rows, row after row. */
    static String shown(RecyclerView results) {
        String shown = "";
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            shown += CourseScreens.texts(CourseScreens.bindRow(results, i)) + "|";
        }
        return shown;
    }

    /** The study tab's search box opened and the keyword searched, as the user types it. */
    static SearchMainActivity searchFor(AppStart.Started start, String keyword) throws InterruptedException {
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, start.fromStudyTab(R.id.tv_study_search)).setup().get();
        EditText input = search.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(search).setCurrentFocus(input); // the user types in it
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The keyword searched and the results' "view more" row (under three of five rows) tapped: the page it opens. */
    static <T extends Activity> T viewMore(AppStart.Started start, String keyword, Class<T> page) throws InterruptedException {
        SearchMainActivity search = searchFor(start, keyword);
        RecyclerView results = search.findViewById(R.id.search_main_recycler_view);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        results.scrollToPosition(4); // three rows, then the row under them
        waitFor(() -> CourseScreens.text(results, "查看更多") != null);
        View more = CourseScreens.text(results, "查看更多");
        while (more.getParent() != results) {
            more = (View) more.getParent();
        }
        more.performClick();
        Intent opened = nextPage(search);
        assertEquals(page.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(page, opened).setup().get();
    }
}
