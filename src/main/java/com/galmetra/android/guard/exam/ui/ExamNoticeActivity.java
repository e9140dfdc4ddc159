/*
 * Shows a paged, pull-to-refresh list of exam notices and reacts to taps on rows and on views
 * inside rows. onCreate binds the views, sets up the list with its refresh, item and child click
 * listeners, then calls autoRefresh so the first page loads at once. showNotices replaces the
 * notices list on a refresh and appends to it on a load-more. A failed delete reloads the whole
 * list.
 */
package com.galmetra.android.guard.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.adapter.ExamNoticeListAdapter;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.ExamNoticeListPresenter;
import app.common.util.EmptyUtils;
import app.exam.view.ExamNoticeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExamNoticeActivity
 * 考试通知
 */
public class ExamNoticeActivity extends BaseMVPActivity<ExamNoticeListPresenter> implements ExamNoticeListView {

    private TbcDrawableTextView backButton;
    private View errorContainer;
    private View viewContainer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExamNoticeListAdapter adapter;
    /**
     * Backing list shared with the adapter: the adapter's addData appends to it too.
     */
    List<ExamNoticeBean> notices = new ArrayList<>();

    /**
     * Must run after initView, because it uses refreshLayout and recyclerView.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExamNoticeListAdapter(notices);
        recyclerView.setAdapter(adapter);
        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new ExamNoticeRefreshListener(this));
        // 条目点击事件
        adapter.setOnItemClickListener(new ExamNoticeItemClickListener(this));
        // 条目子控件点击事件
        adapter.setOnItemChildClickListener(new ExamNoticeItemChildClickListener(this));
    }

    private void initView() {
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ExamNoticeCloseListener(this));
        errorContainer = findViewById(R.id.error_container);
        viewContainer = findViewById(R.id.view_container);
        // 初始化
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }


    // Activity跳转方法
    public static void toActivity(Context context) {
        // No extras are passed, so the caller cannot narrow the list.
        Intent intent = new Intent(context, ExamNoticeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Ends the load-more footer animation; startRefresh ends the pull-down one.
     */
    @Override
    public void stopRefresh() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showDeleteError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
        // After a failed delete the list is fetched again through the refresh listener, rather
        // than left as it was.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showQueryError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_notice);
        initView();
        initRecyclerView();
        /**
         * 加载考试通知列表
         */
        refreshLayout.autoRefresh();
    }

    @Override
    public void startRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected ExamNoticeListPresenter initPresenter() {
        return new ExamNoticeListPresenter(this);
    }

    @Override
    public void showNotices(List<ExamNoticeBean> data, boolean isRefresh) {
        // The paging rule matches the exam list: fewer than 20 rows marks the last page. A page of
        // 20 keeps load-more on, and a page of 12 turns it off.
        if(EmptyUtils.isNotEmpty(data)){
            errorContainer.setVisibility(View.GONE);
            viewContainer.setVisibility(View.VISIBLE);
            if(isRefresh) {
                notices.clear();
                notices.addAll(data);
                // setNewData hands the adapter this same list instance. That keeps later addData
                // appends, and any position-based click handlers, in step with notices.
                adapter.setNewData(notices);
            }else {
                adapter.addData(data);
            }

            if(data.size()<20){
                refreshLayout.setNoMoreData(true);
            }
        }else {
            // An empty first page swaps the list for the error container; an empty later page only
            // stops further loading.
            if(isRefresh){
                errorContainer.setVisibility(View.VISIBLE);
                viewContainer.setVisibility(View.GONE);
            }else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void showListError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showNetworkError() {

    }

    @Override
    public void showEmptyPage() {

    }
}
