/*
 * Provides a list screen with pull-to-refresh and load-more, built on a BGARefreshLayout and a
 * RecyclerView; subclasses supply the adapter and the fetch. initialize must run before initView,
 * because initRecyclerView attaches the adapter that createAdapter produced. A refresh resets the
 * page to the first one, and loading more works out the next page from the number of items the
 * adapter holds; both then call fetchData. showContent clears the adapter when the first page
 * arrives, then appends the new items, and hideLoading stops both indicators.
 */
package com.dormenex.pxb.component;

import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.recyclerview.LinearLayoutColorDivider;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public abstract class BaseListFragment<P extends IPresenter, T> extends BaseFragment<P> implements BGARefreshLayout.BGARefreshLayoutDelegate, IListView<P, T> {

    /**
     * Page numbers start at 1.
     */
    public static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;

    protected BGARefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected CommonAdapter mAdapter;

    /**
     * The page the next fetchData should request; subclasses read it through getCurPage after a
     * refresh or after calcCurrentPage has run.
     */
    private int curPage = FIRST_PAGE;
    /**
     * Becomes false once a fetch returns an empty or null list, and is handed back to the layout
     * when it asks to load more.
     */
    protected boolean hasMoreData = true;

    @CallSuper
    @Override
    public void showContent(List<T> data) {
        // 结果为空，就不能加载更多了
        hasMoreData = !Utils.isEmpty(data);

        // 如果是第一页，先清空原来的数据
        if (curPage == FIRST_PAGE) {
            mAdapter.clear();
        }

        int currentPage = curPage;
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @CallSuper
    public void initialize() {
        mAdapter = createAdapter();
    }

    @Override
    @CallSuper
    public void initView(View view) {
        initRefreshLayout(view);
        initRecyclerView(view);
    }

    @Override
    public void hideLoading(String tag) {
        super.hideLoading(tag);
        // Both indicators are stopped whatever started the loading, so one hook serves refresh and
        // load-more alike.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.pxb_refresh_layout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = createRefreshViewHolder();
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The background colour is applied to the holder after it has been attached to the layout.
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.pxb_theme_color);
    }

    protected void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pxb_recycler_view);
        // Draws a coloured divider between rows, with its size taken from a dimension resource.
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getContext(),
                0,
                DensityUtils.getDimensionPixelSize(getContext(), R.dimen.pxb_course_recommend_divider),
                Utils.getColor(getContext(), R.color.divider_color)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to the first page before fetching is what makes showContent clear the old
        // rows.
        curPage = FIRST_PAGE;
        fetchData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is recomputed before fetchData so that the subclass reads the new value through
        // getCurPage.
        calcCurrentPage();
        fetchData();
        // Returns the flag as the last showContent left it; a false return tells the layout there
        // is nothing more to load.
        return hasMoreData;
    }

    protected boolean isLoadingMoreEnable() {
        return true;
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    protected int getCurPage() {
        return curPage;
    }

    /**
     * With a page size of 10: an empty adapter gives page 1, 20 items give 20 % 10 == 0, so page
     * 3, and 25 items give 25 / 10 + 2, so page 4. getPageSize must be positive, or the division
     * throws.
     */
    protected int calcCurrentPage() {
        // 根据已加载的条数和页面大小计算当前页码
        int pageSize = getPageSize();
        int size = mAdapter.getItemCount();
        // Emptiness is judged from getData, while the count comes from getItemCount.
        if (Utils.isEmpty(mAdapter.getData())) {
            curPage = 1;
        } else {
            if(size % pageSize == 0) {
                curPage = 1 + size / pageSize;
            } else {
                curPage = (size / pageSize) + 1 + 1;
            }
        }
        return curPage;
    }

    /**
     * Subclasses can override isLoadingMoreEnable to build a holder without load-more.
     */
    protected BGARefreshViewHolder createRefreshViewHolder() {
        return new BGANormalRefreshViewHolder(getContext(), isLoadingMoreEnable());
    }

    protected abstract CommonAdapter createAdapter();


    protected abstract void fetchData();
}
