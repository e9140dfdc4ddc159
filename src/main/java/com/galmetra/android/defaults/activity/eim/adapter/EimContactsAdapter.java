/*
 * Builds each contact row in code from a CheckBox and a name TextView, without reusing views. A
 * box is checked when the contact has already joined the group or its user id is in the adapter's
 * own selection set. Toggling a box updates that set and then calls the optional selection
 * listener. The set is kept across updateListView, so a selection follows its user id when the
 * list is replaced.
 */
package com.galmetra.android.defaults.activity.eim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 联系人列表适配器：each row has a check box to pick the contact (off and fixed for contacts
 * already in the conversation) and the contact's name, which opens the contact's details.
 */
public class EimContactsAdapter extends BaseAdapter {

    private List<EimContacts> mList;
    private Context mContext;
    private OnUserSelectedChangeListener mOnUserSelectedChangeListener;
    private OnUserClickListener mOnUserClickListener;
    /**
     * Keyed by user id rather than by position, so selections stay right when rows are rebuilt or
     * the list is swapped; nothing in this class ever clears it.
     */
    private final Set<String> mSelectedUserIds = new HashSet<String>();

    public interface OnUserSelectedChangeListener {
        void onUserSelectedChanged(boolean checked, EimContacts contacts);
    }

    public interface OnUserClickListener {
        void onUserClick(String userId, String userName, String faceUrl);
    }

    public EimContactsAdapter(List<EimContacts> list, Context context) {
        // The list may be null, and getCount treats that as empty, so no rows are bound.
        mList = list;
        mContext = context;
    }

    public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener listener) {
        mOnUserSelectedChangeListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    public void updateListView(List<EimContacts> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<EimContacts> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a valid position; the index is not checked.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EimContacts contacts = mList.get(position);
        LinearLayout row = new LinearLayout(mContext);
        // setChecked runs before the change listener is attached, so setting the initial state
        // doesn't fire the listener or change the set.
        CheckBox checkBox = new CheckBox(mContext);
        // Joined contacts show as checked regardless of what the set holds.
        checkBox.setChecked(contacts.isJoinedGroup() || mSelectedUserIds.contains(contacts.getUserId()));
        // A disabled box can't be tapped, so a joined contact's id never enters the set through
        // the user.
        checkBox.setEnabled(!contacts.isJoinedGroup());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelectedUserIds.add(contacts.getUserId());
                } else {
                    mSelectedUserIds.remove(contacts.getUserId());
                }
                // Both listeners are optional; with none set, the selection set is still updated.
                if (mOnUserSelectedChangeListener != null) {
                    mOnUserSelectedChangeListener.onUserSelectedChanged(isChecked, contacts);
                }
            }
        });
        TextView nameView = new TextView(mContext);
        nameView.setText(contacts.getUserName());
        // Only a tap on the name opens the contact's details; the check box only toggles the
        // selection.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserClickListener != null) {
                    mOnUserClickListener.onUserClick(contacts.getUserId(), contacts.getUserName(), contacts.getFaceUrl());
                }
            }
        });
        // LinearLayout defaults to horizontal orientation, so the box sits to the left of the
        // name.
        row.addView(checkBox);
        row.addView(nameView);
        return row;
    }
}
