/*
 * Binds each PatentBean into a reused row through Adapter_ListBase, putting its title, inventors
 * and apply date into three text views.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PatentBean;

import java.util.ArrayList;

/**
 * Other patents of the same inventor or applicant: title, inventors and the application date.
 */
public class Adapter_Patent_Detail extends Adapter_ListBase<PatentBean> {

    public Adapter_Patent_Detail(Context context, ArrayList<PatentBean> list) {
        super(context, list, R.layout.adapter_patent_detail);
    }

    @Override
    protected void bindView(View view, int position) {
        // The base getItem throws for a position outside the list. A null field is shown as empty
        // text by setText.
        PatentBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(bean.tittle);
        ((TextView) view.findViewById(R.id.creator)).setText(bean.creator);
        ((TextView) view.findViewById(R.id.date)).setText(bean.applyDate);
    }
}
