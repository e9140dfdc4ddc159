/*
 * Drives the race achievement page under Robolectric with the StubServer results: each test
 * reaches the page from a race detail, sometimes after sitting that race's mock exam first, then
 * reads the grade, outstanding or diligence tab. Tests that sit the exam add their results before
 * the page opens, so the page's counts include them. The one test that changes the StubServer data
 * puts the original mark back in a finally block, because the other tests in this class expect it.
 */
package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * A race's achievements, opened from its detail (from the exercise centre's tile): 我的成绩 shows the user's
 * best mark and the exams the user sat and passed; the outstanding list ranks each user's best mark
 * of the week or of the month (from the results on the server stand-in), with the user's own place;
 * the diligence list ranks the practice questions each user answered in the week or the month;
 * each tab's list shows its users.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceAchievementActivityTest {

    /**
     * Supplies the started app that fromTile opens the exercise centre from; JUnit builds a new
     * test instance, and so a new rule, for each test.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Opens the achievements of the first race in the exercise centre list, whose first category
     * is 安规题库.
     */
    private RaceAchievementActivity achievements() throws Exception {
        return achievements(RaceDetailActivityTest.fromTile(start, 0, "安规题库"));
    }

    /**
     * Taps the detail's achievement text and takes the page it starts; waiting until the fragment
     * manager holds at least one fragment makes sure the first tab's views exist before any
     * findViewById on them.
     */
    private static RaceAchievementActivity achievements(RaceDetailActivity detail) throws Exception {
        RaceAchievementActivity page = StartLogin.tap(detail, R.id.race_detail_achievement_text, RaceAchievementActivity.class);
        AppStart.waitFor(() -> page.getSupportFragmentManager().getFragments().size() > 0);
        return page;
    }

    @Test
    public void myGradeShowsTheUsersBestMarkAndTheirOwnExamsSatAndPassed() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.fromTile(start, 0, "安规题库");
        // a new result of 40, after the user's 86 and 58
        sitTheMockExam(detail);

        RaceAchievementActivity page = achievements(detail);
        TextView highest = page.findViewById(R.id.race_grade_oneself_history_highest_text);
        // The highest mark is filled in only after the page loads, so reading it before this wait
        // could give an empty string.
        AppStart.waitFor(() -> highest.getText().length() > 0);
        assertEquals("86", highest.getText().toString());
        // Three exams sat, 86, 58 and the new 40, of which only one counts as passed.
        assertEquals("1", ((TextView) page.findViewById(R.id.race_gradle_pass_exam_number_text)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.race_grade_totla_exam_number)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myGradeOnAPhoneBringsEachOfFiveResultsAndTheBestMarkIntoView() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.fromTile(start, 0, "安规题库");
        // Three sittings add three results of 40 to the two existing ones, giving the five history
        // rows checked below.
        for (int i = 0; i < 3; i++) {
            sitTheMockExam(detail);
        }
        RaceAchievementActivity page = achievements(detail);
        TextView highest = page.findViewById(R.id.race_grade_oneself_history_highest_text);
        AppStart.waitFor(() -> highest.getText().length() > 0);
        // Measuring and laying out the decor view at the full display size of the 360dp by 640dp
        // xhdpi configuration makes the list create its rows and gives every view a real height.
        View screen = page.getWindow().getDecorView();
        DisplayMetrics phone = page.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(phone.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(phone.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, phone.widthPixels, phone.heightPixels);
        ListView rows = page.findViewById(R.id.race_gradle_history_exam_listview);
        // All five results must exist as children, not only those that would fit before scrolling.
        assertEquals(5, rows.getChildCount());
        // Indexes 0 to 4 are the history rows and index 5 is the highest-mark text; each is asked
        // to scroll fully into view, then its visible rectangle must be non-empty and exactly as
        // tall as the view, so a view cut off at an edge fails.
        for (int i = 0; i <= 5; i++) {
            View shown = i < 5 ? rows.getChildAt(i) : highest;
            shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
            Rect seen = new Rect();
            assertTrue("row " + i, shown.getGlobalVisibleRect(seen) && shown.getHeight() > 0 && seen.height() == shown.getHeight());
        }
    }

    /** The race's mock exam sat from its detail: a result of 40 (its first question answered right), the grade screen let be. */
    private static void sitTheMockExam(RaceDetailActivity detail) throws Exception {
        // Each sitting goes from the detail to the exam page to the paper.
        RaceSimulatedMainActivity examPage = StartLogin.tap(detail, R.id.race_detail_simulated_self_test, RaceSimulatedMainActivity.class);
        RaceSimulatedExamActivity paper = StartLogin.tap(examPage, R.id.race_simulated_enter_test_btn, RaceSimulatedExamActivity.class);
        StartLogin.answerAndHandIn(paper);
        // Hand-in starts the grade screen asynchronously, so wait until its intent is queued;
        // taking it off the paper's queue leaves that screen unbuilt.
        AppStart.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        shadowOf(paper).getNextStartedActivity();
    }

    @Test
    public void theOutstandingListShowsTheUsersPlaceOfTheWeekAndTheMonth() throws Exception {
        RaceAchievementActivity page = achievements();

        ((RadioButton) page.findViewById(R.id.race_achievement_outstanding_list)).setChecked(true);
        TextView place = page.findViewById(R.id.race_outstanding_rank_number_text);
        TextView grade = page.findViewById(R.id.race_outstanding_oneself_exam_grade_text);
        // In the week the user's best of 86 ranks first.
        assertEquals("1", place.getText().toString());
        assertEquals("86", grade.getText().toString());

        // Over the month the same 86 ranks second, so another user has a higher monthly best.
        page.findViewById(R.id.race_outstanding_month_rank_layout).performClick();
        assertEquals("2", place.getText().toString());
        assertEquals("86", grade.getText().toString());
        StartLogin.showsAll(page, "李四");
    }

    @Test
    public void theOutstandingListShowsAMarkOf58As58() throws Exception {
        // The first examResults entry holds the 86 mark; it is the live JsonObject in the
        // StubServer data, so changing its objectiveScore changes what the page loads.
        JsonObject best = StubServer.data("exams").getAsJsonArray("examResults").get(0).getAsJsonObject();
        try {
            best.addProperty("objectiveScore", 58.0);
            RaceAchievementActivity page = achievements();
            ((RadioButton) page.findViewById(R.id.race_achievement_outstanding_list)).setChecked(true);
            // A mark of 58.0 must show as 58, with no decimal part, both in the user's own line
            // and in the first row of the ranking list.
            assertEquals("58", ((TextView) page.findViewById(R.id.race_outstanding_oneself_exam_grade_text)).getText().toString());
            ListView list = page.findViewById(R.id.race_outstanding_rank_list_view);
            assertEquals("58", ((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.race_outstanding_item_exam_grade_text)).getText().toString());
        } finally {
            // Restores 86 even when an assertion fails, since the other tests expect that best
            // mark.
            best.addProperty("objectiveScore", 86.0);
        }
    }

    @Test
    public void theDiligenceListCountsTheQuestionsPractisedInTheWeekAndTheMonth() throws Exception {
        RaceAchievementActivity page = achievements();
        ((RadioButton) page.findViewById(R.id.race_achievement_diligence_list)).setChecked(true);
        TextView place = page.findViewById(R.id.race_diligence_rank_number_text);
        TextView count = page.findViewById(R.id.race_diligence_oneself_exam_grade_text);
        // In the week the user has no place, and the week's ranking holds a single user.
        assertEquals("暂无", place.getText().toString());
        assertEquals(1, ((ListView) page.findViewById(R.id.race_diligence_rank_list_view)).getAdapter().getCount());

        page.findViewById(R.id.race_diligence_month_rank_layout).performClick();
        // Over the month the user answered 4 practice questions and ranks second.
        assertEquals("2", place.getText().toString());
        assertEquals("4", count.getText().toString());
        StartLogin.showsAll(page, "王五");
    }
}
