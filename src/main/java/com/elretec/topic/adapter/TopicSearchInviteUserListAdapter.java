/*
 * Lists users who can be invited, showing profile text, true name and face image, plus an invite
 * button whose label, selection and colour follow the user's invited flag. onBindViewHolder tags
 * both the row and the invite button with the bound EXPInviteUser. The two handlers created once
 * per holder read that tag back: a row tap goes to onClick and a button tap goes to toogleinvite.
 * The invited flag is only read here, so the button changes only when the item is bound again.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPInviteUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicSearchInviteUserListAdapter extends ArrayWapperRecycleAdapter<EXPInviteUser> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    public interface OnClickListener{
        void toogleinvite(EXPInviteUser object);
        void onClick(EXPInviteUser object);
    }

    public TopicSearchInviteUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPInviteUser item = this.getItem(position);
        itemHolder.itemView.setTag(item);
        // The button needs its own tag because its handler reads the user from the button itself,
        // not from the row.
        itemHolder.invite_tv.setTag(item);
        itemHolder.profile.setText(""+item.profile);
        itemHolder.trueName.setText(""+item.trueName);
        // Concatenation turns a null faceUrl into the text null instead of passing null to load.
        itemHolder.avatar.load(""+item.faceUrl);
        // Both branches set text, selected state and text colour, so a reused holder cannot keep
        // the invited look of an earlier row. A flag that null2Boolean turns into false gives the
        // unselected button in the main colour.
        if(CommonUtil.null2Boolean(item.invited)){
            itemHolder.invite_tv.setText("已邀请");
            itemHolder.invite_tv.setSelected(true);
            itemHolder.invite_tv.setTextColor(Color.WHITE);
        }
        else
        {
            itemHolder.invite_tv.setSelected(false);
            itemHolder.invite_tv.setText("邀请+");
            itemHolder.invite_tv.setTextColor(this.getContext().getResources().getColor(R.color.main_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(this.getInflater().inflate(R.layout.topic_search_nviteuser_list_items, parent, false));
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView invite_tv;
        TextView profile,trueName;
        AutoLoadCircleImageView avatar;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            invite_tv= (TextView) itemView.findViewById(R.id.invite_tv);
            profile= (TextView) itemView.findViewById(R.id.profile);
            trueName= (TextView) itemView.findViewById(R.id.trueName);
            avatar= (AutoLoadCircleImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EXPInviteUser user= (EXPInviteUser) view.getTag();

                    if(listener!=null)
                        listener.onClick(user);
                }
            });
            // Because the button has its own handler, its taps go to toogleinvite and are not also
            // reported through the row's onClick.
            invite_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EXPInviteUser user= (EXPInviteUser) view.getTag();

                    if(listener!=null)
                        listener.toogleinvite(user);
                }
            });
        }
    }
}
