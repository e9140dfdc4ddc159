/*
 * Lists exams with their title and time range. Tapping a row opens ExamEntranceActivity for that
 * exam, passing the class id from setClassInfo and an isEms flag set to true.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;

import java.util.List;

public class EmsAdapter extends BaseQuickAdapter<EmsBean, BaseViewHolder> {
    private String classId, className;

    public EmsAdapter(int layoutResId, @Nullable List<EmsBean> data) {
        super(layoutResId, data);
    }

    /**
     * classId is read when a row is tapped, not when it is bound, so this only has to run before
     * the first tap.
     */
    public void setClassInfo(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmsBean item) {
        TextView tittle = (TextView) helper.getView(R.id.item_exam_tittle);
        TextView time = (TextView) helper.getView(R.id.item_exam_time);
        tittle.setText(item.examName);
        // Start and end are joined with ~ and passed as the argument of the ems_exam_time string
        // resource.
        time.setText(ResourcesUtils.getString(R.string.ems_exam_time, item.startTime + "~" + item.endTime));
        // Set again on each bind, which replaces the recycled view's listener so that the tap
        // opens this row's exam.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("examId", item.examId);
            b.putSerializable("classId", classId);
            b.putSerializable("isEms", true);
            intent.putExtras(b);
            intent.setClass(mContext, ExamEntranceActivity.class);
            mContext.startActivity(intent);
        });

    }
}
