/*
 * Draws one answer option with a selected or unselected icon, and makes its row clickable only
 * while no answer had been chosen when the adapter was built.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireSelectInfo;

import java.util.List;

/**
 * 培训问卷选择
 */
public class QuestionnaireSelectAdapter extends BaseQuickAdapter<QuestionnaireSelectInfo, BaseViewHolder> {
    private String selectDw;

    public QuestionnaireSelectAdapter(int layoutResId, @Nullable List<QuestionnaireSelectInfo> data, String selectDw) {
        super(layoutResId, data);
        this.selectDw = selectDw;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireSelectInfo item) {
        helper.setText(R.id.tvSleect, item.selectName);
        if (item.isSelect) {
            helper.setImageResource(R.id.imgSlect, R.drawable.questionnaire_select_is);
        } else {
            helper.setImageResource(R.id.imgSlect, R.drawable.questionnaire_select_un);
        }
        // selectDw is fixed at construction, so after a tap this grid stays clickable until the
        // outer row is rebound with the filled-in selectDw, which then turns child clicks off.
        if (TextUtils.isEmpty(selectDw))
            helper.addOnClickListener(R.id.llSelect);
    }
}
