/*
 * Shows a paged, pull-to-refresh ranking list of topics. A refresh resets to page 1 and replaces
 * the list (flag 0); a load-more moves to the next page and appends (flag 1). Both go through
 * initListData, whose callbacks update the adapter, the has-more flag and the empty view, and end
 * whichever loading state is active. Following or unfollowing a row updates that row's item in
 * place and redraws only it.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.TopicListAdapter;
import com.elretec.topic.entity.EXPTopicList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 *
 */
public class TopicHotListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, TopicHotListActivity.class);
        context.startActivity(intent);
    }

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    TopicListAdapter adapter;
    /**
     * Page numbers start at 1. flag 0 means replace the list, and 1 means append to it.
     */
    private int currentPage = 1;
    private int flag = 0;
    /**
     * Returned to the refresh layout to allow further load-more. isFirstLoad limits the full-page
     * loading view to the first request.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    @Override
    protected int getContentView() {
        return R.layout.topic_hottopic_list_layout;
    }

    @Override
    public void initData() {
        // Starting the refresh calls back into onBGARefreshLayoutBeginRefreshing, which loads page
        // 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getRankTopicList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", "" + currentPage);
        // Captures the page this request is for, so the error handler can tell whether a newer
        // request has since changed currentPage.
        final int requestedPage = currentPage;

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(map, url, new BaseParser<EXPTopicList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPTopicList> datas) {
                helper.restore();
                isFirstLoad = false;

                // A refresh replaces all rows and scrolls back to the top; a load-more only
                // appends.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(datas);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                }

                // Only an empty page ends paging; a short but non-empty page still allows another
                // load-more.
                if (datas.size() <= 0) {
                    isHasMore = false;
                }

                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }

                // Both states are ended because this callback serves both refresh and load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String rtnDesc) {
                helper.restore();
                // The page is rolled back only when this request is the latest one for a page
                // above 1. If a refresh has reset currentPage to 1 in the meantime, that reset is
                // kept.
                if (requestedPage > 1 && currentPage == requestedPage) {
                    currentPage = requestedPage - 1;
                }
                // A failed refresh clears the old rows, so the empty view can show the error text.
                if (flag == 0) {
                    adapter.clear();
                }
                // A null domain leaves isHasMore unchanged, so a later load-more can still retry.
                if (domain != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(rtnDesc);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and is restored on error, so after page 3 fails
        // the next load-more asks for page 3 again.
        currentPage += 1;
        // The returned value reflects earlier responses, because the request started here
        // completes asynchronously.
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets all paging state so the next response replaces the list from page 1.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }


    /**
     * 关注话题
     */
    public void saveTopicAttention(final EXPTopicList data) {
        // On success the item's follow flag is set from the response, and its follower count moves
        // by one, with null treated as 0. For example, a count of 5 becomes 6 on follow and 4 on
        // unfollow. On error the row is redrawn from its unchanged data.
        String url = CUrl.saveTopicAttention;
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicId", "" + data.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String rtnDesc) {
                closeProgressDialog();

                adapter.notifyItemChanged(adapter.getPosition(data));

                showToastMsg(rtnDesc);
            }

            @Override
            public void pareserAll(CoreDomain domain, String resultState) {
                closeProgressDialog();

                data.attentioned = CommonUtil.null2Boolean(resultState);

                if (CommonUtil.null2Boolean(resultState)) {
                    data.attention = CommonUtil.null2Int(data.attention) + 1;
                } else {
                    data.attention = CommonUtil.null2Int(data.attention) - 1;
                }

                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("话题排行榜");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new TopicListAdapter(this.context, new TopicListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicList data) {
                // Passing the item lets the detail screen draw its header at once, without waiting
                // for a request.
                TopicDetailActivity.toActivity(context, data.id, data, null);
            }

            @Override
            public void toogleAttention(EXPTopicList data) {
                saveTopicAttention(data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout); // 设置刷新样式
        refreshLayout.setDelegate(this); // 设置监听
        initLoadViewHelper(refreshLayout);// 设置初始加载样式
    }
}
