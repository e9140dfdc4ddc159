package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AttentBean;

import java.util.ArrayList;

/**
 * Updates of followed subjects: the subject, its path and how many new items it has.
 */
public class Adapter_subjectMsg extends BaseAdapter {
    private Context context;
    private ArrayList<AttentBean> list;

    public Adapter_subjectMsg(Context context, ArrayList<AttentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AttentBean getItem(int position) {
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
        AttentBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(bean.pathname + " (" + bean.updatecount + ")");
        ((TextView) convertView.findViewById(R.id.msg_time)).setText(bean.time);
        return convertView;
    }
}
