/*
 * Shows search results as question rows with title, content, follower count and answer count, and
 * reports a row tap to the OnClickListener supplied at construction. onBindViewHolder stores the
 * bound EXPQuestionList as the row's tag. The single handler created in the holder reads that tag
 * back, so a reused holder always reports the item it currently shows.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicSearchContentListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {

    public static  int TYPE_FLOOR1=0;
    public static  int TYPE_FLOOR2=1;
    public static  int TYPE_FLOOR3=2;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;

    public interface OnClickListener{
        void onClick(EXPQuestionList object);
    }

    public TopicSearchContentListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPQuestionList item = this.getItem(position);
        itemHolder.itemView.setTag(item);
        itemHolder.title.setText(""+item.title);
        itemHolder.content.setText(""+item.content);

        // Counts are shown as raw values with a suffix rather than passed through a number
        // formatter, so an attention of 1200 displays as 1200 before the suffix. A null value
        // would display as the text null.
        itemHolder.attention_count_tv.setText(String.format("%s 关注", ""+item.attention));
        itemHolder.comment_tv.setText(String.format("%s 回答", ""+item.answerCount));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(this.getInflater().inflate(R.layout.topic_searchcontent_list_items, parent, false));
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView topic_image;
        TextView title;
        TextView content;
        TextView attention_count_tv;
        TextView comment_tv;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            topic_image= (AutoLoadCircleImageView) itemView.findViewById(R.id.topic_image);
            title= (TextView) itemView.findViewById(R.id.title);
            content= (TextView) itemView.findViewById(R.id.content);
            attention_count_tv= (TextView) itemView.findViewById(R.id.attention_count_tv);
            comment_tv= (TextView) itemView.findViewById(R.id.comment_tv);

            // The question comes from the row's tag, not from a captured position; taps are
            // ignored when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList topic= (EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.onClick(topic);
                }
            });
        }
    }
}
