/*
 * Binds group members into rows with an avatar, a real name and a transfer button. Each bind tags
 * both the row and the button with that member. The click handlers, attached once per holder, read
 * the tags at click time. A tap on the row calls onClick, and a tap on the button calls
 * onTransfer.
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
import core.windget.AutoLoadImageView;

/**
 * 转让管理员时的成员列表：点一行看成员资料（onClick），点“转让”把管理员转给他（onTransfer）
 */
public class TransferGroupManagerListAdapter extends ArrayWapperRecycleAdapter<ExportImGroupMember> {
    /**
     * May be null; clicks are then ignored.
     */
    private final OnClickListener listener;

    public TransferGroupManagerListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportImGroupMember member = getItem(position);
        // Both views get the same member, since each click handler reads the tag of the view that
        // was tapped.
        holder.itemView.setTag(member);
        holder.transfer_tv.setTag(member);
        holder.trueName.setText(member.trueName);
        // The avatar is loaded again on every bind, so a recycled row shows the current member's
        // picture.
        holder.avatar.load(member.avatar);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_transfer_manager_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;
        TextView trueName, transfer_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            trueName = (TextView) itemView.findViewById(R.id.trueName);
            transfer_tv = (TextView) itemView.findViewById(R.id.transfer_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((ExportImGroupMember) v.getTag());
                    }
                }
            });
            // The button has its own click listener, so a tap on it is handled here and calls
            // onTransfer, not the row's onClick.
            transfer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTransfer((ExportImGroupMember) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * onClick opens a member's details; onTransfer hands the manager role to that member.
     */
    public interface OnClickListener {
        void onClick(ExportImGroupMember member);

        void onTransfer(ExportImGroupMember data);
    }
}
