/*
 * Shows a flat list of topics, one inflated row per item with no extra rows, so adapter positions
 * equal list indices. Each row shows the topic's name, description, follower count and logo, plus
 * a follow button whose look tracks the attentioned flag. Taps go to the OnClickListener, which
 * may be null. updateAttentioned changes the flag in place and refreshes only the matching rows.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicListAdapter extends ArrayWapperRecycleAdapter<EXPTopicList> {
    public TopicListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");


    OnClickListener listener;

    /**
     * onClick fires for the whole row and toogleAttention for the follow button; both receive the
     * topic bound to that row.
     */
    public interface OnClickListener {
        void onClick(EXPTopicList item);

        void toogleAttention(EXPTopicList item);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHoder = (Item3ViewHolder) holder;

        EXPTopicList data = getItem(position);

        // Tags carry the topic to click listeners that are created once per recycled holder.
        itemHoder.itemView.setTag(data);
        itemHoder.attention_tv.setTag(data);

        itemHoder.attention_info.setText(String.format("%s 关注", data.attention + ""));
        itemHoder.description.setText(data.description + "");
        itemHoder.name.setText(data.name + "");
        itemHoder.logo.load(data.logoPath + "");
        // Both branches set the text, the selected state and the colour, so a recycled row never
        // keeps the previous topic's follow look. Followed topics show 已关注 in white; others show
        // 关注+ in the main colour.
        if (CommonUtil.null2Boolean(data.attentioned)) {
            itemHoder.attention_tv.setText("已关注");
            itemHoder.attention_tv.setSelected(true);
            itemHoder.attention_tv.setTextColor(Color.WHITE);
        } else {
            itemHoder.attention_tv.setSelected(false);
            itemHoder.attention_tv.setText("关注+");
            itemHoder.attention_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_list_items, viewGroup, false));
    }


    /**
     * Sets the flag on every topic whose id matches and refreshes each such row. Index i can be
     * used directly as the adapter position because this adapter adds no header rows.
     */
    public void updateAttentioned(String id, Boolean attentioned) {
        for (int i = 0; i < getmObjects().size(); i++) {
            if (getmObjects().get(i).id.equals(id)) {
                getmObjects().get(i).attentioned = attentioned;
                notifyItemChanged(i);
            }
        }
    }


    /**
     * Looks up the row's views once and installs both click handlers, which read the current topic
     * from the tag.
     */
    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView attention_info;
        TextView attention_tv;
        TextView description;
        TextView name;
        AutoLoadCircleImageView logo;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            attention_tv = (TextView) itemView.findViewById(R.id.attention_tv);
            attention_info = (TextView) itemView.findViewById(R.id.attention_info);
            description = (TextView) itemView.findViewById(R.id.description);
            name = (TextView) itemView.findViewById(R.id.name);
            logo = (AutoLoadCircleImageView) itemView.findViewById(R.id.logo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicList data = (EXPTopicList) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });

            attention_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicList data = (EXPTopicList) v.getTag();
                    if (listener != null) {
                        listener.toogleAttention(data);
                    }
                }
            });

        }
    }
}
