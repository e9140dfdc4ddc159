/*
 * Base class for paged circle lists shown in a RecyclerView inside a BGARefreshLayout. Pull to
 * refresh resets to page 1 and replaces the rows; load more increments currentPage and appends.
 * Both paths go through initListData, which adds subclass filters through putParams and requests
 * url(). When the response comes back it stops both indicators and shows an empty or error view if
 * no rows remain.
 */
package com.elretec.talk.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一页一页取学习圈的列表（我的学习圈、按职种筛选）：下拉重取第一页，上拉取下一页，点一行进圈的详情
 */
public abstract class ImGroupPageFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    protected BGARefreshLayout refreshLayout;
    protected RecyclerView listView;
    protected ImGroupListAdapter adapter;
    /**
     * flag 0 makes the next response replace the list, as on refresh; 1 makes it append, as on
     * load more. currentPage is the page most recently requested.
     */
    protected int currentPage = 1, flag = 0;
    /**
     * Turns false only after an empty page or an error with code -3. So one extra request follows
     * the last non-empty page: with three full pages, page 4 comes back empty and stops load more.
     */
    protected boolean isHasMore = true;

    /** 列表的地址 */
    protected abstract String url();

    /** currentPage 之外的参数（筛选条件） */
    protected void putParams(Map<String, String> param) {
    }

    /** 列表为空或出错时点一下重取；null 为不重取 */
    protected View.OnClickListener retry() {
        return null;
    }

    /** 一页填进列表之后 */
    protected void pageLoaded() {
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, which performs
        // the first load.
        refreshLayout.beginRefreshing();
    }

    /**
     * showLoadEffect is not read here; subclasses that override this method use it.
     */
    protected void initListData(boolean showLoadEffect) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("currentPage", "" + currentPage);
        putParams(param);
        HttpUtil.get(param, url(), new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain all_data, List<ExportImGroupListEntity> list) {
                // Restoring first removes any earlier empty or error view before deciding whether
                // to show one again.
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                pageLoaded();
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Checked after appending, so an empty load-more page keeps the existing rows and
                // only a list with no rows shows the empty view.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", retry());
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain all_data, String msg) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else if (currentPage > 1) {
                    // A failed load more steps currentPage back so the next attempt asks for the
                    // same page. Failing on page 3 leaves currentPage at 2, and the next pull
                    // increments it to 3 again.
                    currentPage--;
                }
                if (all_data != null && all_data.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg, retry());
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity dataObj) {
                GroupDetailActivity.toActivity(context, dataObj.name, dataObj.id);
            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity dataObj) {
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData(false);
        // Returning true after the request starts tells the layout to show its loading-more state
        // until endLoadingMore is called.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(false);
    }

    @Override
    public void onVisableChange(boolean visible) {
    }
}
