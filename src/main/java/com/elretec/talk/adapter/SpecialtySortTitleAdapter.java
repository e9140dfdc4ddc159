/*
 * Shows specialties with the specialty_sort_title_item layout and marks the checked ones as
 * selected.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportSpecialtyEntity;

import core.util.CommonUtil;

/**
 * 学习圈列表上方的专业筛选条：一项一个专业，选中的（checked）高亮；点击交给 OnitemClick
 */
public class SpecialtySortTitleAdapter extends NameListAdapter<ExportSpecialtyEntity> {

    public SpecialtySortTitleAdapter(Context context, OnitemClick listener) {
        super(context, R.layout.specialty_sort_title_item, listener);
    }

    public interface OnitemClick extends OnNameClick<ExportSpecialtyEntity> {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        // The base bind sets the name and the click tag first.
        super.onBindViewHolder(hold, position);
        // Set on every bind, true or false, so a recycled item never keeps a previous highlight.
        hold.itemView.setSelected(CommonUtil.null2Boolean(getItem(position).checked));
    }
}
