/*
 * Shows a paged list of hot questions that is refreshed and extended through a BGARefreshLayout,
 * with this activity as its delegate. A pull to refresh resets paging and calls initListData, and
 * reaching the end raises the page and calls it again. The shared fields currentPage, flag and
 * isHasMore tell the response callbacks whether to replace or append the adapter's rows. Row
 * actions from the adapter open other screens or toggle following a question through
 * saveAttentionQuestion, which patches that row in place.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.TopicQuestionListAdapter;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionHotListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicQuestionListAdapter adapter;
    /**
     * Page number sent as currentPage: reset to 1 on refresh, raised before each next-page request
     * and lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * 0 marks a refresh and 1 a next-page load; the response callbacks read this field when the
     * answer arrives to choose between replacing and appending rows.
     */
    private int flag = 0;
    /**
     * Cleared once a page comes back empty or an error carries a result object; only a refresh
     * sets it true again, and while it is false next-page loads are refused.
     */
    private boolean isHasMore = true;
    /**
     * True until the first successful page, so only the very first load puts up the full loading
     * view.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, QuestionHotListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_hottopic_list_layout;
    }

    @Override
    public void initData() {
        // Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing and so loads page
        // 1; it needs refreshLayout and the delegate already set in setView.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getRankQuestionList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<EXPQuestionList>() {
            @Override
            public void pareserAll(CoreDomain info, List<EXPQuestionList> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces the rows and jumps back to the top; a next page is appended
                // after the current rows.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page marks the end: if page 3 returns no rows, the next load-more is
                // refused and page 4 is never asked for.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both spinners are stopped because the same callback serves refreshes and
                // next-page loads.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain res, String msg) {
                helper.restore();
                // A failed refresh empties the list; a failed next page keeps its rows and steps
                // currentPage back, e.g. 4 to 3, so the next attempt asks for page 4 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }

                // Only an error that carries a result object stops further paging; with a null res
                // more pages may still be asked for.
                if (res != null) {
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
        // The page number advances before the request and an error moves it back. The
        // return value is read before the response arrives, so it reflects the previous page's
        // outcome.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    /**
     * 关注问题
     */
    public void saveAttentionQuestion(final EXPQuestionList data) {
        String url = CUrl.saveQuestionAttention;
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", data.id + "");
        HttpUtil.get(map, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain res, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain info, String attentionId) {
                closeProgressDialog();
                // The returned string becomes the followed flag, and the follower count moves by
                // one with it: a count of 5 becomes 6 when followed and 4 when unfollowed.
                data.attentioned = CommonUtil.null2Boolean(attentionId);
                if (CommonUtil.null2Boolean(attentionId)) {
                    data.attention = CommonUtil.null2Int(data.attention) + 1;
                } else {
                    data.attention = CommonUtil.null2Int(data.attention) - 1;
                }
                // Redraws only this row, found by its position in the adapter.
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("热门问题");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new TopicQuestionListAdapter(context, new TopicQuestionListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPQuestionList data) {
                TopicQuestionDetailActivity.toActivity(context, data.id, data.title);
            }

            @Override
            public void onAttentionQuestion(EXPQuestionList data) {
                saveAttentionQuestion(data);
            }

            @Override
            public void toWriteAnswer(EXPQuestionList data) {
                WriteAnswerActivity.toActivity(context, data.id);
            }

            @Override
            public void toAttentionUserList(EXPQuestionList data) {
                QuestionAttentionUserListActivity.toActivity(context, data.id);
            }

            @Override
            public void toTopicDetail(EXPQuestionList data) {
                // Rows without a topic are ignored instead of opening a detail screen with no id.
                if (data != null && data.exportTopicBase != null) {
                    TopicDetailActivity.toActivity(context, data.exportTopicBase.id, null);
                }
            }

            @Override
            public void onAttentionTopic(EXPQuestionList data) {

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }
}
