package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.exam.StartLogin;

/**
 * A race's detail as the index opens it for a pushed exercise (its id only): the project and its
 * categories come from the server stand-in; a project that is not the user's closes the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceDetailActivityTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    /** The race ex1's detail as the index opens it for a push, once its categories show. */
    static RaceDetailActivity opened() throws Exception {
        RaceDetailActivity detail = StartLogin.pushed("EXERCISE", "ex1", RaceDetailActivity.class);
        TextView category = detail.findViewById(R.id.race_detail_classification_btn);
        AppStart.waitFor(() -> "安规题库".contentEquals(category.getText()));
        return detail;
    }

    @Test
    public void aPushedExerciseShowsItsProjectAndCategories() throws Exception {
        RaceDetailActivity detail = opened();
        assertEquals("安全规程竞赛", ((TextView) detail.findViewById(R.id.race_detail_title)).getText().toString());
        assertEquals("安规题库", ((TextView) detail.findViewById(R.id.race_detail_classification_btn)).getText().toString());
    }

    @Test
    public void aProjectThatIsNotTheUsersClosesTheDetail() throws Exception {
        RaceDetailActivity detail = StartLogin.pushed("EXERCISE", "ex9", RaceDetailActivity.class);
        AppStart.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("您不需要参加该练习", ShadowToast.getTextOfLatestToast());
    }
}
