/*
 * Binds course subjects into RecyclerView rows showing a small cover, name, course count and view
 * count. Tapping a row opens AppWebViewActivity titled with the default name of
 * "els_subject_manage" and pointed at that app's detail link for the subject id, formatted with
 * "STUDY". A null list at construction becomes empty, while updateData stores its argument as is.
 */
package com.galmetra.android.defaults.activity.study.adapter;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyLatestSubjectlListAdapter extends RecyclerView.Adapter<StudyLatestSubjectlListAdapter.SubjectViewHolder> {
    private List<CourseSubjectInfo> mLatestSubjectList;
    private Fragment mFragment;

    public StudyLatestSubjectlListAdapter(List<CourseSubjectInfo> mLatestSubjectList, Fragment fragment) {
        mFragment = fragment;
        // The parameter shadows the field, hence the this. prefix. Null becomes an empty list, so
        // the adapter starts with zero rows.
        if (mLatestSubjectList == null) {
            this.mLatestSubjectList = new ArrayList<>();
        } else {
            this.mLatestSubjectList = mLatestSubjectList;
        }
    }

    @Override
    public int getItemCount() {
        // The null check still matters because updateData can store a null list.
        return mLatestSubjectList == null ? 0 : mLatestSubjectList.size();
    }

    /**
     * Replaces the list reference without copying and redraws every row.
     */
    public void updateData(List<CourseSubjectInfo> latestSubjectList) {
        mLatestSubjectList = latestSubjectList;
        this.notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder( SubjectViewHolder holder, int position) {
        final CourseSubjectInfo subjectInfo = mLatestSubjectList.get(position);

        // 设置封面
        ImageLoader.setImageView(holder.ivItemCover, subjectInfo.getCoverImgSmallUrl(), R.drawable.study_latest_subject_default_cover, mFragment);

        // 设置名称
        holder.tvItemTitle.setText(subjectInfo.getSubjectName());

        // 设置课程数量
        holder.tvSubjectCnt.setText(String.valueOf(subjectInfo.getCourseCount()));

        // 设置专题浏览量
        holder.tvSubjectView.setText(String.valueOf(subjectInfo.getViewCount().intValue()));

        // 设置item点击事件
        holder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.getActivity(), AppWebViewActivity.class);
                // The title is the default name for "els_subject_manage", not the subject's own
                // name.
                String defaultName = MobileAppUtil.getAppDefaultName("els_subject_manage");
                intent.putExtra("title", defaultName);

                String formatLink = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", subjectInfo.getSubjectId()), "STUDY");
                intent.putExtra("url", formatLink);

                mFragment.startActivity(intent);
            }
        });
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params to
        // the row, while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_latest_subject_item, parent, false);
        return new SubjectViewHolder(view);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clItem;
        ImageView ivItemCover;
        TextView tvItemTitle;
        TextView tvSubjectCnt;
        TextView tvSubjectView;
        public SubjectViewHolder(View itemView) {
            super(itemView);
            clItem = (ConstraintLayout) itemView.findViewById(R.id.cl_subject_item);
            ivItemCover = (ImageView) itemView.findViewById(R.id.iv_subject_item_cover);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tv_subject_item_title);
            tvSubjectCnt = (TextView) itemView.findViewById(R.id.tv_subject_cnt);
            tvSubjectView = (TextView) itemView.findViewById(R.id.tv_subject_view);
        }
    }

}
