package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;

/**
 * A category's promote resources, opened from the race's detail: the courses and knowledge points
 * that the server stand-in holds for the category.
 */
@RunWith(RobolectricTestRunner.class)
public class RacePromoteMainActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    @Test
    public void thePromoteScreenShowsTheCategorysCoursesAndKnowledge() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.opened();
        RacePromoteMainActivity promote = StartLogin.tap(detail, R.id.race_detail_esoterica_promote_text, RacePromoteMainActivity.class);
        StartLogin.showsAll(promote, "安全规程精讲", "两票三制");
    }

    @Test
    public void aSectionThatOneSearchFoundNothingForShowsWhatTheNextSearchFinds() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.opened();
        RacePromoteMainActivity promote = StartLogin.tap(detail, R.id.race_detail_esoterica_promote_text, RacePromoteMainActivity.class);
        StartLogin.showsAll(promote, "安全规程精讲", "两票三制");
        View courses = promote.findViewById(R.id.race_promote_course_layout);
        View knowledge = promote.findViewById(R.id.race_promote_knowledge_layout);

        // no course's title holds 两票: the courses are hidden
        search(promote, "两票");
        AppStart.waitFor(() -> courses.getVisibility() == View.GONE);
        // the course's title holds 安全, no knowledge point's name does
        search(promote, "安全");
        AppStart.waitFor(() -> knowledge.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, courses.getVisibility());
    }

    /** The keyword typed in the search field and searched from the keyboard. */
    private static void search(RacePromoteMainActivity promote, String keyword) {
        View hint = promote.findViewById(R.id.race_search_hint_layout);
        if (hint.getVisibility() == View.VISIBLE) {
            hint.performClick();
        }
        EditText field = promote.findViewById(R.id.race_promote_search_edittext);
        // the field that the tap focused (Robolectric's activity keeps no focus of its own)
        shadowOf(promote).setCurrentFocus(field);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
