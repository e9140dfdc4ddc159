/*
 * Lists downloaded courses that have at least one completed downloaded SCO, and shows an
 * empty-state text instead when none qualify. onCreateView inflates the layout and calls
 * initRecyclerView, which reads every downloaded course from the local course source, filters it
 * by the completed-SCO count from the download source, toggles the empty view and hands the result
 * to CourseDownloadFragmentAdapter.
 */
package com.galmetra.android.defaults.activity.dm.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.dm.adapter.CourseDownloadFragmentAdapter;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;

import java.util.ArrayList;
import java.util.List;

public class CourseDownloadFragment extends BaseAppFragment {
    
    public static CourseDownloadFragment newInstance() {
        return new CourseDownloadFragment();
    }
    
    private void initRecyclerView(View view) {
        RecyclerView mRecyclerview = (RecyclerView)view.findViewById(R.id.course_download_fragment_recyclerview);
        TextView empty = (TextView)view.findViewById(R.id.course_download_fragment_empty);
        // May be null; the null case skips filtering and falls through to the empty state.
        List<ElsCourseInfo> mInfos = ElsCourseLocalDataSource.getAllDownloadCourse();
        List<ElsCourseInfo> newInfos = new ArrayList<ElsCourseInfo>();
        if (mInfos != null) {
            for (int i = 0; i < mInfos.size(); ++i) {
                ElsCourseInfo mInfo = mInfos.get(i);
                long sum = DmCourseLocalDataSource.getCompletedDmScoSumByCourseId(mInfo.getId());
                // Courses whose completed count is below 1 are collected; for counts 2, 0 and 5
                // only the second course is collected, so the first and third stay.
                if (sum < 1) {
                    newInfos.add(mInfo);
                }
            }
            // Removal waits until after the index loop, since removing inside it would shift later
            // items and skip some.
            mInfos.removeAll(newInfos);
        }
        // A null or emptied list shows the empty text and hides the list; otherwise the reverse.
        if (mInfos == null || mInfos.size() < 1) {
            empty.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }
        else {
            empty.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
        }
        
        // The adapter is built even in the empty state and receives null when the data source
        // returned null.
        CourseDownloadFragmentAdapter adapter = new CourseDownloadFragmentAdapter(this);
        adapter.setElsCourseInfos(mInfos);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_download_fragment, container, false);
        initRecyclerView(view);
        return view;
    }
}
