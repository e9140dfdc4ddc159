package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

import java.util.ArrayList;

/**
 * Ranked scholars of one research field: the rank, name, unit and the four counts that the
 * ranking can be sorted by.
 */
public class Adapter_ResearchStatus extends BaseAdapter {
    private Context context;
    private ArrayList<ScholarInfoBean> list;

    public Adapter_ResearchStatus(Context context, ArrayList<ScholarInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScholarInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_research_status, null);
        }
        ScholarInfoBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.expertName);
        ((TextView) convertView.findViewById(R.id.tv_unit)).setText(bean.unit);
        ((TextView) convertView.findViewById(R.id.tv_pub_count)).setText(bean.articelCNT);
        ((TextView) convertView.findViewById(R.id.tv_cited_count)).setText(bean.citedCNT);
        ((TextView) convertView.findViewById(R.id.tv_hindex)).setText(bean.Hindex);
        ((TextView) convertView.findViewById(R.id.tv_gindex)).setText(bean.Gindex);
        return convertView;
    }
}
