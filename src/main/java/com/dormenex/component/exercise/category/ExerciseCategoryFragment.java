/*
 * Pull-to-refresh list of exercise categories with loading-more turned off. initialize installs an
 * ExerciseCategoryPresenter. fetchData starts the refresh indicator and asks the presenter for
 * data, which delivers the list back through the view. Tapping a row opens ExerciseProfileActivity
 * for that category.
 */
package com.dormenex.component.exercise.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.component.exercise.profile.ExerciseProfileActivity;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.DividerItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;

public class ExerciseCategoryFragment extends BaseListFragment<ExerciseCategoryContract.Presenter2,
        CourseCategoryBean> implements ExerciseCategoryContract.View2 {

    public static Fragment newInstance() {
        return new ExerciseCategoryFragment();
    }

    @Override
    protected CommonAdapter createAdapter() {
        // The adapter is built with the application context, while the click handler reads the
        // fragment's context at click time to start the next activity.
        CommonAdapter adapter = new CommonAdapter(this.getContext().getApplicationContext(),
                ExerciseCategoryViewHolder.class);
        adapter.setOnItemClickListener((position, item) -> {
            // The cast is needed because the listener receives the item untyped; the label passed
            // on is the parent category name written by the presenter.
            CourseCategoryBean data = (CourseCategoryBean) item;
            ExerciseProfileActivity.startActivity(getContext(), data.getId(), data.getCategoryName(), data.getLabel());
        });
        return adapter;
    }

    @Override
    protected void fetchData() {
        // A null bundle is passed because getData does not read it.
        getData(null);
    }

    @Override
    public void getData(@Nullable Bundle bundle) {
        // Shows the refresh indicator, then asks the presenter to load; the result arrives through
        // showContent.
        mRefreshLayout.beginRefreshing();
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pxb_recycler_view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.getDimensionPixelSize(getContext(), R.dimen.ex_main_divider)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean isLoadingMoreEnable() {
        // Categories arrive as one complete list, so there is no further page to load.
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();
        // mPresenter must be set here before getData runs, otherwise mPresenter.getData would
        // throw a NullPointerException.
        setPresenter(new ExerciseCategoryPresenter(this));
    }

    @Override
    public void setUpView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {

    }
}
