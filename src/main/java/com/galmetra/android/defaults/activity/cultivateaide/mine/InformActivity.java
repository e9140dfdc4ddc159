/*
 * Lists notices with pull-to-refresh and load-more paging through InformPresenter, using the same
 * layout as the discussion list. onCreate inflates the layout, sets the title, builds the adapter
 * over datas and fetches page 1. Results arrive through myNoticeListSuccess, showErrorMessage or
 * hideLoading. pageNum and isLoading decide which page is fetched next and whether it replaces or
 * extends datas. Tapping an item's child view opens InformDetailActivity with the notice's ids and
 * link fields.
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
import com.galmetra.android.defaults.activity.cultivateaide.mine.adapter.InformAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformInfto;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.InformPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.InformView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class InformActivity extends BaseMVPActivity<InformPresenter> implements InformView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TbcDrawableTextView tvReturn;
    private TextView tvTitle;
    private Context mContext;
    private SwipeRefreshLayout swRefresh;
    private RecyclerView rvContent;
    private TextView tvEmpty;
    private ImageView imgEmpty;

    /**
     * Page to fetch next. It is 1 on start and after refresh, is incremented after every non-empty
     * success and is left untouched on failure, so a retry asks for the same page.
     */
    private int pageNum = 1;
    // true while appending a further page, false when the list is reloaded
    private boolean isLoading = false;
    private InformAdapter adapter;
    /**
     * The adapter holds this list as its data, so changes are made to this list in place and then
     * announced with notifyDataSetChanged.
     */
    private List<InformInfto> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the discussion screen layout, so the same view ids are looked up below. It must
        // be set before the findViewById calls in initView.
        setContentView(R.layout.cultivate_aide_activity_discussion);
        mContext = this;
        initView();
        // Runs after initView so the adapter and datas are ready when the result callback arrives.
        getData();
    }

    private void getData() {
        // Asks for the page held in pageNum for the id returned by MainApplication.getUserId_2().
        mPresenter.myNoticeList(pageNum, MainApplication.getUserId_2());
    }

    private void initView() {
        tvReturn = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tmc_main_title_tv);
        tvTitle.setText("我的通知");
        tvReturn.setOnClickListener(this);
        swRefresh = findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        rvContent = findViewById(R.id.rvContent);
        tvEmpty = findViewById(R.id.tvEmpty);
        imgEmpty = findViewById(R.id.imgEmpty);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(manager);
        datas = new ArrayList<>();
        adapter = new InformAdapter(R.layout.cultivate_aide_item_inform, datas);
        // Registers onLoadMoreRequested as the handler that runs when the user reaches the end of
        // rvContent.
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(mContext, InformDetailActivity.class);
                intent.putExtra("infoId", datas.get(position).classNoticeId);
                intent.putExtra("classId", datas.get(position).classId);
                intent.putExtra("noticeCatenationName", datas.get(position).noticeCatenationName);
                intent.putExtra("noticeCatenationUrl", datas.get(position).noticeCatenationUrl);
                intent.putExtra("examId", datas.get(position).examId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected InformPresenter initPresenter() {
        return new InformPresenter(this);
    }

    @Override
    public void myNoticeListSuccess(List<InformInfto> info, int total) {
        // The empty placeholder is shown only when total is 0 and the page is empty. In that
        // branch datas and pageNum are left as they were.
        if (total == 0 && info.size() == 0) {
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.GONE);
            // Moves to the next page, for example from 3 to 4 after page 3 is received, so the
            // next load-more continues from there.
            pageNum++;
            // A refresh replaces the old rows, while a load-more keeps them and appends the new
            // page.
            if (!isLoading) {
                datas.clear();
            }
            datas.addAll(info);
            // Load-more stays enabled while fewer items are held than total. With total 12 and 12
            // items held, the check fails, load-more is disabled and loadMoreEnd(false) shows the
            // end footer.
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
        // Stops any refresh spinner and puts the load-more footer into its failed state, which
        // covers a failure from either gesture.
        super.showErrorMessage(error);
        if (swRefresh.isRefreshing()) {
            // Posting defers setRefreshing(false) to the UI thread's queue rather than running it
            // inside this callback.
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
        adapter.loadMoreFail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting isLoading and pageNum before fetching makes the coming result replace datas,
        // starting again from page 1.
        isLoading = false;
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the next result as an append; pageNum already names the next page.
        isLoading = true;
        getData();
    }
}
