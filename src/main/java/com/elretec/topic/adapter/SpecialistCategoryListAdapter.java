/*
 * Backs a ListView of specialist categories, each shown as its name with a count in parentheses
 * and coloured to mark the selected one. getView reuses convertView, with the holder kept as its
 * plain tag. It also stores the category under a keyed tag so the click handler can find it.
 * setSelectedItem moves the selected flag and redraws.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPSpecialistCategory;

import core.adapter.ArrayWapperAdapter;

public class SpecialistCategoryListAdapter extends ArrayWapperAdapter<EXPSpecialistCategory> {
    private OnClickListener listener;

    public SpecialistCategoryListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // First use of a row: inflate it, build the holder and keep the holder as the plain tag;
        // later calls reuse both.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.topic_class_list_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Stored under the layout resource id because the plain tag holds the holder, and Android
        // requires keyed tags to use resource ids.
        convertView.setTag(R.layout.topic_class_list_item, getItem(position));
        // For example, a category named Power with size 12 is shown as Power (12).
        holder.name.setText(String.format("%s (%s)", getItem(position).name, getItem(position).size + ""));
        if (getItem(position).selected) {
            holder.name.setTextColor(Color.parseColor("#1ba1e5"));
        } else {
            holder.name.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    /**
     * item must not be null; if it is not in the list, every row is shown unselected.
     */
    public void setSelectedItem(EXPSpecialistCategory item) {
        for (EXPSpecialistCategory exp :
                getmObjects()) {
            exp.selected = false;
        }
        item.selected = true;
        notifyDataSetChanged();
    }


    public class MyViewHolder {
        TextView name;

        public MyViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick((EXPSpecialistCategory) v.getTag(R.layout.topic_class_list_item));
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPSpecialistCategory item);
    }
}
