/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens
 * NoticeDetailsActivity with the noticeId of a tapped row. pageNum, isLoading and refreshPending
 * are the shared state: onRefresh resets to page 1, onLoadMoreRequested marks a load-more, and
 * getNoticeListSuccess either replaces or appends rows and advances the page. hideLoading and
 * showErrorMessage end the indicators and, when a refresh was deferred behind a load-more, start
 * that refresh.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.NoticeDetailsActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.NoticeAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticePresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeView;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseMVPFragment<NoticePresenter> implements NoticeView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View mfragmentView;
    private Context mContext;

    private RecyclerView rvContent;
    private SwipeRefreshLayout swRefresh;

    private TextView tvEmpty;
    private ImageView imgEmpty;

    private List<NoticeInfo> datas;
    private NoticeAdapter adapter;
    /**
     * The next page to request; it starts at 1 and goes up by one after each non-empty answer.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is outstanding; it tells getNoticeListSuccess to append
     * rather than replace.
     */
    private boolean isLoading = false;
    /** A refresh pulled while a load-more was pending; it runs once that answer is in. */
    private boolean refreshPending = false;


    public static NoticeFragment getInstance() {
        return new NoticeFragment();
    }

    @Override
    protected NoticePresenter initPresenter() {
        return new NoticePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_notice, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        getData();
        return mfragmentView;
    }

    private void getData() {
        // Every request goes through here with the current pageNum, whether it is the first load,
        // a refresh or a load-more.
        mPresenter.getNoticeList(pageNum);
    }

    private void initVIew() {
        swRefresh = mfragmentView.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);

        rvContent = mfragmentView.findViewById(R.id.rvContent);
        tvEmpty = mfragmentView.findViewById(R.id.tvEmpty);
        imgEmpty = mfragmentView.findViewById(R.id.imgEmpty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        adapter = new NoticeAdapter(R.layout.cultivate_aide_item_notice, datas);
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, NoticeDetailsActivity.class);
                // position indexes datas, so datas must hold the rows in the order the adapter
                // shows them.
                intent.putExtra("noticeId", datas.get(position).noticeId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh waits until a pending load-more has answered, so that answer is still appended.
        if (isLoading) {
            refreshPending = true;
            return;
        }
        // Clearing isLoading makes the answer for page 1 replace the list instead of appending to
        // it.
        isLoading = false;
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        isLoading = true;
        getData();
    }

    @Override
    public void hideLoading() {
        // When a refresh was deferred, the load-more footer is closed and the refresh starts now;
        // the spinner stays on because that refresh is still running.
        if (refreshPending) {
            refreshPending = false;
            adapter.loadMoreComplete();
            onRefresh();
            return;
        }
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void getNoticeListSuccess(List<NoticeInfo> list, int count) {
        // A zero count with an empty page shows the empty views, leaving the rows already in datas
        // and pageNum unchanged.
        if (count == 0 && list.size() == 0) {
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
            isLoading = false;
            return;
        }
        rvContent.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        imgEmpty.setVisibility(View.GONE);
        pageNum++;
        if (!isLoading) {
            datas.clear();
        }
        datas.addAll(list);
        isLoading = false;
        // count is the total the server reports. For example, with count 25 and pages of 10, datas
        // grows to 10, 20 and then 25; load-more stays enabled at 10 and 20 and is switched off,
        // with the end state shown, once 25 is not greater than 25.
        if (count > datas.size()) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        super.showErrorMessage(errorInfo);
        // isLoading is cleared before onRefresh is reached below, so the deferred refresh is not
        // deferred again.
        isLoading = false;
        if (refreshPending) {
            refreshPending = false;
            // The failed load-more footer is marked as failed before the deferred refresh restarts
            // from page 1.
            adapter.loadMoreFail();
            onRefresh();
            return;
        }
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        adapter.loadMoreFail();
    }
}
