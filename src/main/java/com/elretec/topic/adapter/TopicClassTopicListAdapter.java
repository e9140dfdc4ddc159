/*
 * Binds the topics of a class into a RecyclerView, each row showing the topic name and a follow
 * button. onBindViewHolder sets the name, tags both the row and the button with the current
 * EXPTopicList, and styles the button from the attentioned flag. The holder's handlers pass the
 * tagged item to onClick or toogleAttention. A click does not flip the flag; updateAttentioned
 * applies a new follow state by topic id.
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

import java.text.SimpleDateFormat;

public class TopicClassTopicListAdapter extends ArrayWapperRecycleAdapter<EXPTopicList> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnClickListener listener;

    public TopicClassTopicListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder exholder = (Item3ViewHolder) holder;
        EXPTopicList item = getItem(position);
        exholder.itemView.setTag(item);
        // The button needs its own tag because a click on it reaches only its own handler, which
        // reads the item from the button, not the row.
        exholder.attention_tv.setTag(item);
        exholder.name.setText("" + item.name);
        // A followed topic gets the selected state and white text; otherwise the button is
        // unselected with the main colour. Each branch sets all three properties, so recycled rows
        // are fully restyled.
        if (CommonUtil.null2Boolean(item.attentioned)) {
            exholder.attention_tv.setText("已关注");
            exholder.attention_tv.setSelected(true);
            exholder.attention_tv.setTextColor(Color.WHITE);
        } else {
            exholder.attention_tv.setSelected(false);
            exholder.attention_tv.setText("关注+");
            exholder.attention_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.topic_class_topiclist_items, parent, false);
        return new Item3ViewHolder(v);
    }


    /**
     * Every row whose id equals topicid is updated, so duplicates all change. Each is redrawn with
     * notifyItemChanged instead of rebinding the whole list, and no match leaves everything
     * untouched.
     */
    public void updateAttentioned(String topicid, Boolean attention) {
        for (int i = 0; i < getmObjects().size(); i++) {
            if (getmObjects().get(i).id.equals(topicid)) {
                getmObjects().get(i).attentioned = attention;
                notifyItemChanged(i);
            }
        }
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView attention_tv;
        TextView name;

        public Item3ViewHolder(View convertView) {
            super(convertView);
            attention_tv = ((TextView) convertView.findViewById(R.id.attention_tv));
            name = ((TextView) convertView.findViewById(R.id.name));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicList item = (EXPTopicList) v.getTag();
                    if (listener != null)
                        listener.onClick(item);
                }
            });

            attention_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicList item = (EXPTopicList) v.getTag();
                    if (listener != null)
                        listener.toogleAttention(item);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPTopicList item);

        void toogleAttention(EXPTopicList item);
    }
}
