/*
 * Shows a group's members in a RecyclerView and adds one "add member" cell after them.
 * getItemCount reports the member count plus one, getItemViewType marks that last position as
 * TYPE_ADD, and onCreateViewHolder and onBindViewHolder branch on the type to build and fill
 * either a member row or the button cell. Each member row carries its member as a view tag set
 * during binding, which the row's click handler reads back to call OnClickListener.onClick; the
 * button cell calls onAdd.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupMember;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;

/**
 * 显示组群成员
 */
public class GroupMemberListAdapter extends ArrayWapperRecycleAdapter<ExportImGroupMember> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    static int TYPE_NORMAL = 0;
    static int TYPE_ADD = 1;
    static int TYPE_DEL = 2;

    private SlidingDeleteMenu currentMenu;
    /**
     * Receives member clicks and the add-cell click; both handlers skip the call when it is null.
     */
    OnClickListener listener;
    private DisplayImageOptions options;

    public GroupMemberListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Avatar loading options: a loading placeholder while fetching, the app icon when the URL
        // is empty or the load fails, memory and disk caching, and EXIF orientation taken into
        // account.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.zxg.common.R.drawable.common_loading_pic)
                .showImageOnFail(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.app_icon).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }


    @Override
    public int getItemCount() {
        // One extra slot beyond the members for the add cell, so an empty member list still shows
        // one cell.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the add cell: with 3 members the count is 4, positions 0 to 2 are
        // members and position 3 is TYPE_ADD.
        if (position == getItemCount() - 1) {
            return TYPE_ADD;
        } else {
            return TYPE_NORMAL;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(R.layout.talk_managergroupmember_list_items, position);
        if (getItemViewType(position) == TYPE_NORMAL) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // getItem is reached only for positions below the member count, because the last
            // position takes the other branch.
            ExportImGroupMember groupMember = getItem(position);
            // The member is stored under a keyed tag so the click handler in MyViewHolder can read
            // the entity bound to this row at click time, even after the holder has been recycled
            // for another member.
            holder.itemView.setTag(R.layout.talk_im_groupmember_list_items, groupMember);
            holder.trueName.setText(groupMember.trueName);
            // The empty string clears an admin label left by a manager previously bound to this
            // reused holder.
            holder.manager_tv.setText(groupMember.manager ? "管理员" : "");
            holder.avatar.load(groupMember.avatar, options);
        } else {
            ButtonViewHolder holder = (ButtonViewHolder) viewHolder;
            holder.avatar.load(R.drawable.talk_add_gp_user);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_im_groupmember_list_items, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_managergroupmember_btn, parent, false);
            return new ButtonViewHolder(view);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;
        TextView manager_tv, trueName;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            trueName = (TextView) itemView.findViewById(R.id.trueName);
            manager_tv = (TextView) itemView.findViewById(R.id.manager_tv);
            // Attached once per holder; it reads the member tag at click time instead of capturing
            // a member, so it stays correct across rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportImGroupMember entity = (ExportImGroupMember) v.getTag(R.layout.talk_im_groupmember_list_items);
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            // The add cell carries no data; a click on it goes to onAdd.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        }
    }

    /**
     * Callback for this adapter: onClick gets the tapped member, onAdd fires for the trailing add
     * cell.
     */
    public interface OnClickListener {
        void onClick(ExportImGroupMember entity);

        void onAdd();
    }


}
