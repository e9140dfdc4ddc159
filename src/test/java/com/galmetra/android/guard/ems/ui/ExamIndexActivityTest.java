/*
 * Drives ExamIndexActivity under Robolectric from the intent that the started app gives for its
 * tile, then checks the list it loads and the screens and filters reached from it. The list fills
 * asynchronously, so each check first polls with AppStart.waitFor on the adapter and on a count of
 * ExamInfo items, which leaves header rows out. Item positions are offset by the list's header
 * count before an item is read or clicked. The filter test picks range position 2, then range
 * position 0 again before picking major position 11.
 */
package com.galmetra.android.guard.ems.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;

/**
 * The user's exams, opened from the my-exams tile after the start: the unfinished exams come from
 * the server stand-in; a tapped exam opens its entrance, which shows the exam and the way in; the
 * range and the major chosen filter the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamIndexActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Resolves the tile labelled 我的考试 to its intent, checks that the intent targets
     * ExamIndexActivity and builds the activity from it; setup takes it through create, start and
     * resume so its views exist before any lookup.
     */
    private ExamIndexActivity fromTile() throws Exception {
        Intent opened = start.tile("我的考试");
        assertEquals(ExamIndexActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ExamIndexActivity.class, opened).setup().get();
    }

    @Test
    public void theTileListsTheExamsAndARowOpensItsEntrance() throws Exception {
        ExamIndexActivity page = fromTile();
        ListView list = page.findViewById(R.id.ems_exam_center_list_view);
        // The adapter null check must come first, because countExams reads the adapter without
        // checking it.
        AppStart.waitFor(() -> list.getAdapter() != null && countExams(list) == 2);
        StartLogin.layOut(list);
        // ListView positions count header views before data, so with one header the first exam
        // sits at position 1.
        int first = list.getHeaderViewsCount();
        assertEquals(2, countExams(list));
        assertEquals("2026年安规普考", ((ExamInfo) list.getItemAtPosition(first)).getExamName());

        // getChildAt indexes the child views laid out on screen, which match adapter positions
        // only while the list is scrolled to its top, as it is right after loading.
        View row = list.getChildAt(first);
        list.performItemClick(row, first, list.getItemIdAtPosition(first));
        // The click starts the entrance through an intent that the page's shadow records; the
        // entrance is built from that intent, so it gets whatever exam the row put into it.
        ExamEntranceActivity entrance = Robolectric.buildActivity(ExamEntranceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Button enter = entrance.findViewById(R.id.exam_entrance_btn);
        AppStart.waitFor(() -> "进入考试".contentEquals(enter.getText()));
        assertEquals("进入考试", enter.getText().toString());
        assertEquals("2026年安规普考", ((TextView) entrance.findViewById(R.id.exam_enter_tittle)).getText().toString());
        assertEquals("60分钟", ((TextView) entrance.findViewById(R.id.exam_entrance_duration)).getText().toString());
    }

    @Test
    public void theRangeAndTheMajorChosenFilterTheExams() throws Exception {
        ExamIndexActivity page = fromTile();
        ListView list = page.findViewById(R.id.ems_exam_center_list_view);
        AppStart.waitFor(() -> list.getAdapter() != null && countExams(list) == 2);
        page.findViewById(R.id.exam_location_img).performClick();
        ListView ranges = page.findViewById(R.id.exam_listview_company);
        // No view is passed, so this works only while the range list's click handling uses the
        // position alone.
        ranges.performItemClick(null, 2, 2);
        page.findViewById(R.id.exam_range_button).performClick();
        AppStart.waitFor(() -> list.getAdapter() != null && countExams(list) == 1
                && "配电运维抽考".equals(((ExamInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getExamName()));

        page.findViewById(R.id.exam_location_img).performClick();
        ranges.performItemClick(null, 0, 0);
        page.findViewById(R.id.exam_major_img).performClick();
        ListView majors = page.findViewById(R.id.exam_listview_major);
        majors.performItemClick(null, 11, 11);
        page.findViewById(R.id.exam_major_button).performClick();
        AppStart.waitFor(() -> list.getAdapter() != null && countExams(list) == 1
                && "2026年安规普考".equals(((ExamInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getExamName()));
        // the back key clears the filters, which outlive the screen
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Checks every adapter position, headers included, and counts only the ExamInfo items; with
     * one header and two exams the adapter holds three items and this returns 2.
     */
    private static int countExams(ListView list) {
        int exams = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            exams += list.getItemAtPosition(i) instanceof ExamInfo ? 1 : 0;
        }
        return exams;
    }
}
