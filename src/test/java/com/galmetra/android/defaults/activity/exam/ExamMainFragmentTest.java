package com.galmetra.android.defaults.activity.exam;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.exam.StartLogin;

/**
 * The index's exam tab: the user's unfinished exams from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamMainFragmentTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    private static int exams(ListView list) {
        int exams = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            exams += list.getItemAtPosition(i) instanceof ExamInfo ? 1 : 0;
        }
        return exams;
    }

    @Test
    public void theExamTabListsTheUnfinishedExams() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((RadioButton) index.findViewById(R.id.index_coop_radio_btn)).setChecked(true);
        View tab = null;
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof ExamMainFragment ? fragment.getView() : tab;
        }
        ListView list = tab.findViewById(R.id.ems_exam_center_list_view);
        AppStart.waitFor(() -> exams(list) == 2);
        assertEquals(2, exams(list));
        assertEquals("2026年安规普考", ((ExamInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getExamName());
    }
}
