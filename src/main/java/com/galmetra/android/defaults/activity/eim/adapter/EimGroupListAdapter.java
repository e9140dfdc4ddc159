/*
 * Shows each group as a TextRowAdapter row with the group name as its text; a tap passes the
 * group's id and name to the registered listener.
 */
package com.galmetra.android.defaults.activity.eim.adapter;

import com.galmetra.android.defaults.activity.eim.domain.EimGroup;

/**
 * 群组列表适配器：one row per group, showing its name; a tap reports the group's id and name.
 */
public class EimGroupListAdapter extends TextRowAdapter<EimGroup> {

    /**
     * Null until setOnGroupClickListener is called, so taps before then do nothing.
     */
    private OnGroupClickListener mOnGroupClickListener;

    public interface OnGroupClickListener {
        void onGroupItemlick(String groupId, String groupName);
    }

    /**
     * click reads this field on every tap, so a replaced listener takes effect on the next tap.
     */
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        mOnGroupClickListener = listener;
    }

    @Override
    protected String name(EimGroup group) {
        return group.getGroupName();
    }

    @Override
    protected void click(EimGroup group) {
        if (mOnGroupClickListener != null) {
            mOnGroupClickListener.onGroupItemlick(group.getGroupId(), group.getGroupName());
        }
    }
}
