/*
 * Binds each organisation message to the shared message row layout, putting the bean's name,
 * content and time into the title, content and time views.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.OrganMsgBean;

import java.util.ArrayList;

/**
 * Messages of the user's organisation: name, text and time.
 */
public class Adapter_organMsg extends Adapter_ListBase<OrganMsgBean> {

    public Adapter_organMsg(Context context, ArrayList<OrganMsgBean> list) {
        // Other adapters also use R.layout.adapter_msg_list, so its ids msg_title, msg_content and
        // msg_time must stay in that layout.
        super(context, list, R.layout.adapter_msg_list);
    }

    @Override
    protected void bindView(View view, int position) {
        OrganMsgBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.msg_title)).setText(bean.name);
        ((TextView) view.findViewById(R.id.msg_content)).setText(bean.content);
        ((TextView) view.findViewById(R.id.msg_time)).setText(bean.time);
    }
}
