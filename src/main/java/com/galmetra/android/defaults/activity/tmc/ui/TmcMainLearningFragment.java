/*
 * Shows the courses the user is learning in a list and routes a tapped course through the
 * presenter. The list adapter starts loading as soon as the view is created. Tapping an item
 * stores a shared entrance marker in TmcConstants and asks the presenter to load that course by
 * id. The two TmcMainLearningView navigation methods open either the multitask and details screen
 * with the whole course or the action review screen with its title and id.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcMainLearningFragmentListAdapter;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcMainLearningPresenter;
import com.galmetra.android.defaults.activity.tmc.view.TmcMainLearningView;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TmcMainLearningFragment extends BaseMVPFragment<TmcMainLearningPresenter> implements TmcMainLearningView{

    public static TmcMainLearningFragment newInstance() {
        return new TmcMainLearningFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
     // init views
        View convertView = inflater.inflate(R.layout.tmc_main_learning_fragment, container, false);
        TbcListView tmcLearningFragmentListView = (TbcListView) convertView.findViewById(R.id.tmc_main_learning_fragment_listview);
        // The adapter receives the list view and this fragment, and updateData(true) is called
        // right away, so every new instance, including one created on each tab switch, fetches
        // again.
        BaseListViewAdapter<TimeMicroCourse> tmcListViewAdapter = new TmcMainLearningFragmentListAdapter(tmcLearningFragmentListView, this);

        tmcLearningFragmentListView.setAdapter(tmcListViewAdapter);
        // 加载学习中课程
        tmcListViewAdapter.updateData(true);
        
        tmcLearningFragmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 //进入课程中心区分和进入学习中心
                TmcConstants.ENTRANCE_TYPE ="course_centre";
                // ENTRANCE_TYPE is a static field, so the value written just above persists for
                // any later reader in the process until it is reassigned.
                TimeMicroCourse courseInfo = (TimeMicroCourse)parent.getItemAtPosition(position);
                // Only the course id goes to the presenter; the full course object reaches the
                // next screen through navigationToTmcCourseMultitaskAndDetailsActivity.
                mPresenter.loadData(courseInfo.getId());
            }

        });

        return convertView;
    }


    @Override
    protected TmcMainLearningPresenter initPresenter() {
        return new TmcMainLearningPresenter(this);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse courseInfo) {
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        // The whole TimeMicroCourse travels in the extras under the key "TimeMicroCourse", so the
        // receiving activity must read that key.
        intent.putExtra("TimeMicroCourse", courseInfo);
        // With CLEAR_TOP, if that activity is already in the task, the activities above it are
        // finished instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse courseInfo) {
        Intent intent = new Intent(getActivity(), TmcActionReviewActivity.class);
        // The review screen gets only the title and the id, under the keys courseName and
        // courseId.
        intent.putExtra("courseName", courseInfo.getCourseTitle());
        intent.putExtra("courseId", courseInfo.getId());
        startActivity(intent);
    }
}
