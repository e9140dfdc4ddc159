package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AcademicRelationBean;

import java.util.ArrayList;

/**
 * Rows of the relation analysis tabs (cite, cited, partnership), one per relation.
 */
public class Adapter_AcademicRelation extends BaseAdapter {
    private Context context;
    private ArrayList<AcademicRelationBean> list;

    public Adapter_AcademicRelation(Context context, ArrayList<AcademicRelationBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_academic_relation, null);
        }
        return convertView;
    }
}
