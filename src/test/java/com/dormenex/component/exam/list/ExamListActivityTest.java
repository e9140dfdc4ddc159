package com.dormenex.component.exam.list;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.pxb.component.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    private static RecyclerView list(ExamListActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.pxb_recycler_view);
    }

    @Test
    public void listsTheExamsToTakeFromTheServer() {
        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        RecyclerView list = list(activity, 0);
        PxbComponentTestRule.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.exam_list_tv_title);
        assertEquals("2020年安全生产知识考试", title.getText().toString());
    }
}
