/*
 * Lists the newest courses of one curriculum period in a vertical RecyclerView with
 * pull-to-refresh and load-more, and opens CurriculumDetailsActivity when an item is tapped.
 * toActivity passes the period id. setView reads it, wires the adapter and makes this class the
 * refresh delegate, and initData then starts a refresh. Both refresh callbacks set currentPage and
 * flag and call initListData, whose response handlers replace or append items according to flag
 * and end both refresh indicators.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumListAdapter;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课 => 最新课程列表页面
 */
public class CurriculumNewListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "CurriculumPeriodsListActivity";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    CurriculumListAdapter adapter;
    /**
     * Page number sent with each request. It is 1 after a refresh, goes up by one with each
     * load-more, and goes back down if that load-more fails.
     */
    private int currentPage = 1;
    /**
     * 0 for refresh (replace) and 1 for load-more (append). The response handlers read the value
     * it holds when they run.
     */
    private int flag = 0;
    /**
     * Set false by an empty page or a -3 error code, and returned from load-more.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private String curriculumPeriodsId = "";

    public static void toActivity(Context context, String curriculumPeriodsId) {
        Intent intent = new Intent(context, CurriculumNewListActivity.class);
        intent.putExtra("curriculumPeriodsId", curriculumPeriodsId);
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
        String url = CUrl.getSortCurriculumList;
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("curriculumPeriodsId", curriculumPeriodsId + "");
        params.put("currentPage", currentPage + "");
        // The full-screen loading state is shown only until the first response arrives.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPCurriculumEntity>() {
            @Override
            public void pareserAll(CoreDomain _CoreDomain, List<EXPCurriculumEntity> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    // Scrolling to the top after a refresh shows the reloaded first page from its
                    // start.
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Uses the adapter's total, so an empty later page does not put the empty state
                // over items already shown.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain _CoreDomain, String msg) {
                helper.restore();
                // On failure, a refresh clears the list, while a load-more keeps its items and
                // steps currentPage back, e.g. from 3 to 2, so the same page is requested next
                // time.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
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
        // The period id from toActivity is sent with every list request.
        curriculumPeriodsId = getIntent().getStringExtra("curriculumPeriodsId");
        setHeadText("微课征集列表");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new CurriculumListAdapter(context, new CurriculumListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCurriculumEntity item) {
                CurriculumDetailsActivity.toActivity(context, item.id, item.title, item.url);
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
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request, e.g. from 1 to 2, and is rolled back on error.
        currentPage++;
        flag = 1;
        initListData();
        //false 已经加载全部  true还有数据
        return isHasMore;
    }
}
