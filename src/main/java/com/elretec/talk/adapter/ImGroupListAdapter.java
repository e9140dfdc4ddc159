/*
 * Lists chat groups with logo, name, description, category, follower count and a badge telling
 * official groups from self-created ones. Binding stores each group's entity twice, as a keyed tag
 * on the row and as a plain tag on its join button, so the two click handlers set up once per
 * holder can send the right entity to OnClickListener.onClick or onApplayJoin. removeByGroupId
 * drops matching groups from the backing list and refreshes the view when anything was removed.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupListEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 组群列表
 */
public class ImGroupListAdapter extends ArrayWapperRecycleAdapter<ExportImGroupListEntity> {


    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Receives row and join-button clicks; the handlers skip the call when it is null.
     */
    OnClickListener listener;

    public ImGroupListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportImGroupListEntity entity = getItem(position);
        // Keyed tag for the row click; the join button uses the plain tag below, so the two do not
        // clash.
        holder.itemView.setTag(R.layout.talk_im_group_list_items, entity);
        holder.applay_join.setTag(entity);
        holder.name.setText(entity.name);
        holder.description.setText(entity.description);
        holder.emImGroupClass.setText(entity.emImGroupClass);
        // Builds the follower text from the member count, e.g. 12 gives "12人关注".
        holder.attention_info.setText(String.format("%s人关注", entity.members));
        // Official groups get the orange "官方" badge, others the blue "自建" one; both branches set
        // text and colour so a recycled holder never keeps the previous badge.
        if (entity.official) {
            holder.official.setText("官方");
            holder.official.setBackgroundColor(Color.parseColor("#ffa726"));
        } else {
            holder.official.setText("自建");
            holder.official.setBackgroundColor(Color.parseColor("#738ffe"));
        }
        holder.logo.load(entity.logoUrl);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_im_group_list_items, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView logo;
        TextView name, description, official, applay_join, emImGroupClass, attention_info;

        public MyViewHolder(View itemView) {
            super(itemView);
            logo = (AutoLoadImageView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            official = (TextView) itemView.findViewById(R.id.official);
            applay_join = (TextView) itemView.findViewById(R.id.applay_join);
            emImGroupClass = (TextView) itemView.findViewById(R.id.emImGroupClass);
            attention_info = (TextView) itemView.findViewById(R.id.attention_info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity at click time from the tag set in onBindViewHolder, so it
                    // matches whatever this holder currently shows.
                    ExportImGroupListEntity entity = (ExportImGroupListEntity) v.getTag(R.layout.talk_im_group_list_items);
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });
            // The join button has its own listener, so a tap on it is consumed here and reaches
            // onApplayJoin instead of the row's onClick.
            applay_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportImGroupListEntity entity = (ExportImGroupListEntity) v.getTag();
                    if (listener != null) {
                        listener.onApplayJoin(entity);
                    }
                }
            });
        }
    }

    /**
     * Callback for this adapter: onClick for a tap on a group row, onApplayJoin for a tap on its
     * join button.
     */
    public interface OnClickListener {
        void onClick(ExportImGroupListEntity entity);

        void onApplayJoin(ExportImGroupListEntity entity);
    }

    /**
     * 删除群组
     *
     * @param groupId 组群 groupId 或 id
     */
    public void removeByGroupId(String groupId) {
        // Matches are gathered first and removed after the loop, since removing from the list
        // while the for-each loop iterates it would throw ConcurrentModificationException.
        List<ExportImGroupListEntity> removeList = new ArrayList<>();
        for (ExportImGroupListEntity talkEntity : getmObjects()) {
            //组群
            if (talkEntity.groupId.equals(groupId)
                    || talkEntity.id.equals(groupId)
                    ) {
                removeList.add(talkEntity);
            }
        }
        getmObjects().removeAll(removeList);
        // The view is refreshed only when something was removed; an unknown id leaves both list
        // and view untouched.
        if (removeList.size() > 0) {
            notifyDataSetChanged();
        }
    }

}
