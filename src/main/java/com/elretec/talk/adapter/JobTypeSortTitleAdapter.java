/*
 * Shows job-type titles, drawing checked entries in red and unchecked ones in the standard grey.
 * Each row keeps its entity in its tag and hands it to OnitemClick on tap. The adapter itself
 * never changes the checked flag, so colours change only when rows are rebound after the flag is
 * changed elsewhere; getChecks collects the entries checked at the time of the call.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportJobTypeEntity;

import core.adapter.ArrayWapperRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobTypeSortTitleAdapter extends ArrayWapperRecycleAdapter<ExportJobTypeEntity> {

    public JobTypeSortTitleAdapter(Context context, OnitemClick listener) {
        super(context);
        this.listener = listener;
    }

    private OnitemClick listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportJobTypeEntity entity = getItem(position);
        holder.title.setText(entity.name);
        // Refreshed on every bind so a recycled holder reports the entity it now shows.
        holder.itemView.setTag(entity);
        // Both branches set a colour, so a reused holder never keeps the red of an earlier checked
        // entry.
        if (entity.checked) {
            holder.title.setTextColor(Color.RED);
        } else {
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.textTitleGray));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialty_sort_title_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Holds the same view that the superclass stores as itemView.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time from the tag set in onBindViewHolder.
                    ExportJobTypeEntity entity = (ExportJobTypeEntity) v.getTag();
                    if (listener != null) {
                        listener.onclick(entity);
                    }
                }
            });
        }
    }

    /**
     * Returns a new list of the checked entities in list order; it is empty when none is checked.
     */
    public List<ExportJobTypeEntity> getChecks() {
        List<ExportJobTypeEntity> list = new ArrayList<>(0);
        for (ExportJobTypeEntity entity : getmObjects()) {
            if (entity.checked) {
                list.add(entity);
            }
        }
        return list;
    }

    public interface OnitemClick {
        void onclick(ExportJobTypeEntity entity);
    }


}
