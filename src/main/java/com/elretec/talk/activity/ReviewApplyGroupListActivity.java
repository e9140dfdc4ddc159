/*
 * Lists group join applications, narrowed to one group when toActivity was given a non-empty id,
 * and lets the user review or delete each one. The refresh and load-more delegate methods set
 * currentPage and flag, initListData sends the request, and its callback replaces or appends
 * items. Review and delete are separate requests, each shown behind a progress dialog. On success
 * they update only the affected adapter item instead of reloading the list.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ReviewApplyGroupListAdapter;
import com.elretec.talk.entity.ExportApplyImgroupEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewApplyGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "ReviewApplyGroupListActivity";
    private ReviewApplyGroupListAdapter adapter;
    private int currentPage = 1;
    // 0: refresh, 1: load more
    private int flag = 0;
    /**
     * Empty when no group id was passed in; in that case the list request carries no imgroupId.
     */
    private String groupId;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    public static void toActivity(Activity context, String groupId) {
        Intent intent = new Intent(context, ReviewApplyGroupListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Posts the application id. On success it shows the server's message and removes that entry
     * from the adapter, leaving the other items and currentPage untouched; on failure it only
     * shows the error text.
     */
    protected void doDelete(final ExportApplyImgroupEntity data) {
        String saveDeleteReviewApplyImgroup = CUrl.saveDeleteReviewApplyImgroup;
        Map map = new HashMap<>();
        map.put("applyImgroupId", "" + data.id);
        showProgressDialog("正在删除", true);
        HttpUtil.post(map, saveDeleteReviewApplyImgroup, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain coreDomain, String errmsg) {
                closeProgressDialog();
                showToastMsg(errmsg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                adapter.remove(data);
            }
        });

    }

    /**
     * Sends the status i, as given by the adapter's onReview callback, in a GET request; the value
     * is not checked here.
     */
    protected void doReview(final ExportApplyImgroupEntity data, final int i) {
        String saveReviewApplyImgroup = CUrl.saveReviewApplyImgroup;
        Map map = new HashMap<>();
        map.put("applyImgroupId", "" + data.id);
        map.put("reviewStatus", "" + i);
        showProgressDialog("正在审核", true);
        HttpUtil.get(map, saveReviewApplyImgroup, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain coreDomain, String errmsg) {
                closeProgressDialog();
                showToastMsg(errmsg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // The new status is written onto the entity only after the server accepts it, and
                // onDataChange then lets the adapter redraw that item. A failure leaves the
                // entity's status unchanged.
                data.reviewStatus = i;
                adapter.onDataChange(data);
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.talk_reviewapplygrp_list_layout;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String getReviewApplyImgroupList = CUrl.getReviewApplyImgroupList;
        Map map = new HashMap<>();
        // groupId is sent as imgroupId only when it passes this check; otherwise the request has
        // no group filter.
        if (!CommonUtil.isNullOrEmpty(groupId)) {
            map.put("imgroupId", "" + groupId);
        }
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, getReviewApplyImgroupList, new BaseParser<ExportApplyImgroupEntity>() {
            @Override
            public void pareserAll(CoreDomain c, List<ExportApplyImgroupEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // Replace or append depends on flag when the response arrives: a refresh clears
                // the list and scrolls to the top, while a load-more adds after the current items.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging until the next refresh sets isHasMore back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                helper.restore();
                // A failed refresh clears the list, while a failed load-more keeps what is already
                // shown.
                if (flag == 0) {
                    adapter.clear();
                }
                // Code -3 ends paging, just as an empty page does.
                if (c != null && c.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        // Returned after the request has only been started, so it reflects earlier responses.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        // Refresh turns paging back on, so a list that ran out can page again after it reloads.
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("新的申请");
        // getString with a default returns "" when the key is absent, so groupId is never null
        // after this line.
        groupId = getIntent().getExtras().getString("groupId", "");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        // Delete and review taps go to doDelete and doReview, which change single rows; a plain
        // row tap does nothing.
        adapter = new ReviewApplyGroupListAdapter(context, new ReviewApplyGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportApplyImgroupEntity exportApplyImgroupEntity) {

            }

            @Override
            public void onDelete(ExportApplyImgroupEntity exportApplyImgroupEntity) {
                doDelete(exportApplyImgroupEntity);
            }

            @Override
            public void onReview(ExportApplyImgroupEntity data, int i) {
                doReview(data, i);

            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
