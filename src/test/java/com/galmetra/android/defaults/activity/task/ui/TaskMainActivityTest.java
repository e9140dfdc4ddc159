/*
 * Opens TaskMainActivity with a logged-in start and waits until its list holds a second task row.
 * It then checks the titles of the first two rows and that no third row exists.
 */
package com.galmetra.android.defaults.activity.task.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tasks: TaskMainActivity (the home page's "more" of today's tasks) lists the user's tasks
 * that are not done yet.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    /**
     * The rule logs in before each test, so the task list is loaded for that user.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theUsersOpenTasksAreListed() throws Exception {
        TaskMainActivity tasks = Robolectric.buildActivity(TaskMainActivity.class, new Intent()).setup().get();
        ListView list = tasks.findViewById(R.id.task_main_listview);
        // Rows arrive asynchronously, so the wait is on the second row; the third-row check below
        // expects row to give null past the last task.
        waitFor(() -> row(list, 1) instanceof StudyTask);
        assertEquals("学习《配电室安全操作》", ((StudyTask) row(list, 0)).getTitle());
        assertEquals("安全规程月考", ((StudyTask) row(list, 1)).getTitle());
        assertNull(row(list, 2));
    }
}
