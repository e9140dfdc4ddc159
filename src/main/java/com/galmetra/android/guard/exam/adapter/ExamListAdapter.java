/*
 * Binds each ExamBean in the list to one row of item_exam_layout. For six text fields it shows the
 * bean's value, or "--" when EmptyUtils.isNotEmpty rejects it. The exam status becomes a coloured
 * tag, and the tag is hidden for any status it does not recognise.
 */
package com.galmetra.android.guard.exam.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import app.common.util.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.guard.exam.domain.ExamBean;
import com.galmetra.android.jsdl.R;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    public ExamListAdapter(@Nullable List<ExamBean> data) {
        super(R.layout.item_exam_layout, data);
    }

    /**
     * BaseQuickAdapter calls this for every row it binds, including recycled rows, so every view
     * is set on each path; dropping an else branch would leave the previous exam's text on screen.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        if (EmptyUtils.isNotEmpty(item.getExamName())) {
            helper.setText(R.id.tv_title, item.getExamName());
        } else {
            helper.setText(R.id.tv_title, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getBatchNumber())) {
            helper.setText(R.id.tv_number, item.getBatchNumber());
        } else {
            helper.setText(R.id.tv_number, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getSubject())) {
            helper.setText(R.id.tv_subject, item.getSubject());
        } else {
            helper.setText(R.id.tv_subject, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getLevel())) {
            helper.setText(R.id.tv_grade, item.getLevel());
        } else {
            helper.setText(R.id.tv_grade, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getExamStartTime())) {
            helper.setText(R.id.tv_start_time, item.getExamStartTime());
        } else {
            helper.setText(R.id.tv_start_time, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getExamEndTime())) {
            helper.setText(R.id.tv_end_time, item.getExamEndTime());
        } else {
            helper.setText(R.id.tv_end_time, "--");
        }
        // The tag must be made VISIBLE again here because a recycled row may still be GONE from an
        // earlier item with no status or an unknown one.
        if (EmptyUtils.isNotEmpty(item.getExamStatus())) {
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            // Matching is exact: "进行中" gets the shape_corner_bule background, "未开始" the grey one
            // and "已结束" the red one, so a status such as " 进行中" with a leading space falls through
            // to the GONE branch.
            if (item.getExamStatus().equals("进行中")) {
                helper.getView(R.id.tv_state).
                        setBackground(helper.itemView.getContext()
                                .getDrawable(R.drawable.shape_corner_bule));
                helper.setText(R.id.tv_state, item.getExamStatus());
            } else if (item.getExamStatus().equals("未开始")) {
                helper.getView(R.id.tv_state).
                        setBackground(helper.itemView.getContext()
                                .getDrawable(R.drawable.shape_corner_grey));
                helper.setText(R.id.tv_state, item.getExamStatus());
            } else if (item.getExamStatus().equals("已结束")) {
                helper.getView(R.id.tv_state).
                        setBackground(helper.itemView.getContext()
                                .getDrawable(R.drawable.shape_corner_red));
                helper.setText(R.id.tv_state, item.getExamStatus());
            } else {
                helper.getView(R.id.tv_state).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }
    }
}
