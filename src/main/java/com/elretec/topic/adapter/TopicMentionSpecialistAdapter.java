/*
 * Shows specialists as a plain list, one inflated row per item, each with the specialist's class
 * name, real name and avatar. Tapping a row passes the specialist bound to it to the
 * OnClickListener, if one was given.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPSpeciaList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicMentionSpecialistAdapter extends ArrayWapperRecycleAdapter<EXPSpeciaList> {
    public TopicMentionSpecialistAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");


    OnClickListener listener;

    /**
     * A single callback for a tap anywhere on a row.
     */
    public interface OnClickListener {
        void onClick(EXPSpeciaList item);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHoder = (Item3ViewHolder) holder;

        // Positions map straight to list indices because this adapter adds no header rows.
        EXPSpeciaList data = getItem(position);

        // The tag lets the handler installed in the holder's constructor find the specialist this
        // recycled row currently shows.
        itemHoder.itemView.setTag(data);

        itemHoder.profile.setText(data.specialistClassName + "");
        itemHoder.trueName.setText(data.trueName + "");
        itemHoder.avatar.load(data.avatarUrl + "");


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_mention_user_list_items, viewGroup, false));
    }


    /**
     * Finds the row's views once and installs the click handler, which reads the tag on each tap
     * and skips the call when no listener was given.
     */
    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView profile;
        TextView trueName;
        AutoLoadCircleImageView avatar;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            profile = (TextView) itemView.findViewById(R.id.profile);
            trueName = (TextView) itemView.findViewById(R.id.trueName);
            avatar = (AutoLoadCircleImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPSpeciaList data = (EXPSpeciaList) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });


        }
    }
}
