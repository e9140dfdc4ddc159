/*
 * Lists users found by search, showing profile text, true name and avatar, plus a follow button
 * driven by each user's attentioned flag. onBindViewHolder tags both the row and the follow button
 * with the bound EXPTopicUser. The two handlers made once per holder read that tag back: a row tap
 * goes to onClick and a button tap goes to toogleAttention. Flags are only read here, so after the
 * listener changes a user's follow state, the row shows it only once the item is bound again.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicSearchUserListAdapter extends ArrayWapperRecycleAdapter<EXPTopicUser> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    /**
     * toogleAttention is called for the follow button and onClick for the rest of the row, each
     * with the user bound to that row.
     */
    public interface OnClickListener{
        void toogleAttention(EXPTopicUser object);
        void onClick(EXPTopicUser object);
    }

    public TopicSearchUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPTopicUser item = this.getItem(position);
        itemHolder.itemView.setTag(item);
        // The follow button needs its own tag because its handler reads the user from the button,
        // not from the row.
        itemHolder.attention_tv.setTag(item);
        itemHolder.profile.setText(""+item.profile);
        itemHolder.trueName.setText(""+item.trueName);
        itemHolder.avatar.load(""+item.avatar);
        // Every branch sets text, selection and colour together, so a reused holder shows no
        // leftover state. A user whose flag null2Boolean turns into false gets the unselected
        // follow button in the app's main colour.
        if(CommonUtil.null2Boolean(item.attentioned)){
            itemHolder.attention_tv.setText("已关注");
            itemHolder.attention_tv.setSelected(true);
            itemHolder.attention_tv.setTextColor(Color.WHITE);
        }
        else
        {
            itemHolder.attention_tv.setSelected(false);
            itemHolder.attention_tv.setText("关注+");
            itemHolder.attention_tv.setTextColor(this.getContext().getResources().getColor(R.color.main_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(this.getInflater().inflate(R.layout.topic_search_user_list_items, parent, false));
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView attention_tv;
        TextView profile,trueName;
        AutoLoadCircleImageView avatar;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            attention_tv= (TextView) itemView.findViewById(R.id.attention_tv);
            profile= (TextView) itemView.findViewById(R.id.profile);
            trueName= (TextView) itemView.findViewById(R.id.trueName);
            avatar= (AutoLoadCircleImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EXPTopicUser user= (EXPTopicUser) view.getTag();

                    if(listener!=null)
                        listener.onClick(user);
                }
            });
            // With its own listener, the button handles its own taps, so a follow tap is not also
            // reported as a row tap; a null listener makes it a no-op.
            attention_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EXPTopicUser user= (EXPTopicUser) view.getTag();

                    if(listener!=null)
                        listener.toogleAttention(user);
                }
            });
        }
    }
}
