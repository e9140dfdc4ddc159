/*
 * Grid adapter for chat members built from plain TextViews: one cell for each member plus a
 * trailing add cell, so the count is always one more than the number of members. Taps go to the
 * ItemClickListener: the add cell reports every current member id, while a member cell either asks
 * for removal in modify mode or reports the user's id, name and face URL. updateData swaps the
 * list, optionally changes the mode, and redraws the grid.
 */
package com.galmetra.android.defaults.activity.eim.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置的成员表格：one cell per member and a last "+" cell that adds members. A tap on a member
 * opens its details, or in modify mode removes it.
 */
public class EimChatSettingMemberAdapter extends BaseAdapter {

    /**
     * Never null, because both the constructor and updateData replace null with an empty list; a
     * non-null list is kept by reference, not copied.
     */
    private List<EimContacts> mMemberList;
    /**
     * Read when a cell is built, for the × mark, and again on each tap, so taps follow the current
     * mode even before a redraw.
     */
    private boolean mIsModifyMode;
    private Context mContext;
    /**
     * Must not be null, because the click handlers call it without a check.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onRemoveMemberClick(String memberId);

        void onAddBtnClick(List<String> memberList);

        void onHeadImgClick(String userId, String userName, String faceUrl);
    }

    public EimChatSettingMemberAdapter(List<EimContacts> memberList, boolean isModifyMode, Context context,
                                       ItemClickListener itemClickListener) {
        mMemberList = memberList == null ? new ArrayList<EimContacts>() : memberList;
        mIsModifyMode = isModifyMode;
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<EimContacts> getMemberList() {
        return mMemberList;
    }

    /**
     * A null mode keeps the current one.
     */
    public void updateData(List<EimContacts> memberList, Boolean isModifyMode) {
        mMemberList = memberList == null ? new ArrayList<EimContacts>() : memberList;
        if (isModifyMode != null) {
            mIsModifyMode = isModifyMode;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 members give 4 cells: positions 0-2 are members and position 3 is the add
        // cell; an empty list still shows the add cell.
        return mMemberList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so its position returns null.
        return position < mMemberList.size() ? mMemberList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is created on every call and convertView is ignored, so no cell is reused
        // and no old listener carries over.
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        if (position == mMemberList.size()) {
            cell.setText("+");
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are collected when the add cell is tapped, so they match the list at
                    // that moment.
                    List<String> memberIds = new ArrayList<>();
                    for (EimContacts member : mMemberList) {
                        memberIds.add(member.getUserId());
                    }
                    mItemClickListener.onAddBtnClick(memberIds);
                }
            });
            return cell;
        }
        // Declared final so the click listener below can capture this member.
        final EimContacts member = mMemberList.get(position);
        // In modify mode the name gets a " ×" suffix to show that a tap removes the member.
        cell.setText(mIsModifyMode ? member.getUserName() + " ×" : member.getUserName());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsModifyMode) {
                    mItemClickListener.onRemoveMemberClick(member.getUserId());
                } else {
                    mItemClickListener.onHeadImgClick(member.getUserId(), member.getUserName(), member.getFaceUrl());
                }
            }
        });
        return cell;
    }
}
