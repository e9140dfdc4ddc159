/*
 * Loads specialty entries from CUrl.getSpecialtyList into a refreshable list and hands the tapped
 * entry back to a caller that started this screen for a result. Pull-to-refresh reloads page 1 and
 * replaces the rows. Load-more advances currentPage and appends, and flag tells the shared
 * response handlers which mode to apply. Tapping a row sets RESULT_OK with the entity under "data"
 * and finishes. The request carries only paging values, with no search term.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SpecialtyListAdapter;
import com.elretec.talk.entity.ExportSpecialtyEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpecialtyListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "SelectSpecialtyListActivity";

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    SpecialtyListAdapter adapter;

    private int currentPage = 1;//第几页，默认第一页
    private int flag = 0; // 0表示下拉刷新 1 表示上拉加载
    private boolean isHasMore = true; // 是否有更多
    /**
     * Only controls the full-screen loading message; it is cleared after the first successful
     * response and never set again.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SelectSpecialtyListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // The refresh layout drives the first load, so the refresh delegate resets the paging
        // state before requesting.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getSpecialtyList;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        // Pages of 1000 are requested. If the server honours that, a shorter list fits in one
        // page, and the following load-more gets an empty page that ends paging.
        map.put("pageSize", 1000 + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportSpecialtyEntity>() {
            @Override
            public void pareserAll(CoreDomain header, List<ExportSpecialtyEntity> entityList) {
                helper.restore();
                isFirstLoad = false;
                // Refresh mode swaps in the new rows and scrolls to the top; load-more mode adds
                // them after the existing ones.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(entityList);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(entityList);
                }

                // No rows in a response means no further pages until the next refresh.
                if (entityList.size() <= 0) {
                    isHasMore = false;
                }

                // Tested on the merged list, so one empty page below existing rows does not show
                // the empty message.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain header, String errorMsg) {
                helper.restore();
                // On a failed load-more the page number goes back one, e.g. 3 to 2, so the next
                // attempt requests page 3 again; on a failed refresh the list is cleared.
                if (flag == 0)
                    adapter.clear();
                else
                    currentPage = currentPage - 1;
                // Only header code -3 stops paging on failure; other codes leave isHasMore
                // unchanged.
                if (header != null) {
                    if (header.getCode() == -3)
                        isHasMore = false;
                }

                // The error view covers only an empty list; rows loaded earlier stay visible.
                if (adapter.getItemCount() == 0) {
                    helper.showError(errorMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Sets page and mode first, since the handlers read both. The layout receives isHasMore as
        // earlier responses left it.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from page 1 and lifts any earlier paging stop.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("圈子通讯录");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // Returns the tapped specialty under "data" with RESULT_OK and closes the screen.
        adapter = new SpecialtyListAdapter(context, new SpecialtyListAdapter.OnitemClick() {
            @Override
            public void onclick(ExportSpecialtyEntity data) {
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // The delegate set here receives the refresh and load-more callbacks. helper, used by the
        // handlers for loading, empty and error states, is set up from this refresh layout.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
