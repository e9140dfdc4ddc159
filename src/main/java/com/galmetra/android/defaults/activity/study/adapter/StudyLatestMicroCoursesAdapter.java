/*
 * Binds time micro courses into RecyclerView rows with a cover, a title and a template label.
 * Tapping a row opens TmcCourseSummaryActivity for that course, passing its id as "courseId". The
 * list is held by reference and replaced wholesale through updateData.
 */
package com.galmetra.android.defaults.activity.study.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseSummaryActivity;

import java.util.List;

public class StudyLatestMicroCoursesAdapter extends RecyclerView.Adapter<StudyLatestMicroCoursesAdapter.LatestMicroCoursesViewHolder> {
    private List<TimeMicroCourse> mTimeMicroCourseList;
    private Fragment mFragment;

    /**
     * The list may be null; getItemCount then reports zero rows, so onBindViewHolder is never
     * reached with a null list.
     */
    public StudyLatestMicroCoursesAdapter(List<TimeMicroCourse> timeMicroCourseList, Fragment fragment) {
        mFragment = fragment;
        mTimeMicroCourseList = timeMicroCourseList;
    }

    @Override
    public int getItemCount() {
        return mTimeMicroCourseList == null ? 0 : mTimeMicroCourseList.size();
    }

    /**
     * Swaps in the new list and redraws all rows; a null list clears them.
     */
    public void updateData(List<TimeMicroCourse> timeMicroCourseList) {
        mTimeMicroCourseList = timeMicroCourseList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StudyLatestMicroCoursesAdapter.LatestMicroCoursesViewHolder holder, int position) {
        final TimeMicroCourse courseInfo = mTimeMicroCourseList.get(position);

        // 课程封面
        ImageLoader.setImageView(holder.cover, courseInfo.getCoverImgUrl(), R.drawable.study_latest_micro_course_default_cover, mFragment);

        // 名称
        holder.name.setText(courseInfo.getCourseTitle());

        // 标签
        holder.template.setText(ResourcesUtils.getString(R.string.study_latest_micro_courses_template, courseInfo.getTemplateId()));

        // 点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the course id is sent; the summary screen gets no other course data from
                // this adapter.
                Intent intent = new Intent();
                intent.setClass(mFragment.getActivity(), TmcCourseSummaryActivity.class);
                intent.putExtra("courseId", courseInfo.getId());
                // The activity is started through the fragment rather than through its host
                // activity, unlike the latest-courses adapter.
                mFragment.startActivity(intent);
            }
        });
    }

    @Override
    public LatestMicroCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_latest_micro_course_item, null);
        return new LatestMicroCoursesViewHolder(view);
    }

    public class LatestMicroCoursesViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView template;
        LinearLayout itemLayout;

        public LatestMicroCoursesViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.study_latest_micro_courses_item_cover);
            name = (TextView) itemView.findViewById(R.id.study_latest_micro_courses_item_name);
            template = (TextView) itemView.findViewById(R.id.study_latest_micro_courses_item_template);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.study_latest_micro_courses_item_layout);
        }
    }

}
