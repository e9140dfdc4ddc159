/*
 * Shows each EXPTopicBase from the ArrayWapperAdapter base as a topic_class_list_item row with its
 * name. The click listener is set once per inflated row and reads the current item from a tag
 * keyed by the layout id, so recycled rows report their latest item.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicBase;

import core.adapter.ArrayWapperAdapter;

/**
 * 首页"我关注的话题"格子：每格一个话题名，点击交给 OnClickListener
 */
public class IndexAttentionTopicListAdapter extends ArrayWapperAdapter<EXPTopicBase> {
    private OnClickListener listener;

    public IndexAttentionTopicListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root element are not
            // applied.
            convertView = getInflater().inflate(R.layout.topic_class_list_item, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick((EXPTopicBase) v.getTag(R.layout.topic_class_list_item));
                }
            });
        }
        convertView.setTag(R.layout.topic_class_list_item, getItem(position));
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).name);
        return convertView;
    }

    public interface OnClickListener {
        void onClick(EXPTopicBase data);
    }
}
