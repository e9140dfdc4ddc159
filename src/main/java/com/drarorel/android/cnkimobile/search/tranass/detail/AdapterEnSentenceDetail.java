/*
 * Shows a list of English sentences, one selectable TextView per row. Each string from the shared
 * getData() list goes through CommonUtils.String2HtmlStyle and then Html.fromHtml when bound.
 */
package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterEnSentenceDetail extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    public AdapterEnSentenceDetail(Context context) {
        mContext = context;
    }

    /**
     * Creates the list on first use; callers fill this same instance and then refresh the adapter.
     */
    public List<String> getData() {
        if (mData == null)
            mData = new ArrayList<String>();

        return mData;
    }

    @Override
    public int getCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (mData == null)
            return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView value = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_en_sentence_detail_cell, parent, false);
            // The row's only TextView is kept directly as the view tag, so no holder class is
            // needed.
            value = (TextView)convertView.findViewById(R.id.layout_en_sen_detail);
            convertView.setTag(value);
        } else {
            value = (TextView)convertView.getTag();
        }
        // Set on every bind, so recycled rows are selectable as well.
        value.setTextIsSelectable(true);
        value.setText(Html.fromHtml(CommonUtils.String2HtmlStyle(mData.get(position))));
        return convertView;
    }

}
