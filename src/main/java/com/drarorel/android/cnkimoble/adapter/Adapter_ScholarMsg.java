/*
 * Binds each ScholarMsgBean to the message row layout that Adapter_organMsg, Adapter_subjectMsg
 * and SubjectAddAdapter also use, filling its title, content and time fields.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarMsgBean;

import java.util.ArrayList;

/**
 * Messages about followed scholars: the scholar's name and when the news came.
 */
public class Adapter_ScholarMsg extends Adapter_ListBase<ScholarMsgBean> {

    public Adapter_ScholarMsg(Context context, ArrayList<ScholarMsgBean> list) {
        super(context, list, R.layout.adapter_msg_list);
    }

    @Override
    protected void bindView(View view, int position) {
        // The content field shows expcode and not a message text; realname goes in the title and
        // time in the time field.
        ScholarMsgBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.msg_title)).setText(bean.realname);
        ((TextView) view.findViewById(R.id.msg_content)).setText(bean.expcode);
        ((TextView) view.findViewById(R.id.msg_time)).setText(bean.time);
    }
}
