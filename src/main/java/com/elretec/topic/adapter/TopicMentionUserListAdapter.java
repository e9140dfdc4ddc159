/*
 * Shows each EXPTopicUser as a row with profile text, true name and avatar, and reports a tap on a
 * row to the OnClickListener given at construction. onBindViewHolder stores the bound user as the
 * row view's tag. The click handler is created once per holder and reads that tag back, so a
 * recycled row always reports the user it currently shows rather than one from an earlier
 * position.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicMentionUserListAdapter extends ArrayWapperRecycleAdapter<EXPTopicUser> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    /**
     * Receives the user of the tapped row; the adapter accepts a null listener and then ignores
     * taps.
     */
    public interface OnClickListener{
        void onClick(EXPTopicUser object);
    }

    public TopicMentionUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPTopicUser item = this.getItem(position);
        itemHolder.itemView.setTag(item);
        // Concatenating with an empty string turns any value, null included, into text, so setText
        // and load are never handed null.
        itemHolder.profile.setText(""+item.profile);
        itemHolder.trueName.setText(""+item.trueName);
        itemHolder.avatar.load(""+item.avatar);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(this.getInflater().inflate(R.layout.topic_mention_user_list_items, parent, false));
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView profile,trueName;
        AutoLoadCircleImageView avatar;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            profile= (TextView) itemView.findViewById(R.id.profile);
            trueName= (TextView) itemView.findViewById(R.id.trueName);
            avatar= (AutoLoadCircleImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EXPTopicUser user= (EXPTopicUser) view.getTag();

                    // The user comes from the tapped view's tag set in onBindViewHolder, not from
                    // a captured position.
                    if(listener!=null)
                        listener.onClick(user);
                }
            });
        }
    }
}
