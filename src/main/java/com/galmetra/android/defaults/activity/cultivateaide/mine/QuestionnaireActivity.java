/*
 * Lists the user's questionnaires page by page, with pull-to-refresh and load-more. getData
 * requests page pageNum for the current user. myQuestAssessSuccess either shows the empty state or
 * replaces or appends rows, advances pageNum, and keeps load-more enabled while the reported total
 * exceeds the rows held. isLoading decides between appending (load-more) and replacing (first load
 * or refresh). hideLoading and showErrorMessage stop the refresh spinner and settle the load-more
 * footer. Tapping an item's child view opens the class screen for that row.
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
import com.galmetra.android.defaults.activity.cultivateaide.mine.adapter.QuestionnaireAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.QuestionnairePresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.QuestionnaireView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的问卷
 */
public class QuestionnaireActivity extends BaseMVPActivity<QuestionnairePresenter> implements
        QuestionnaireView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private TbcDrawableTextView tvReturn;
    private TextView tvTitle, tvEmpty;
    private ImageView imgEmpty;
    private SwipeRefreshLayout swRefresh;
    private RecyclerView rvContent;

    /**
     * The same list instance is given to the adapter, so rows are changed in place and then
     * announced with notifyDataSetChanged; swapping in a new list would detach the adapter.
     */
    private List<QuestionnaireInfo> datas;
    private QuestionnaireAdapter adapter;
    /**
     * True after a load-more request and false after a refresh; it starts false so the first page
     * replaces the rows.
     */
    private boolean isLoading = false;
    /**
     * The next page to request. It starts at 1, goes up after each non-empty result and returns to
     * 1 on refresh.
     */
    private int pageNum = 1;

    private void getData() {
        mPresenter.myQuestAssess(pageNum, MainApplication.getUserId_2());
    }

    private void initView() {
        tvReturn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tmc_main_title_tv);
        tvTitle.setText("\u6211\u7684\u95ee\u5377");
        tvReturn.setOnClickListener(this);

        swRefresh = (SwipeRefreshLayout) findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(manager);
        datas = new ArrayList<>();
        adapter = new QuestionnaireAdapter(R.layout.cultivate_aide_item_questionnaire, datas);
        // Load-more is bound to rvContent, so the adapter fires onLoadMoreRequested when the list
        // scrolls near its end.
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the class screen for the tapped row with type 5, status 0 and from 1,
                // taking class id, name and dwId from datas at that position.
                Intent intent = new Intent(mContext, ClassActivity.class);
                intent.putExtra("classId", datas.get(position).classId);
                intent.putExtra("className", datas.get(position).className);
                intent.putExtra("dwId", datas.get(position).dwId);
                intent.putExtra("type", 5);
                intent.putExtra("status", 0);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected QuestionnairePresenter initPresenter() {
        return new QuestionnairePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_discussion);
        mContext = this;
        initView();

        // The first request uses pageNum 1 with isLoading false, so its result replaces the empty
        // list.
        getData();
    }

    @Override
    public void myQuestAssessSuccess(List<QuestionnaireInfo> questionnaireInfos, int meetingNum) {
        // The empty state shows only when the total is zero and the page is empty; a non-zero
        // total with an empty page still takes the list branch.
        if (meetingNum == 0 && questionnaireInfos.size() == 0) {
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.GONE);
            // Example with a total of 25 and pages of 10: page 1 leaves 10 rows, and since 25 > 10
            // load-more stays on; page 2 gives 20; page 3 gives 25, which is not more than 25, so
            // load-more ends.
            pageNum++;
            // A refresh or first load clears the old rows so the page replaces them; a load-more
            // keeps them and appends.
            if (!isLoading) {
                datas.clear();
            }
            datas.addAll(questionnaireInfos);
            if (meetingNum > datas.size()) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
                // With nothing left to fetch, load-more is disabled and the adapter is told the
                // end was reached, with the footer kept in view because the argument is false.
                adapter.loadMoreEnd(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // The reset is posted so it runs on the view's message queue after the current callback.
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        // Called on every finish, so a pending load-more footer is reset even if this response
        // came from a refresh.
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum already points at the next page, so the request fetches it and the result is
        // appended.
        isLoading = true;
        getData();
    }

    @Override
    public void onRefresh() {
        isLoading = false;
        // Restarting at page 1 with isLoading false makes the next success replace all rows.
        pageNum = 1;
        getData();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // After the base class handles the error, any spinner is stopped, and loadMoreFail puts
        // the footer into its failed state so the same page can be requested again.
        super.showErrorMessage(errorInfo);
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
