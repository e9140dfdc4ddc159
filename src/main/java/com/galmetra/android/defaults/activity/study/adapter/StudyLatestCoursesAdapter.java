/*
 * Binds a list of latest courses into RecyclerView rows showing cover, title and category. Tapping
 * a row opens ElsMainActivity with a title taken from the "up_my_course" app and a URL built from
 * that app's detail link for the course id, formatted with the "STUDY" tag. updateData swaps the
 * whole list and redraws.
 */
package com.galmetra.android.defaults.activity.study.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.List;

public class StudyLatestCoursesAdapter extends RecyclerView.Adapter<StudyLatestCoursesAdapter.LatestCoursesViewHolder> {
    private List<LatestCourseInfo> mLatestCourseList;
    private Fragment mFragment;

    /**
     * The list is stored as given, by reference and possibly null. getItemCount treats null as
     * zero rows, so nothing is bound until updateData supplies data.
     */
    public StudyLatestCoursesAdapter(List<LatestCourseInfo> latestCourseList, Fragment fragment) {
        mFragment = fragment;
        mLatestCourseList = latestCourseList;
    }

    @Override
    public int getItemCount() {
        return mLatestCourseList == null ? 0 : mLatestCourseList.size();
    }

    /**
     * Replaces the list reference and refreshes every row, since no finer change information is
     * tracked. Passing null empties the view.
     */
    public void updateData(List<LatestCourseInfo> latestCourseList) {
        mLatestCourseList = latestCourseList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LatestCoursesViewHolder holder, int position) {
        final LatestCourseInfo courseInfo = mLatestCourseList.get(position);

        // 设置封面
        holder.sdvCover.setImageURI(courseInfo.getCoverImgUrl());

        // 设置名称
        holder.tvName.setText(courseInfo.getCourseTitle());

        // 设置课程分类
        holder.catogary.setText(courseInfo.getCategoryName());

        // 设置点击事件
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
                // The screen title comes from the "up_my_course" app's name, not from the course
                // title.
                String titleName = MobileAppUtil.getAppName("up_my_course"); // 获取下我的课程的标题
                intent.putExtra("title", titleName);

                // The course id is put into the "up_my_course" detail link, and the result is
                // formatted with the "STUDY" tag before it is passed as the url extra.
                String formatLink = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", courseInfo.getId()), "STUDY");
                intent.putExtra("url", formatLink);
                mFragment.getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public LatestCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_latest_course_item, null);
        return new LatestCoursesViewHolder(view);
    }

    public class LatestCoursesViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvCover;
        TextView tvName;
        TextView catogary;
        LinearLayout llItem;

        public LatestCoursesViewHolder(View itemView) {
            super(itemView);
            sdvCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_courses_item_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_courses_item_name);
            catogary = (TextView) itemView.findViewById(R.id.tv_courses_item_category);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_courses_item);
        }
    }

}
