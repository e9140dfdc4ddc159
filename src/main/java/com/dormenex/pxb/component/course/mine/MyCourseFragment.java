/*
 * Lists the user's own courses in a pull-to-refresh layout, loading pages through
 * MyCoursePresenter and opening the course detail screen when a row is tapped. Rows are built by
 * MyCourseViewHolder inside a CommonAdapter.
 */
package com.dormenex.pxb.component.course.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.BaseLazyFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

public class MyCourseFragment extends BaseLazyFragment<MyCourseContract.Presenter, CourseBean> implements MyCourseContract.MyCourseListView {

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_pull_refresh_view;
    }

    /**
     * No extra view setup; the layout from getLayoutId is used as it is.
     */
    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle bundle) {

    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new MyCoursePresenter(this));
    }

    @Override
    public void fetchData() {
        mPresenter.fetchMyCourseList(getCurPage(), getPageSize());
    }

    @Override
    protected CommonAdapter createAdapter() {
        CommonAdapter<CourseBean, MyCourseViewHolder> adapter = new CommonAdapter<>(getContext(), MyCourseViewHolder.class);
        // The cast gives the lambda its CourseBean type. The tapped item's course id selects which
        // detail page opens.
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickListener<CourseBean>) (position, itemData) -> PxbCourseDetailActivity.startActivity(getContext(), itemData.getCourseId()));
        return adapter;
    }

    @Override
    public void loadData() {
        // Loading is started through the refresh layout rather than by a direct fetchData call.
        mRefreshLayout.beginRefreshing();
    }
}
