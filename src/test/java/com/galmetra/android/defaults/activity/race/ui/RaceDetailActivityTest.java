package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * A race's detail as the user opens it after the start: the exercise centre's tile, then the
     * race's row (its place in the list), once its first category shows.
     */
    static RaceDetailActivity fromTile(AppStart.Started start, int row, String category) throws Exception {
        RaceMainActivity page = Robolectric.buildActivity(RaceMainActivity.class, start.tile("练习中心")).setup().get();
        RecyclerView list = page.findViewById(R.id.race_center_recycle_view);
        AppStart.waitFor(() -> list.getAdapter() != null);
        StartLogin.row(list, row).findViewById(R.id.race_vertical_item_img).performClick();
        RaceDetailActivity detail = Robolectric.buildActivity(RaceDetailActivity.class, AppStart.nextPage(page)).setup().get();
        TextView shown = detail.findViewById(R.id.race_detail_classification_btn);
        AppStart.waitFor(() -> category.contentEquals(shown.getText()));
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
