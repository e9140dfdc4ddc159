/*
 * Shows the user's favourite courses as a paged list, passing each page request to
 * FavoritePresenter with the page number and size from the base list fragment.
 */
package com.dormenex.pxb.component.course.favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.course.BaseCourseListFragment;

public class FavoriteFragment extends BaseCourseListFragment<FavoriteContract.Presenter, CourseBean> implements FavoriteContract.FavoriteListView {

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected void fetchData() {
        mPresenter.fetchFavoriteList(getCurPage(), getPageSize());
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        // Starts the refresh layout refreshing instead of calling the presenter directly; loadData
        // stays empty.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initialize() {
        super.initialize();
        // The presenter is created after the base initialization and holds this fragment as its
        // view.
        setPresenter(new FavoritePresenter(this));
    }
}
