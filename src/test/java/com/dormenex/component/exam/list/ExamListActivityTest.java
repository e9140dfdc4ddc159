/*
 * Opens the PXB module grid on the stub server's data and checks which screen each tile starts. It
 * then builds the exam list from the started intent and reads its to-take tab. Helpers wait for
 * the grid to fill, tap a tile by its label, and return the class name of the activity it started,
 * leaving the intent queued.
 */
package com.dormenex.component.exam.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.component.exercise.category.ExerciseCategoryActivity;
import com.dormenex.component.resource.ResourceCenterActivity;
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

    /** The PXB module grid (all modules), where the app opens the exams, exercises and resources from. */
    private static PxbAllModuleActivity moduleGrid() {
        PxbAllModuleActivity modules = Robolectric.buildActivity(PxbAllModuleActivity.class).setup().get();
        RecyclerView grid = modules.findViewById(R.id.pxb_recycler_view);
        // Every module but the "all modules" one.
        waitFor(() -> grid.getChildCount() == 4);
        return modules;
    }

    /** Taps the grid's tile of this name and answers the screen it starts. */
    private static String open(PxbAllModuleActivity modules, String name) {
        RecyclerView grid = modules.findViewById(R.id.pxb_recycler_view);
        // Taps every tile whose label matches; an unknown name taps none, and the peek below then
        // has nothing to read.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.pxb_home_tv_module_name)).getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        // peek leaves the intent queued, so a caller must take it before opening another tile.
        return shadowOf(modules).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theModuleGridOpensTheExercisesAndTheResources() {
        PxbAllModuleActivity modules = moduleGrid();
        assertEquals(ExerciseCategoryActivity.class.getName(), open(modules, "在线练习"));
        // Takes the exercises intent off the queue so the next peek sees the resources one.
        shadowOf(modules).getNextStartedActivity();
        assertEquals(ResourceCenterActivity.class.getName(), open(modules, "资料中心"));
    }

    @Test
    public void opensFromTheModuleGridAndListsTheExamsToTake() {
        PxbAllModuleActivity modules = moduleGrid();
        open(modules, "在线考试");
        Intent intent = shadowOf(modules).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), intent.getComponent().getClassName());

        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class, intent).setup().get();
        // Tab 0's fragment holds the exams to take.
        Fragment toTake = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = toTake.getView().findViewById(R.id.pxb_recycler_view);
        // The rows arrive from the server, so the list is polled until one is attached.
        waitFor(() -> list.getChildCount() > 0);

        // The adapter count is checked, not the child count, which only covers rows laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("2020年安全生产知识考试", ((TextView) row.findViewById(R.id.exam_list_tv_title)).getText().toString());
        assertEquals("进入考试", ((TextView) row.findViewById(R.id.exam_list_bt_launch)).getText().toString());
    }
}
