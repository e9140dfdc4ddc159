/*
 * Shows resource categories as a vertical, non-paging list of groups, each bound to a
 * ServiceBlockHolder whose inner grid is filled through update. The presenter is created in
 * initialize and the request is made in fetchData, so initialize must run before fetchData.
 */
package com.dormenex.component.resource.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.DividerItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;

import java.util.Objects;

public class ResourceCategoryFragment extends BaseListFragment<ResourceCategoryContract.CategoryPresenter, ResourceCategoriesBean>
        implements ResourceCategoryContract.CategoryView {

    public static Fragment newInstance() {
        return new ResourceCategoryFragment();
    }

    @Override
    protected CommonAdapter createAdapter() {
        CommonAdapter adapter = new CommonAdapter<ResourceCategoriesBean, ResourceCategoryModel.ServiceBlockHolder>(getContext(), ResourceCategoryModel.ServiceBlockHolder.class);
        // The bind listener hands the group's inner category list to the holder, which relies on
        // its own bindData having already created the grid adapter.
        adapter.setOnBindListener((CommonAdapter.OnBindListener<ResourceCategoriesBean, ResourceCategoryModel.ServiceBlockHolder>) (i, data, holder) -> {
            holder.update(data.getCategoryBeanList());
        });
        return adapter;
    }

    @Override
    protected void fetchData() {
        // Throws if no presenter is set yet, that is, before initialize has run.
        Objects.requireNonNull(mPresenter).getData();
    }

    @Override
    protected boolean isLoadingMoreEnable() {
        // Categories come from a single request with no paging parameters, so loading more is
        // switched off.
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new ResourceCategoryPresenter(this));
    }

    @Override
    public void getData(@Nullable Bundle arguments) {
        // The first load starts by putting the refresh layout into its refreshing state rather
        // than by calling the presenter directly.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pxb_empty_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.pxb_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spaces the groups apart by the dp_20 dimension converted to pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.getDimensionPixelSize(getContext(), R.dimen.dp_20)));
        mRecyclerView.setAdapter(mAdapter);
    }

}
