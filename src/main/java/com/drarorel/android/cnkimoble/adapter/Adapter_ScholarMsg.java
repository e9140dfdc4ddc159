package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarMsgBean;

import java.util.ArrayList;

/**
 * Messages about followed scholars: the scholar's name and when the news came.
 */
public class Adapter_ScholarMsg extends BaseAdapter {
    private Context context;
    private ArrayList<ScholarMsgBean> list;

    public Adapter_ScholarMsg(Context context, ArrayList<ScholarMsgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScholarMsgBean getItem(int position) {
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
        ScholarMsgBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(bean.realname);
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(bean.expcode);
        ((TextView) convertView.findViewById(R.id.msg_time)).setText(bean.time);
        return convertView;
    }
}
