/*
 * Binds each ScholarInfoBean into a ranked row through Adapter_ListBase. The rank comes from the
 * row's position, not from the bean.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

import java.util.ArrayList;

/**
 * Ranked scholars of one research field: the rank, name, unit and the four counts that the
 * ranking can be sorted by.
 */
public class Adapter_ResearchStatus extends Adapter_ListBase<ScholarInfoBean> {

    public Adapter_ResearchStatus(Context context, ArrayList<ScholarInfoBean> list) {
        super(context, list, R.layout.adapter_research_status);
    }

    @Override
    protected void bindView(View view, int position) {
        // The rank is position + 1, so row 0 shows "1". When the screen re-sorts the list by
        // another count and calls notifyDataSetChanged, the ranks follow the new order, because no
        // rank is stored in the bean.
        ScholarInfoBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.expertName);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(bean.unit);
        ((TextView) view.findViewById(R.id.tv_pub_count)).setText(bean.articelCNT);
        ((TextView) view.findViewById(R.id.tv_cited_count)).setText(bean.citedCNT);
        ((TextView) view.findViewById(R.id.tv_hindex)).setText(bean.Hindex);
        ((TextView) view.findViewById(R.id.tv_gindex)).setText(bean.Gindex);
    }
}
