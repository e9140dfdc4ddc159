/*
 * Shows discussions as a pull-to-refresh, load-more list backed by DiscussionPresenter. onCreate
 * builds the views and requests page 1; each request passes pageNum and the id returned by
 * MainApplication.getUserId_2(). Results come back through getMyDiscussSuccess, showErrorMessage
 * or hideLoading. pageNum and isLoading are the shared paging state: onRefresh resets both so the
 * next result replaces the list, while onLoadMoreRequested sets isLoading so the next result is
 * appended. Tapping an item's child view opens ClassActivity for that item's class.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.ClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.adapter.DiscussionAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.DiscussionPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.DiscussionView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class DiscussionActivitry extends BaseMVPActivity<DiscussionPresenter> implements DiscussionView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TbcDrawableTextView tvReturn;
    private TextView tvTitle;
    private Context mContext;

    private RecyclerView rvContent;
    private TextView tvEmpty;
    private SwipeRefreshLayout swRefresh;
    private ImageView imgEmpty;

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and only advances after a
     * non-empty success, so a failed request retries the same page.
     */
    private int pageNum = 1;
    // true while appending a further page, false when the list is reloaded
    private boolean isLoading = false;

    private DiscussionAdapter adapter;
    /**
     * The adapter is built over this list, and the code only changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<DiscussionInfo> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById only finds views in the
        // inflated layout. initView must also run before getData so that datas and adapter exist
        // before any result callback touches them.
        setContentView(R.layout.cultivate_aide_activity_discussion);
        mContext = this;
        initView();
        getData();
    }

    private void getData() {
        // Requests the page in pageNum. Whether the result replaces or extends the list is decided
        // later, in the success callback, by isLoading.
        mPresenter.getMyDiscuss(pageNum, MainApplication.getUserId_2());
    }

    private void initView() {
        tvReturn = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tmc_main_title_tv);
        tvReturn.setOnClickListener(this);
        swRefresh = findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        rvContent = findViewById(R.id.rvContent);
        tvEmpty = findViewById(R.id.tvEmpty);
        imgEmpty = findViewById(R.id.imgEmpty);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(manager);
        datas = new ArrayList<>();
        adapter = new DiscussionAdapter(R.layout.cultivate_aide_item_discussion, datas);
        // Ties load-more to rvContent: when the user scrolls to the end of the list, the adapter
        // calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(mContext, ClassActivity.class);
                intent.putExtra("classId", datas.get(position).classId);
                intent.putExtra("className", datas.get(position).className);
                intent.putExtra("type", 4);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected DiscussionPresenter initPresenter() {
        // The presenter receives this activity as its DiscussionView, which is the route by which
        // the result callbacks below reach this screen.
        return new DiscussionPresenter(this);
    }

    @Override
    public void getMyDiscussSuccess(List<DiscussionInfo> info, int total) {
        // Both checks must hold for the empty state. For example, a refresh that returns no items
        // with a total of 0 hides the list; in this branch datas and pageNum are left as they
        // were.
        if (total == 0 && info.size() == 0) {
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.GONE);
            // Advancing only here means the next load-more asks for the page after the one just
            // received; for example, after page 1 succeeds pageNum is 2.
            pageNum++;
            // On a refresh (isLoading false) the old rows are dropped so page 1 replaces them. On
            // load-more they are kept and the new page is appended.
            if (!isLoading) {
                datas.clear();
            }
            datas.addAll(info);
            // Worked example: with total 25 and pages of 10, datas holds 10 and then 20, both
            // below 25, so load-more stays on. The third page brings it to 25, which is not
            // greater, so load-more is switched off and loadMoreEnd(false) shows the end-of-list
            // footer.
            if (total > datas.size()) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // Ends the pull-to-refresh spinner and puts the load-more footer into its failed state.
        // Both are done because the failed request may have come from either gesture.
        super.showErrorMessage(error);
        if (swRefresh.isRefreshing()) {
            // setRefreshing(false) is posted to the view's queue, so it runs on the UI thread
            // after the current work instead of inside this callback.
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        adapter.loadMoreFail();
    }

    @Override
    public void hideLoading() {
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        // loadMoreComplete returns the footer to its idle state so the next scroll to the end can
        // trigger another load, unless the success callback has already disabled load-more.
        adapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing isLoading before the request makes the next success replace datas rather than
        // append to it; pageNum returns to 1 to fetch from the start.
        isLoading = false;
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Appends the next result: pageNum already points at the next page because each non-empty
        // success advanced it.
        isLoading = true;
        getData();
    }
}
