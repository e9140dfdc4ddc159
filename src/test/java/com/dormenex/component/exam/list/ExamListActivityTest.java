package com.dormenex.component.exam.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.home.application.PxbAllModuleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    @Test
    public void opensFromTheModuleGridAndListsTheExamsToTake() {
        // The PXB module grid (all modules), where the app opens the exams from.
        PxbAllModuleActivity modules = Robolectric.buildActivity(PxbAllModuleActivity.class).setup().get();
        RecyclerView grid = modules.findViewById(R.id.pxb_recycler_view);
        // Every module but the "all modules" one.
        waitFor(() -> grid.getChildCount() == 2);
        View exams = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.pxb_home_tv_module_name);
            if ("在线考试".contentEquals(name.getText())) {
                exams = grid.getChildAt(i);
            }
        }
        exams.performClick();
        Intent intent = shadowOf(modules).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), intent.getComponent().getClassName());

        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class, intent).setup().get();
        Fragment toTake = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = toTake.getView().findViewById(R.id.pxb_recycler_view);
        waitFor(() -> list.getChildCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("2020年安全生产知识考试", ((TextView) row.findViewById(R.id.exam_list_tv_title)).getText().toString());
        assertEquals("进入考试", ((TextView) row.findViewById(R.id.exam_list_bt_launch)).getText().toString());
    }
}
