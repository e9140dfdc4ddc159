/*
 * Shows course categories as a vertical pull-to-refresh list in which each row is a titled group
 * holding a grid of its child categories. The fragment creates its presenter in initialize and
 * builds a row adapter whose holders come from CourseCategoryModel. loadData starts a refresh
 * through the refresh layout. fetchData asks the presenter for the category list, and the
 * presenter hands the result back through the view's showContent. Each bound row then receives its
 * group's child list, which its inner grid displays.
 */
package com.dormenex.pxb.component.course.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.pxb.component.BaseLazyFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.DividerItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;

public class CourseCategoryFragment extends BaseLazyFragment<CourseCategoryContract.Presenter,CourseCategoriesBean> implements CourseCategoryContract.CourseCategoryView {
    public static CourseCategoryFragment newInstance(){
        return new CourseCategoryFragment();
    }
    @Override
    protected CommonAdapter createAdapter() {
        return new CommonAdapter<>(getContext(), CourseCategoryModel.ServiceBlockHolder.class);
    }

    @Override
    protected BGANormalRefreshViewHolder createRefreshViewHolder() {
        // The false argument turns off the pull-up load-more footer, so the category list is shown
        // as a single page.
        return new BGANormalRefreshViewHolder(getContext(), false);
    }

    @Override
    public void fetchData() {
        mPresenter.fetchCourseCategoryList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View view) {

        mRecyclerView = view.findViewById(R.id.pxb_recycler_view);
        // The spacing between rows comes from a dimension resource that is converted to pixels.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(DensityUtils.getDimensionPixelSize(getContext(), R.dimen.pxb_course_item_space));
        mRecyclerView.addItemDecoration(itemDecoration);
        // update fills the holder's inner adapter, which the holder creates in its bindData, so
        // update needs bindData to have run for this row first.
        mAdapter.setOnBindListener((CommonAdapter.OnBindListener<CourseCategoriesBean, CourseCategoryModel.ServiceBlockHolder>) (position, item, holder) -> {
            holder.update(item.getChildList());
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The presenter is set only after super.initialize, so mPresenter stays unset until this
        // runs, and fetchData must not be reached before then.
        setPresenter(new CourseCategoryPresenter(this));
    }

    @Override
    public void loadData() {
        // Loading is started through the refresh layout rather than by calling fetchData directly.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle bundle) {

    }
}
