/*
 * Backs a ListView of topic classes, showing each name in the highlight colour when it is selected
 * and in black otherwise. getView reuses convertView, with its holder as the plain tag. It keeps
 * the current EXPTopicClass under a keyed tag that the holder's click handler reads.
 * setSelectedItem marks only the given class as selected and redraws.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicClass;

import core.adapter.ArrayWapperAdapter;

public class TopicClassListAdapter extends ArrayWapperAdapter<EXPTopicClass> {
    private OnClickListener listener;

    public TopicClassListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.topic_class_list_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Refreshed on every call because convertView may have shown another class. The key is the
        // layout resource id since the plain tag holds the holder.
        convertView.setTag(R.layout.topic_class_list_item, getItem(position));
        holder.name.setText(getItem(position).name);
        if (getItem(position).selected) {
            holder.name.setTextColor(Color.parseColor("#1ba1e5"));
        } else {
            holder.name.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    /**
     * Clears every flag before setting the given one, so afterwards the given item is the only one
     * flagged; item must not be null.
     */
    public void setSelectedItem(EXPTopicClass item) {
        for (EXPTopicClass exp :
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
                        listener.onClick((EXPTopicClass) v.getTag(R.layout.topic_class_list_item));
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPTopicClass item);
    }
}
