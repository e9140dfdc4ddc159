/*
 * Shows the task list and routes each tapped task to its detail screen. A micro-course tap goes
 * through the presenter, which loads the course and then calls back one of the two navigation
 * methods. Any other task tap goes straight to TaskUtil with the source type "TASK". The adapter
 * is created in onCreate and told to refresh its data on every resume.
 */
package com.galmetra.android.defaults.activity.task.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.task.adapter.TaskListAdapter;
import com.galmetra.android.defaults.activity.task.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.activity.task.util.TaskUtil;
import com.galmetra.android.defaults.activity.task.view.TaskMainView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TaskMainActivity extends BaseMVPActivity<TaskMainPresenter> implements TaskMainView{

    private TaskListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_main_activity);

        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter stays null when the list view is missing from the layout. onResume also runs
        // right after onCreate, so this refresh happens on first display too.
        if (mAdapter != null) {
            mAdapter.updateData(true);
        }
    }

    private void initComponent() {
        initFinishBtn(R.id.iv_back);
        TbcListView listView = findViewById(R.id.task_main_listview);
        // Without the list view, no adapter or click listener is set up, and later resumes skip
        // the refresh.
        if (listView != null) {
            mAdapter = new TaskListAdapter(listView, this);
            listView.setAdapter(mAdapter);
            mAdapter.setOnTaskClickListener(new TaskListAdapter.OnTaskClickListener() {

                @Override
                public void onMicroTaskClick(String courseId) {
                    mPresenter.getMultitaskCourseInfo(courseId);
                }

                @Override
                public void onModelTaskClick(String type, String taskName, String id) {
                    // For tasks that are not exams, TaskUtil passes the source type TASK into the
                    // formatted web link.
                    TaskUtil.navigateToTaskDetail(type, id, "TASK", taskName, TaskMainActivity.this);
                }
            });
        }
    }

    @Override
    protected TaskMainPresenter initPresenter() {
        return new TaskMainPresenter(this);
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse course) {
        Intent intent = new Intent(this, TmcActionReviewActivity.class);
        intent.putExtra("courseName", course.getCourseTitle());
        intent.putExtra("courseId", course.getId());
        startActivity(intent);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse course) {
        Intent intentDynamic = new Intent();
        intentDynamic.setClass(TaskMainActivity.this, TmcCourseMultitaskAndDetailsActivity.class);
        // The whole course object travels as an extra, so putExtra needs TimeMicroCourse to be
        // Serializable or Parcelable.
        intentDynamic.putExtra("TimeMicroCourse", course);
        //FLAG_ACTIVITY_CLEAR_TOP: 如果设置，这个activity以上的activity的都会被关闭
        intentDynamic.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentDynamic);
    }
}
