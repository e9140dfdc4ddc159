/*
 * Shows a ranked list of groups in a vertical list, fetched page by page with only the page number
 * as a parameter. The refresh and load-more delegate methods set currentPage and flag before
 * calling initListData. Its callback replaces the items when flag is 0 and appends them when it is
 * 1. Both row callbacks open that group's detail by name and id.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "RankingGroupListActivity";
    private ImGroupListAdapter adapter;
    private int currentPage = 1;
    // 0: refresh, 1: load more
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, RankingGroupListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // Triggers the layout's refresh, so the first load runs through
        // onBGARefreshLayoutBeginRefreshing with page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String getRankImgroupList = CUrl.getRankImgroupList;
        Map map = new HashMap<>();
        // The ranking request carries no group filter; only the page number changes between calls.
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            // isFirstLoad is cleared only by a successful response, so after a failed first load
            // the next attempt shows the full loading view again.
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, getRankImgroupList, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain c, List<ExportImGroupListEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // flag is read when the response arrives: a refresh replaces everything and
                // scrolls to the top, while a load-more appends.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page stops paging; from then on the load-more callback returns false.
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
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // This undoes the increment made by load-more; for example, if page 2 fails,
                    // currentPage is set back to 1, so the retry requests page 2 again.
                    currentPage--;
                }
                // A response code of -3 also ends paging.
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
        // The request is only started here, so the returned isHasMore comes from responses already
        // received.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("学习圈排行榜");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        // Both callbacks open the same group detail screen, so the apply action and a plain row
        // tap lead to the same place.
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onApplayJoin(ExportImGroupListEntity exportImGroupListEntity) {

                GroupDetailActivity.toActivity(context, exportImGroupListEntity.name, exportImGroupListEntity.id);
            }

            @Override
            public void onClick(ExportImGroupListEntity exportImGroupListEntity) {
                GroupDetailActivity.toActivity(context, exportImGroupListEntity.name, exportImGroupListEntity.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
