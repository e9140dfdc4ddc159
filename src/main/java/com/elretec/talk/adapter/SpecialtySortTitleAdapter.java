package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportSpecialtyEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

/**
 * 学习圈列表上方的专业筛选条：一项一个专业，选中的（checked）高亮；点击交给 OnitemClick
 */
public class SpecialtySortTitleAdapter extends ArrayWapperRecycleAdapter<ExportSpecialtyEntity> {
    private final OnitemClick listener;

    public SpecialtySortTitleAdapter(Context context, OnitemClick listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnitemClick {
        void onclick(ExportSpecialtyEntity data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportSpecialtyEntity data = (ExportSpecialtyEntity) v.getTag();
                    if (listener != null) {
                        listener.onclick(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        MyViewHolder h = (MyViewHolder) hold;
        ExportSpecialtyEntity data = getItem(position);
        h.title.setText(data.name);
        h.itemView.setSelected(CommonUtil.null2Boolean(data.checked));
        h.itemView.setTag(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.specialty_sort_title_item, parent, false);
        return new MyViewHolder(view);
    }
}
