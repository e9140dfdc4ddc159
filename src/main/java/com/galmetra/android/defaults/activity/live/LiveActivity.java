/*
 * Lists live items in a two-column grid, with swipe-to-refresh and load-more paging. The first
 * load and each user action call LivePresenter.getLiveInfo with a refresh flag and a page number.
 * The presenter answers through this view's getLiveInfo, which replaces or extends mLiveData and
 * pushes it into HomeLiveAdapter.
 */
package com.galmetra.android.defaults.activity.live;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.home.adapter.HomeLiveAdapter;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.study.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseAppCompatActivity implements LiveContract.ILiveView {

    private ImageView mIvBack;
    private RecyclerView mRvLive;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvLoadMore;
    /**
     * Page last requested, starting at 1; a refresh resets it, a load-more raises it, and an empty
     * load-more result lowers it again.
     */
    private int mLivePage;
    private LivePresenter mPresenter;
    /**
     * Last visible adapter position, updated on every scroll so the idle check can compare it with
     * the item count.
     */
    private int lstVisibleItem;
    private HomeLiveAdapter mLiveAdapter;
    private List<NewsInfo> mLiveData;

    private void initData() {
        mLivePage = 1;
        mPresenter = new LivePresenter(this);
    }

    private void initViews() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefreshLayout = findViewById(R.id.srl_live);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLivePage = 1;
                mPresenter.getLiveInfo(true, mLivePage);
            }
        });

        mTvLoadMore = findViewById(R.id.tv_load_more);

        mRvLive = findViewById(R.id.rv_live);
        final GridLayoutManager layoutLive = new GridLayoutManager(this, 2);
        mRvLive.addItemDecoration(new GridSpacingItemDecoration(2, 50, false));
        mRvLive.setLayoutManager(layoutLive);
        mLiveAdapter = new HomeLiveAdapter(this);
        mRvLive.setAdapter(mLiveAdapter);
        mRvLive.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last item in view. With 10 items and last
                // visible position 9, 9 + 1 equals 10, so the footer shows and the next page is
                // requested; any other state hides the footer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lstVisibleItem + 1 == mLiveAdapter.getItemCount()) {
                    mTvLoadMore.setVisibility(View.VISIBLE);
                    mLivePage++;
                    mPresenter.getLiveInfo(false, mLivePage);
                }else{
                    mTvLoadMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lstVisibleItem = layoutLive.findLastVisibleItemPosition();
            }
        });
        mPresenter.getLiveInfo(true, mLivePage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // initData runs first because initViews uses mPresenter in its listeners and in its first
        // request.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Once the presenter's view is cleared, responses that arrive after this point are
            // dropped instead of reaching a destroyed screen.
            mPresenter.destory();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void getLiveInfo(boolean isRefresh, List<NewsInfo> list) {
        // Every response, empty or not, stops the refresh spinner and hides the load-more footer.
        mRefreshLayout.setRefreshing(false);
        mTvLoadMore.setVisibility(View.GONE);
        // Checked on every call, so a null left by a failed refresh is replaced by an empty list
        // before a later load-more appends to it.
        if (mLiveData == null) {
            mLiveData = new ArrayList<>();
        }

        // A refresh replaces the list outright, and that list may be null. A load-more appends
        // only a non-empty page, so a failed or empty page leaves the items unchanged and is
        // asked for again at the next load-more.
        if (isRefresh) {
            mLiveData = list;
        } else {
            if (list != null && list.size() > 0) {
                mLiveData.addAll(list);
            } else if (mLivePage > 1) {
                // For example, a load-more raised the page from 2 to 3 and came back empty, so the
                // page drops back to 2; the guard keeps it from going below 1.
                mLivePage--;
            }
        }
        mLiveAdapter.updateData(mLiveData);
    }
}
