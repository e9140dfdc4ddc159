/*
 * Paged, pull-to-refresh notice list with a titled toolbar; tapping a notice opens its detail
 * screen. initialize creates the presenter. The base class drives loading through fetchData, which
 * requests the current page at the current page size.
 */
package com.dormenex.pxb.component.notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.notice.detail.NoticeDetailActivity;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class NoticeFragment extends BaseListFragment<NoticeContract.Presenter, NoticeBean> implements NoticeContract.NoticeView2 {
    private ToolbarActionBar mToolbar;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    protected CommonAdapter createAdapter() {
        // Each row is built by NoticeItemViewHolder, using the application context.
        return new CommonAdapter(getContext().getApplicationContext(), NoticeItemViewHolder.class);
    }

    @Override
    protected void fetchData() {
        // Page number and size come from the base class's paging state.
        mPresenter.fetchNoticeList(getCurPage(), getPageSize());
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_fragment_notice;
    }

    @Override
    public void initView(android.view.View view) {
        // The base setup runs first, then mAdapter is used. The click listener receives the tapped
        // NoticeBean and passes it whole to the detail screen.
        super.initView(view);
        mToolbar = (ToolbarActionBar) view.findViewById(R.id.toolbar);
        mAdapter.setOnItemClickListener((CommonAdapter.OnItemClickListener<NoticeBean>) (position, model) -> {
            NoticeDetailActivity.startActivity(getContext(), model);
        });
    }


    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new NoticePresenter(this));
    }

    @Override
    public void setUpView(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        // The toolbar has only a title and no back button.
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_notice)
                .build());
    }
}
