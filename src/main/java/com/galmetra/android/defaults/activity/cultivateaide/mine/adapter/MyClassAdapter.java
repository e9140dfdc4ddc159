/*
 * Binds each MyClassInfo to a class row and uses the type fixed at construction to choose the
 * trailing control: a cancel-sign-up button, nothing, or an ended marker. Taps on llPlanItem and,
 * for type 1 only, on tvApply are passed out as child clicks for the owning fragment to handle.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;

import java.util.List;

/**
 * 我的班级列表
 *
 */

public class MyClassAdapter extends BaseQuickAdapter<MyClassInfo, BaseViewHolder> {

    /**
     * Set once per adapter, so every row in one list shows the same trailing control.
     */
    private int type;

    public MyClassAdapter(int layoutResId, @Nullable List<MyClassInfo> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyClassInfo item) {
        baseViewHolder.addOnClickListener(R.id.llPlanItem);
        baseViewHolder.setText(R.id.className, item.className);
        baseViewHolder.setText(R.id.steTime, item.steTime);
        baseViewHolder.setText(R.id.signUpNumber, "已有" + item.signUpNumber + "人报名");
        if (type == 1) {
            baseViewHolder.setText(R.id.tvApply, "取消报名");
            baseViewHolder.addOnClickListener(R.id.tvApply);
            baseViewHolder.getView(R.id.tvApply).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.tvOver).setVisibility(View.GONE);
        } else if (type == 2){
            // INVISIBLE hides tvApply but keeps its space in the row, unlike GONE in the other
            // branches.
            baseViewHolder.getView(R.id.tvApply).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.tvOver).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.tvApply).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tvOver).setVisibility(View.VISIBLE);
        }
    }
}
