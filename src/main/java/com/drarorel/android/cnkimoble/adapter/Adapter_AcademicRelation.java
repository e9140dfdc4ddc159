/*
 * Gives the base list adapter the relation list and the row layout adapter_academic_relation.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AcademicRelationBean;

import java.util.ArrayList;

/**
 * Rows of the relation analysis tabs (cite, cited, partnership), one per relation.
 */
public class Adapter_AcademicRelation extends Adapter_ListBase<AcademicRelationBean> {

    public Adapter_AcademicRelation(Context context, ArrayList<AcademicRelationBean> list) {
        super(context, list, R.layout.adapter_academic_relation);
    }

    /**
     * Sets no view from the bean at this position, so each row shows the layout's own content.
     */
    @Override
    protected void bindView(View view, int position) {
    }
}
