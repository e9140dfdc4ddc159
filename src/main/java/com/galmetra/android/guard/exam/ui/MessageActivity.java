/*
 * Shows a paged, pull-to-refresh list of messages and opens a message when its row is tapped. The
 * list reloads in onResume rather than onCreate, so it is fetched on first display and again each
 * time the screen returns to the foreground. showMessages applies each result to the messages list
 * the adapter shares: it replaces the list on a refresh and appends to it on a load-more.
 */
package com.galmetra.android.guard.exam.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.adapter.MessageAdapter;
import com.galmetra.android.guard.exam.domain.MessageBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.MessageListPresenter;
import app.common.util.EmptyUtils;
import app.exam.view.MessageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageActivity
 * 消息列表
 */
public class MessageActivity extends BaseMVPActivity<MessageListPresenter> implements MessageListView {
    private TbcDrawableTextView backButton;

    private View errorContainer;
    private View viewContainer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * The adapter displays this same instance. It is edited in place and never reassigned, so the
     * adapter keeps seeing it.
     */
    List<MessageBean> messages = new ArrayList<>();
    /**
     * Needs initView to have bound refreshLayout and recyclerView first.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new MessageRefreshListener(this));
        // 条目点击事件
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
    }

    private void initView() {
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new MessageCloseListener(this));

        errorContainer = findViewById(R.id.error_container);
        viewContainer = findViewById(R.id.view_container);
        // 初始化
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Ends the load-more footer animation; startRefresh ends the pull-down one.
     */
    @Override
    public void stopRefresh() {
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a refresh starts each time even when rows are already shown.
        super.onResume();
        /**
         * 加载消息列表
         */
        refreshLayout.autoRefresh();

    }

    @Override
    public void startRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected MessageListPresenter initPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    public void showMessages(List<MessageBean> data, boolean isRefresh) {

        // Fewer than 20 rows marks the last page: a page of 20 leaves load-more enabled, and a
        // page of 5 disables it.
        if(EmptyUtils.isNotEmpty(data)){
            errorContainer.setVisibility(View.GONE);
            viewContainer.setVisibility(View.VISIBLE);
            if(isRefresh) {
                messages.clear();
                messages.addAll(data);
                adapter.setNewData(messages);
            }else {
                // Rows are appended in place and the whole adapter is notified, since the adapter
                // holds this same list.
                messages.addAll(data);
                adapter.notifyDataSetChanged();
            }

            if(data.size()<20){
                refreshLayout.setNoMoreData(true);
            }
        }else {
            // An empty first page shows the error container; an empty later page only stops
            // further loading.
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
