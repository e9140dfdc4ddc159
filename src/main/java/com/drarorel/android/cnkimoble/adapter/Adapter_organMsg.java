package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.OrganMsgBean;

import java.util.ArrayList;

/**
 * Messages of the user's organisation: name, text and time.
 */
public class Adapter_organMsg extends BaseAdapter {
    private Context context;
    private ArrayList<OrganMsgBean> list;

    public Adapter_organMsg(Context context, ArrayList<OrganMsgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrganMsgBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_msg_list, null);
        }
        OrganMsgBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(bean.content);
        ((TextView) convertView.findViewById(R.id.msg_time)).setText(bean.time);
        return convertView;
    }
}
