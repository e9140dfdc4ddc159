/*
 * Shared base for course list fragments: it supplies the pull-to-refresh layout and a list adapter
 * whose rows use the course recommendation view holder, with a tap opening course detail by id.
 * setUpView is left empty on purpose of the subclasses, so a subclass supplies its own data and
 * presenter.
 */
package com.dormenex.pxb.component.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.BaseLazyFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dormenex.pxb.component.course.recommend.CourseRecommendViewHolder;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

public abstract class BaseCourseListFragment<P extends IPresenter, T> extends BaseLazyFragment<P, T> {

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected CommonAdapter createAdapter() {
        // The adapter holds the application context, while the click opens detail with the
        // fragment's current context.
        CommonAdapter<CourseBean, CourseRecommendViewHolder> adapter = new CommonAdapter<>(getContext().getApplicationContext(),
                CourseRecommendViewHolder.class);
        adapter.setOnItemClickListener((position, courseBean) ->
                PxbCourseDetailActivity.startActivity(getContext(), courseBean.getId()));
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_pull_refresh_view;
    }

}
