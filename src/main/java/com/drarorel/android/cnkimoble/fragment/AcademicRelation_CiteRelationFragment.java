/*
 * Shows a list of AcademicRelationBean items in the lv_cite_relation view of
 * fragment_citerelation. initData binds Adapter_AcademicRelation to a new, empty list owned by
 * this fragment. No request is sent here.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.Adapter_AcademicRelation;
import com.drarorel.android.cnkimoble.bean.AcademicRelationBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** 关联分析 引证关系 */
public class AcademicRelation_CiteRelationFragment extends BaseFragment {

    @ViewInject(R.id.lv_cite_relation)
    private ListView listView;
    private ArrayList<AcademicRelationBean> list;
    private Adapter_AcademicRelation adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_citerelation, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills listView from rootView; it must run before setAdapter on the lines below.
        ViewUtils.inject(this, rootView);
        // Created fresh on each initData call; the adapter holds this same list object.
        list = new ArrayList<AcademicRelationBean>();
        adapter = new Adapter_AcademicRelation(mActivity, list);
        listView.setAdapter(adapter);
    }

}
