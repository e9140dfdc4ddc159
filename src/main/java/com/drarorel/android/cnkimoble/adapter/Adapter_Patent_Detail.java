package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PatentBean;

import java.util.ArrayList;

/**
 * Other patents of the same inventor or applicant: title, inventors and the application date.
 */
public class Adapter_Patent_Detail extends BaseAdapter {
    private Context context;
    private ArrayList<PatentBean> list;

    public Adapter_Patent_Detail(Context context, ArrayList<PatentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PatentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_patent_detail, null);
        }
        PatentBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.tittle);
        ((TextView) convertView.findViewById(R.id.creator)).setText(bean.creator);
        ((TextView) convertView.findViewById(R.id.date)).setText(bean.applyDate);
        return convertView;
    }
}
