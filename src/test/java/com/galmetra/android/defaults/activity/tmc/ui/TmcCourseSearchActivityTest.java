/*
 * Opens the course center, clicks its search button and builds the search screen from the intent
 * the center started. It then types a keyword, fires the keyboard's search action and checks the
 * two results and the first title. Pausing the screen must save the keyword under "HISTORYTABS".
 * setUp restarts the server and blanks that history first, so the saved value is exactly this one
 * keyword.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Searching the course center (its search button opens TmcCourseSearchActivity): a keyword finds
 * the courses whose title holds it, chosen or not, and is kept in the search history when the
 * screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class TmcCourseSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
        // Without blanking it, a keyword left by an earlier test would make the final equals check
        // fail.
        TbcSharedpreferences.save("HISTORYTABS", "");
    }

    @Test
    public void keywordFindsTheCoursesAndIsKept() throws Exception {
        TmcMainActivity center = Robolectric.buildActivity(TmcMainActivity.class).setup().get();
        center.findViewById(R.id.tmc_main_search_btn).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(TmcCourseSearchActivity.class.getName(), open.getComponent().getClassName());
        // Building from the started intent keeps whatever extras the center passed, and the
        // controller is kept so the test can pause the screen later.
        ActivityController<TmcCourseSearchActivity> screen = Robolectric.buildActivity(TmcCourseSearchActivity.class, open).setup();
        TmcCourseSearchActivity search = screen.get();

        EditText input = search.findViewById(R.id.tmc_search_edit);
        assertEquals("", input.getText().toString());  // the box starts empty
        input.setText("安全");
        // Sending IME_ACTION_SEARCH runs the same path as the search key on the keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.tmc_search_result_listview);
        // The result list is already visible right after the action, before its rows have arrived.
        assertEquals(View.VISIBLE, results.getVisibility());
        // Two courses hold the keyword in their titles.
        TmcPartServer.rows(results, 2);
        View first = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
        assertEquals("安全生产微课", ((TextView) first.findViewById(R.id.tmc_main_optional_fragment_list_item_course_title)).getText().toString());
        // The history is written when the screen is paused, so it is checked only after this call.
        screen.pause();
        assertEquals("安全", TbcSharedpreferences.get("HISTORYTABS", ""));
    }
}
