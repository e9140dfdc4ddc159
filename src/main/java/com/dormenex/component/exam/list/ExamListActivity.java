/*
 * Hosts the exam list as tabs, one ExamListFragment per entry of the exam_tabs string array. Each
 * entry's position becomes the fragment's list type and its text the tab title. The toolbar shows
 * the list title and a back button that finishes the activity.
 */
package com.dormenex.component.exam.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.tab.BaseTabActivity;
import com.dormenex.pxb.lib.base.tab.TabItem;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BaseTabActivity {
    public static void startActivity(Context _this) {
        Intent intent = new Intent(_this, ExamListActivity.class);
        _this.startActivity(intent);
    }

    @Override
    protected List<TabItem> getTabItems() {
        List<TabItem> list = new ArrayList<>();
        String[] arrays = Utils.getStringArray(getApplicationContext(), R.array.exam_tabs);
        // Tab order decides the list type: position 0 becomes type 0 and position 1 becomes type
        // 1, the two values the list fragment and adapter act on.
        for (int i = 0; i < arrays.length; i++) {
            list.add(new TabItem.Build().fragment(ExamListFragment.newInstance(i))
                    .title(arrays[i]).build());
        }
        return list;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exam_activity_main);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.exam_list)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build());
    }
}
