/*
 * Binds one CourseBean to a course row: title, teacher line, a fixed completion-requirement text,
 * a progress line and a thumbnail. initView stores the five views from the row layout, and
 * bindData fills them for each item.
 */
package com.dormenex.pxb.component.course.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.Utils;

public class MyCourseViewHolder extends CommonHolder<CourseBean> {

    private TextView mTitle;
    private TextView mTeacher;
    private TextView mFinishCondition;
    private TextView mProgress;
    private ImageView mThumbnail;

    @Override
    public int getLayoutId() {
        return R.layout.pxb_course_item_my;
    }

    @Override
    public void initView() {
        View itemView = getItemView();
        mTitle = (TextView) itemView.findViewById(R.id.pxb_course_my_tv_title);
        mTeacher = (TextView) itemView.findViewById(R.id.pxb_course_my_tv_teacher);
        mFinishCondition = (TextView) itemView.findViewById(R.id.pxb_course_my_tv_finish_condition);
        mProgress = (TextView) itemView.findViewById(R.id.pxb_course_my_tv_progress);
        mThumbnail = (ImageView) itemView.findViewById(R.id.pxb_course_my_iv_thumbnail);
    }

    @Override
    public void bindData(CourseBean itemData) {
        Context context = getItemView().getContext();
        mTitle.setText(itemData.getCourseTitle());
        // An empty teacher name is replaced by the placeholder string resource before it is
        // formatted into the teacher line.
        String teacherName = Utils.isEmpty(itemData.getTeacherName())
                ? Utils.getString(context, R.string.pxb_course_teacher_empty)
                : itemData.getTeacherName();

        mTeacher.setText(Utils.getString(context, R.string.pxb_course_teacher, teacherName));
        // This text does not depend on the item, so every row shows the same requirement string.
        mFinishCondition.setText(Utils.getString(context, R.string.pxb_course_detail_require));
        // The current step rate is formatted into the progress string resource by
        // Context.getString.
        mProgress.setText(context.getString(R.string.pxb_course_my_progress, itemData.getCurrentStepRate()));
        // The default thumbnail shows while the image loads and again if loading fails. centerCrop
        // fills the view and crops whatever overflows.
        Glide.with(context)
                .load(HelpUtils.url(itemData.getThumbnailUrl()))
                .centerCrop()
                .placeholder(R.drawable.pxb_course_default_thumbnail)
                .error(R.drawable.pxb_course_default_thumbnail)
                .into(mThumbnail);
    }
}
