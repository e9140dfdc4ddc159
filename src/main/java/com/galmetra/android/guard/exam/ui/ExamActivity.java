/*
 * Shows a paged, pull-to-refresh list of exams for one employee and an optional batch, and opens a
 * detail screen when a row is tapped. onCreate binds the views, wires the list and its listeners,
 * and resolves the employee code and batch number from the intent. It then calls autoRefresh,
 * whose callback in ExamRefreshListener asks the presenter for data. Results are applied in
 * showExams, which replaces or extends the exams list. The adapter and ExamItemClickListener both
 * read that list, so all three must keep using this one instance.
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
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.adapter.ExamListAdapter;
import com.galmetra.android.guard.exam.domain.ExamBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.ExamListPresenter;
import app.common.util.EmptyUtils;
import app.exam.view.ExamListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExamActivity
 * 考试任务
 */
public class ExamActivity extends BaseMVPActivity<ExamListPresenter> implements ExamListView{

    private TbcDrawableTextView backButton;
    private View errorContainer;
    private View viewContainer;


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExamListAdapter adapter;
    /**
     * The adapter displays this list and ExamItemClickListener indexes it by position. It is
     * edited in place and never reassigned, so a tapped position matches the row shown.
     */
    List<ExamBean> exams = new ArrayList<>();

    /**
     * ExamRefreshListener reads this on every load. getStringExtra returns null when the extra is
     * absent, so this is null when the screen is opened through toActivity.
     */
    String batchNumber = "";// 批次号
    String employeeCode = "";// 员工编号

    public static final String BATCH_NUMBER = "batchNumber";
    public static final String EMPLOYEE_CODE = "employeeCode";


    /**
     * Must run after initView, because it uses refreshLayout and recyclerView.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExamListAdapter(exams);
        recyclerView.setAdapter(adapter);
        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new ExamRefreshListener(this));
        adapter.setOnItemClickListener(new ExamItemClickListener(this));
    }

    private void initView() {
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ExamBackListener(this));
        errorContainer = findViewById(R.id.error_container);
        viewContainer = findViewById(R.id.view_container);
        // 初始化
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    // Activity跳转方法
    public static void toActivity(Context context) {
        // Adds no extras, so the list opens for the logged-in user's employee code with no batch
        // number.
        Intent intent = new Intent(context, ExamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        initView();
        initRecyclerView();
        // 获取传递过来的参数
        batchNumber = getIntent().getStringExtra(BATCH_NUMBER);
        employeeCode = getIntent().getStringExtra(EMPLOYEE_CODE);
        // An absent or empty extra falls back to the logged-in user. The extras are read before
        // autoRefresh below, because the refresh callback uses them straight away.
        if (EmptyUtils.isEmpty(employeeCode)) {
            employeeCode = MainApplication.getUserInfo().getEmployeeCode();
        }
        // 加载考试列表
        refreshLayout.autoRefresh();
    }


    /**
     * Ends the pull-down refresh animation started by autoRefresh or by the user's pull.
     */
    @Override
    public void startRefresh() {
        // 刷新完成
        refreshLayout.finishRefresh();
    }

    /**
     * Ends the load-more footer animation.
     */
    @Override
    public void stopRefresh() {
        // 加载更多完成
        refreshLayout.finishLoadMore();
    }

    @Override
    protected ExamListPresenter initPresenter() {
        return new ExamListPresenter(this);
    }

    @Override
    public void showExams(List<ExamBean> data, boolean isRefresh) {

        // A non-empty page either replaces the list on a refresh or is appended on a load-more. A
        // page shorter than 20 rows is taken as the last one: 20 rows leave load-more on, while 7
        // rows turn it off.
        if (EmptyUtils.isNotEmpty(data)) {
            errorContainer.setVisibility(View.GONE);
            viewContainer.setVisibility(View.VISIBLE);
            if (isRefresh) {
                exams.clear();
                exams.addAll(data);
                adapter.setNewData(exams);
            } else {
                exams.addAll(data);
                adapter.notifyDataSetChanged();
            }

            if (data.size() < 20) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            // On an empty result from a refresh there is nothing to list, so the error container
            // replaces the list. On an empty load-more the earlier pages stay and only further
            // loading is turned off.
            if (isRefresh) {
                errorContainer.setVisibility(View.VISIBLE);
                viewContainer.setVisibility(View.GONE);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void showListError(String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showNetworkError() {

    }

    @Override
    public void showEmptyPage() {

    }
}
