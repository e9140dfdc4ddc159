/*
 * Shows a news list filtered by a horizontal row of type tabs, with swipe-to-refresh and paging on
 * scroll. The activity builds its presenter first, then wires the views and asks for the type list
 * and page 1 of the current type; results come back through getNewsType and getNewsInfo. The
 * activity keeps the current type code and a 1-based page number. Tab clicks and refresh reset the
 * page to 1, and reaching the end of the list advances it.
 */
package com.galmetra.android.defaults.activity.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.home.adapter.HomeNewestAdapter;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsType;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseAppCompatActivity implements NewsContract.INewsView{
    private ImageView mIvBack;
    private RecyclerView mRvType;
    private RecyclerView mRvNews;

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvLoadMore;

    private List<NewsType> mNewsType;
    private List<NewsInfo> mNewsData;
    private NewsTypeAdapter mTypeAdapter;
    private HomeNewestAdapter mNewsAdapter;

    /**
     * Adapter index of the last visible news row, refreshed on every scroll and read when
     * scrolling stops to decide whether to load the next page.
     */
    private int lstVisibleItem;
    /**
     * Last requested 1-based page; raised before a load-more request and stepped back if that page
     * returns nothing.
     */
    private int mNewsPage;
    /**
     * Type code sent with every request; 0 matches the entry that getNewsType inserts at the front
     * of the tabs.
     */
    private int mCurType;

    private NewsPresenter mPresenter;

    NewsTypeAdapter.ItemChecked mItemClick = new NewsTypeAdapter.ItemChecked() {
        @Override
        public void itemChecked(int position) {
            if(position > mNewsType.size()) return;
            NewsType type = mNewsType.get(position);
            // A new type starts again at page 1 with reload true, so the result replaces the list
            // instead of being appended.
            mCurType = type.getTypeCode();
            mNewsPage = 1;
            mPresenter.getNewsInfo(true, mCurType, mNewsPage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // initData must run first because initViews captures mPresenter in listeners and sends the
        // first requests.
        initData();

        initViews();
    }

    private void initData(){
        mCurType = 0;
        mNewsPage = 1;
        mPresenter = new NewsPresenter(this);
    }

    private void initViews(){
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRvType = findViewById(R.id.rv_type);
        LinearLayoutManager typeLLM = new LinearLayoutManager(this);
        typeLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvType.setLayoutManager(typeLLM);
        mTypeAdapter = new NewsTypeAdapter(this, mItemClick);
        mRvType.setAdapter(mTypeAdapter);

        mRefreshLayout = findViewById(R.id.srl_news);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNewsPage = 1;
                mPresenter.getNewsInfo(true, mCurType, mNewsPage);
            }
        });
        mTvLoadMore = findViewById(R.id.tv_load_more);
        mRvNews = findViewById(R.id.rv_news);
        LinearLayoutManager layoutNews = new LinearLayoutManager(this);
        layoutNews.setOrientation(LinearLayoutManager.VERTICAL);
        mRvNews.setLayoutManager(layoutNews);
        mNewsAdapter = new HomeNewestAdapter(this);
        mRvNews.setAdapter(mNewsAdapter);
        mRvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling comes to rest on the last row. With 10 rows loaded and
                // last visible index 9, 9 + 1 == 10, so the footer shows and page 2 is requested.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lstVisibleItem + 1 == mNewsAdapter.getItemCount()){
                    mTvLoadMore.setVisibility(View.VISIBLE);
                    mNewsPage++;
                    mPresenter.getNewsInfo(false, mCurType, mNewsPage);
                }else{
                    mTvLoadMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lstVisibleItem = layoutNews.findLastVisibleItemPosition();
            }
        });

        mPresenter.getNewsType();
        mPresenter.getNewsInfo(true, mCurType, mNewsPage);
    }

    @Override
    protected void onDestroy() {
        // destory drops the presenter's view reference, so replies arriving after this are ignored
        // instead of touching destroyed views.
        if(mPresenter != null) {
            mPresenter.destory();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void getNewsInfo(boolean reload, List<NewsInfo> data) {
        // Every reply, success or failure, ends the refresh spinner and hides the load-more
        // footer.
        mRefreshLayout.setRefreshing(false);
        mTvLoadMore.setVisibility(View.GONE);
        if(mNewsData == null) mNewsData = new ArrayList<>();
        // On reload the list is replaced by data even when it is null, which the presenter sends
        // for errors or empty pages; the next call then starts a fresh list at the check above.
        if(reload){
            mNewsData = data;
        }else if(data != null && data.size() > 0){
            mNewsData.addAll(data);
        }else if(data == null && mNewsPage > 1){
            mNewsPage--;
        }
        mNewsAdapter.updateData(mNewsData);
    }

    @Override
    public void getNewsType(List<NewsType> data) {
        // The presenter sends null when types fail or are empty. A list is still built, so the tab
        // row always has at least the prepended entry with type code 0.
        if(data == null) data = new ArrayList<>();
        NewsType type = new NewsType();
        type.setTypeCode(0);
        type.setTypeName("全部");
        data.add(0, type);
        mNewsType = data;
        mTypeAdapter.updateData(mNewsType);
    }
}
