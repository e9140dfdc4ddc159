/*
 * Binds one schedule date per row: month and day text, a click on llItem, and a selected state
 * taken from isToday.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleDateInfo;

import java.util.List;

/**
 * 日程日期
 */

public class ClassScheduleDateAdapter extends BaseQuickAdapter<ClassScheduleDateInfo, BaseViewHolder> {

    public ClassScheduleDateAdapter(int layoutResId, @Nullable List<ClassScheduleDateInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassScheduleDateInfo item) {
        helper.addOnClickListener(R.id.llItem);
        helper.setText(R.id.tvClassMonth,item.classMonth);
        helper.setText(R.id.tvClassDay,item.classDay);
        // Set on every bind, true or false, so a recycled row does not keep another date's
        // highlight.
        helper.getView(R.id.llItem).setSelected(item.isToday);
    }
}
