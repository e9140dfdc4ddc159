package com.galmetra.android.defaults.activity.eim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.eim.domain.EimGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表适配器：one row per group, showing its name; a tap reports the group's id and name.
 */
public class EimGroupListAdapter extends RecyclerView.Adapter<EimGroupListAdapter.GroupViewHolder> {

    private List<EimGroup> mGroupList = new ArrayList<>();
    private OnGroupClickListener mOnGroupClickListener;

    public interface OnGroupClickListener {
        void onGroupItemlick(String groupId, String groupName);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        mOnGroupClickListener = listener;
    }

    public void updateData(List<EimGroup> groupList) {
        mGroupList = groupList == null ? new ArrayList<EimGroup>() : groupList;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        return new GroupViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final EimGroup group = mGroupList.get(position);
        holder.nameView.setText(group.getGroupName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGroupClickListener != null) {
                    mOnGroupClickListener.onGroupItemlick(group.getGroupId(), group.getGroupName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroupList.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        GroupViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
