package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

import java.util.ArrayList;

/**
 * Scholars related to one scholar (same unit, same fund, same field): head picture marked by
 * whether the scholar is claimed, name and unit.
 */
public class Adapter_RelatedScholar extends BaseAdapter {
    private Context context;
    private ArrayList<ScholarInfoBean> list;

    public Adapter_RelatedScholar(Context context, ArrayList<ScholarInfoBean> list) {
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
            convertView = View.inflate(context, R.layout.adapter_related_scholar, null);
        }
        ScholarInfoBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_head)).setImageResource(
                bean.isClaimed ? R.mipmap.scholar_claim : R.mipmap.scholar_unclaimed);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.expertName);
        ((TextView) convertView.findViewById(R.id.tv_unit)).setText(bean.unit);
        return convertView;
    }
}
