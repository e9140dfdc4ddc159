/*
 * Lists elective courses and opens the summary screen for a tapped course, passing its id. A flag
 * set on each such tap makes onResume reload the list once the user comes back, so the list is
 * refreshed after every visit to a summary.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcMainOptionalFragmentListAdapter;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TmcMainOptionalFragment extends BaseAppFragment {

    public static TmcMainOptionalFragment newInstance() {
        return new TmcMainOptionalFragment();
    }

    /**
     * Kept as a field because onResume reloads through it. It is assigned in onCreateView, which
     * runs before onResume.
     */
    private TmcMainOptionalFragmentListAdapter adapter;
    /** 是否需要更新 */
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init views
        View convertView = inflater.inflate(R.layout.tmc_main_optional_fragment, container, false);
        TbcListView tmcOptionalFragmentListView = (TbcListView) convertView
                .findViewById(R.id.tmc_main_optional_fragment_listview);
        adapter = new TmcMainOptionalFragmentListAdapter(tmcOptionalFragmentListView, this);

        tmcOptionalFragmentListView.setAdapter(adapter);
        // 更新选修课列表
        adapter.updateData(true);

        tmcOptionalFragmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeMicroCourse courseInfo = (TimeMicroCourse) parent.getItemAtPosition(position);
                // Rows that yield no course object are ignored and leave isUpdate unchanged.
                if (courseInfo != null) {
                    // 进入课程概要界面，带上courseId
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TmcCourseSummaryActivity.class);
                    intent.putExtra("courseId", courseInfo.getId());
                    startActivity(intent);
                    // The list is marked stale only after the summary screen has actually been
                    // started.
                    isUpdate = true;
                }
            }

        });

        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips this, since isUpdate starts false and onCreateView
        // has just loaded the list. Clearing the flag afterwards limits the reload to one per
        // visit.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }
}
