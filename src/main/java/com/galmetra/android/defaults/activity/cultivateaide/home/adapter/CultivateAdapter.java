/*
 * Binds course rows: an icon by delivery mode, the course name, and the teacher, hours and credit
 * lines, with taps on llItem reported as child clicks.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;

import java.util.List;

/**
 * 课程
 */

public class CultivateAdapter extends BaseQuickAdapter<CultivateClassInfo, BaseViewHolder> {

    public CultivateAdapter(int layoutResId, @Nullable List<CultivateClassInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CultivateClassInfo item) {
        // Only courseIsOnline 1 gets the line_class icon; any other value gets directly_class.
        if (item.courseIsOnline == 1){
            helper.setImageResource(R.id.imgIcon,R.drawable.line_class);
        }else {
            helper.setImageResource(R.id.imgIcon,R.drawable.directly_class);
        }
        helper.setText(R.id.classCourseName,item.classCourseName);
        // Each label is always shown and its value is appended only when non-empty, so null and an
        // empty string both leave the bare label, the same for hours and credits below.
        if (TextUtils.isEmpty(item.teacher)){
            helper.setText(R.id.tvTeacher,"主讲：");
        }else {
            helper.setText(R.id.tvTeacher,"主讲："+item.teacher);
        }
        if (TextUtils.isEmpty(item.hours)){
            helper.setText(R.id.tvHours,"学时：");
        }else {
            helper.setText(R.id.tvHours,"学时："+item.hours);
        }
        if (TextUtils.isEmpty(item.courseScore)){
            helper.setText(R.id.tvCourseScore,"学分：");
        }else {
            helper.setText(R.id.tvCourseScore,"学分："+item.courseScore);
        }
        helper.addOnClickListener(R.id.llItem);
    }
}
