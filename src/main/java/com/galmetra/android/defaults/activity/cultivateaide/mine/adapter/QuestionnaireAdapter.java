/*
 * Binds each QuestionnaireInfo to a survey row whose look depends on two flags: dwStatus 1 means
 * open and any other value means expired, and within open rows isComplete 1 shows completed in
 * blue while anything else shows not completed in orange. Only open rows register llTiem as a
 * clickable child; expired rows are greyed out and have that view's click listener removed.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;

import java.util.List;

/**
 * 调研问卷自定义适配器类
 */

public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireInfo, BaseViewHolder> {

    public QuestionnaireAdapter(int layoutResId, @Nullable List<QuestionnaireInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionnaireInfo item) {

        baseViewHolder.setText(R.id.dwQName, item.dwQName);
        // Each branch sets the status text, background, both text colours and the icon, so a
        // recycled row never keeps the styling of the item it showed before.
        if (item.dwStatus == 1) {
            if (item.isComplete == 1) {
                baseViewHolder.setText(R.id.dwStatus, "已完成");
                baseViewHolder.setBackgroundRes(R.id.dwStatus, R.drawable.cultivate_aide_plan_blue);
                baseViewHolder.setTextColor(R.id.dwStatus, ContextCompat.getColor(mContext, R.color.themeColor));
            } else {
                baseViewHolder.setText(R.id.dwStatus, "未完成");
                baseViewHolder.setBackgroundRes(R.id.dwStatus, R.drawable.cultivate_aide_plan_orange);
                baseViewHolder.setTextColor(R.id.dwStatus, ContextCompat.getColor(mContext, R.color.themeColor2));
            }
            baseViewHolder.setTextColor(R.id.dwQName, ContextCompat.getColor(mContext, R.color.gray_33));
            baseViewHolder.setImageResource(R.id.imgIcon, R.drawable.cultivate_aide_questionnaire);
            baseViewHolder.addOnClickListener(R.id.llTiem);

        } else {
            baseViewHolder.setText(R.id.dwStatus, "已过期");
            baseViewHolder.setBackgroundRes(R.id.dwStatus, R.drawable.cultivate_aide_plan_gary);
            baseViewHolder.setTextColor(R.id.dwStatus, ContextCompat.getColor(mContext, R.color.gray_99));
            baseViewHolder.setTextColor(R.id.dwQName, ContextCompat.getColor(mContext, R.color.gray_99));
            baseViewHolder.setImageResource(R.id.imgIcon, R.drawable.cultivate_aide_questionnaire_un);
            // Removes llTiem's click listener so tapping an expired survey does nothing.
            baseViewHolder.getView(R.id.llTiem).setOnClickListener(null);
        }
    }
}
