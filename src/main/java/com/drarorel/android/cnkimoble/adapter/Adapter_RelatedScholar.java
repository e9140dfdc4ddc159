package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

import java.util.ArrayList;

/**
 * Scholars related to one scholar (same unit, same fund, same field): head picture marked by
 * whether the scholar is claimed, name and unit.
 */
public class Adapter_RelatedScholar extends Adapter_ListBase<ScholarInfoBean> {

    public Adapter_RelatedScholar(Context context, ArrayList<ScholarInfoBean> list) {
        super(context, list, R.layout.adapter_related_scholar);
    }

    @Override
    protected void bindView(View view, int position) {
        ScholarInfoBean bean = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_head)).setImageResource(
                bean.isClaimed ? R.mipmap.scholar_claim : R.mipmap.scholar_unclaimed);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.expertName);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(bean.unit);
    }
}
