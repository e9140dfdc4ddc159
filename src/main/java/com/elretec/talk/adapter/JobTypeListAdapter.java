package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportJobTypeEntity;

import core.adapter.ArrayWapperRecycleAdapter;

/**
 * 选职种的列表：一行一个职种名称，点击交给 OnitemClick
 */
public class JobTypeListAdapter extends ArrayWapperRecycleAdapter<ExportJobTypeEntity> {
    private final OnitemClick listener;

    public JobTypeListAdapter(Context context, OnitemClick listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnitemClick {
        void onclick(ExportJobTypeEntity data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportJobTypeEntity data = (ExportJobTypeEntity) v.getTag();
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
        ExportJobTypeEntity data = getItem(position);
        h.title.setText(data.name);
        h.itemView.setTag(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.talk_select_name_item, parent, false);
        return new MyViewHolder(view);
    }
}
