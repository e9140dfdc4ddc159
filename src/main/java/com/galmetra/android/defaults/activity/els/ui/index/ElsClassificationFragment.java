/*
 * Lists the child categories of a course category. The presenter is asked to load data while the
 * view is created. Its answer reaches showElsCategoryData, which wraps the category's children in
 * a new adapter on listview.
 */
package com.galmetra.android.defaults.activity.els.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.els.adapter.ElsClassificationAdapter;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.presenter.ElsClassificationPresenter;
import com.galmetra.android.defaults.activity.els.view.ElsClassifitionView;

public class ElsClassificationFragment extends BaseMVPFragment<ElsClassificationPresenter>
        implements ElsClassifitionView {

    private ListView listview;


    private void initData() {

        // The load takes no argument; its result is shown through showElsCategoryData.
        mPresenter.loadData();
    }



    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.classification_couse_listview);

    }


    public static ElsClassificationFragment newInstance() {
        return new ElsClassificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_classification_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    @Override
    protected ElsClassificationPresenter initPresenter() {
        // The presenter gets this fragment as its view.
        return new ElsClassificationPresenter(this);
    }

    @Override
    public void showElsCategoryData(ElsCategory elsCategory) {
        // Only the children of the given ElsCategory are listed, and each answer replaces the
        // adapter rather than adding to it.
        ElsClassificationAdapter elsClassificationAdapter = new ElsClassificationAdapter(elsCategory.getChildCategories(), ElsClassificationFragment.this);
        listview.setAdapter(elsClassificationAdapter);
    }
}
