/*
 * Binds each followed subject's update to the shared message row: its name as title, its path with
 * the new-item count as content, and its time.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AttentBean;

import java.util.ArrayList;

/**
 * Updates of followed subjects: the subject, its path and how many new items it has.
 */
public class Adapter_subjectMsg extends Adapter_ListBase<AttentBean> {

    public Adapter_subjectMsg(Context context, ArrayList<AttentBean> list) {
        super(context, list, R.layout.adapter_msg_list);
    }

    @Override
    protected void bindView(View view, int position) {
        // Joining the int updatecount into a string avoids the setText(int) overload, which reads
        // an int as a resource id; pathname "Physics" with count 3 shows "Physics (3)", a null
        // pathname "null (3)".
        AttentBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.msg_title)).setText(bean.name);
        ((TextView) view.findViewById(R.id.msg_content)).setText(bean.pathname + " (" + bean.updatecount + ")");
        ((TextView) view.findViewById(R.id.msg_time)).setText(bean.time);
    }
}
