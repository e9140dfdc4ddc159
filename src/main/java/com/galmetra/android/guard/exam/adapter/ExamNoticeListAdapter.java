/*
 * Binds each ExamNoticeBean to a row of item_exam_notice_layout and fills title, company, start
 * time and end time, with "--" for any that are empty. The int noticeStatus picks the label, text
 * colour and background of the tv_status button. That button is registered as a clickable child,
 * so the adapter's item-child click listener receives its taps.
 */
package com.galmetra.android.guard.exam.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import app.common.util.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;
import com.galmetra.android.jsdl.R;

import java.util.List;

public class ExamNoticeListAdapter extends BaseQuickAdapter<ExamNoticeBean, BaseViewHolder> {

    public ExamNoticeListAdapter(@Nullable List<ExamNoticeBean> data) {
        super(R.layout.item_exam_notice_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamNoticeBean item) {
        if (EmptyUtils.isNotEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_title, "--");
        }
        if (EmptyUtils.isNotEmpty(item.getExamCompany())) {
            helper.setText(R.id.tv_com, item.getExamCompany());
        } else {
            helper.setText(R.id.tv_com, "--");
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
        // Status 0 shows "报名" in white on a selector background and 1 shows "已报名"; every other
        // value, negatives included, shows "已结束".
        if (item.getNoticeStatus()==0){
            helper.setText(R.id.tv_status, "报名");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.tv_status, R.drawable.els_category_selector_item_text_bg3);
        }else if (item.getNoticeStatus()==1){
            helper.setText(R.id.tv_status, "已报名");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ED7646"));
            // A resource id of 0 clears the background, which a recycled row may still hold from a
            // status-0 item.
            helper.setBackgroundRes(R.id.tv_status, 0);
        }else {
            helper.setText(R.id.tv_status, "已结束");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#8A8A8A"));
            helper.setBackgroundRes(R.id.tv_status, 0);
        }
        // It is registered on every bind whatever the status, so taps on an ended notice also
        // reach the listener.
        helper.addOnClickListener(R.id.tv_status);

    }
}
