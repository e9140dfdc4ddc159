/*
 * Lists curriculum periods page by page and opens CurriculumMainActivity for the tapped period.
 * setView wires the RecyclerView, adapter and refresh layout, and initData starts a refresh.
 * Refresh and load-more set currentPage and flag and then call initListData. Each request captures
 * the flag and page it was sent with, so its callbacks act on those values even if another refresh
 * or load-more changes the fields first. A long press on the title opens
 * ElecLiveIndexListActivity.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumPeriodsListAdapter;
import com.elretec.curriculum.entity.EXPCurriculumPeriodsEntity;
import com.elretec.elecLive.activity.ElecLiveIndexListActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课-微课栏目列表
 */
public class CurriculumPeriodsListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    CurriculumPeriodsListAdapter adapter;
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, CurriculumPeriodsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_common_list_layout;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getCurriculumPeriodsList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        // Snapshot of the mode at send time, so a load-more response still appends even if a
        // refresh has reset flag to 0 before the callback runs.
        final int requestFlag = flag;
        // Lets the error handler tell whether currentPage has moved since this request was sent.
        final int requestPage = currentPage;
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPCurriculumPeriodsEntity>() {
            @Override
            public void pareserAll(CoreDomain _CoreDomain, List<EXPCurriculumPeriodsEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces the list and scrolls to the top; a load-more appends to it.
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging. Only a refresh sets isHasMore back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                // Counted after adding, so the empty view appears only when the whole list is
                // empty.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain _CoreDomain, String msg) {
                helper.restore();
                // A failed refresh clears the list. A failed load-more steps the page back only if
                // no later request has moved it. For example, if page 3 fails while currentPage is
                // still 3, it becomes 2; if another load-more has already made it 4, it stays 4.
                if (requestFlag == 0) {
                    adapter.clear();
                } else if (currentPage == requestPage) {
                    currentPage--;
                }
                // An error code of -3 also ends paging.
                if (_CoreDomain != null && _CoreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                // Both indicators are ended because one handler serves refresh and load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("微课征集列表");
        head_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ElecLiveIndexListActivity.toActivity(context);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new CurriculumPeriodsListAdapter(context, new CurriculumPeriodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCurriculumPeriodsEntity _item) {
                // The period's id, name and results page become CurriculumMainActivity's
                // curriculumPeriodsId, title and the menu's 大赛结果.
                CurriculumMainActivity.toActivity(context, _item.id, _item.periodName, _item.resultUrl);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        // Resetting isHasMore lets paging resume after a refresh that follows an empty page.
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request, e.g. from 1 to 2 on the first load more, and is
        // rolled back on error.
        currentPage++;
        flag = 1;
        initListData();
        //false 已经加载全部  true还有数据
        return isHasMore;
    }
}
