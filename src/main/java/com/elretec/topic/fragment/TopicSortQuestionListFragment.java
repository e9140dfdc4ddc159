/*
 * Shows one topic's questions in a given sort order as a paged list loaded over HTTP, with pull-up
 * paging and a per-row follow action. getInstance stores topicId and sortBy as arguments, and
 * initView reads them back and wires the list, adapter and refresh layout. initData starts a
 * refresh, which resets paging and calls initListData. The fields currentPage, flag and isHasMore
 * carry paging state from the refresh callbacks to the response handlers, so flag must be set
 * before each request is sent. Pull-down is turned off, so refreshes start only from code:
 * initData and the retry buttons on the empty and error views.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.activity.TopicUserDetailActivity;
import com.elretec.topic.adapter.TopicDetailQuestionListAdapter;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSortQuestionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicDetailQuestionListAdapter adapter;

    private int currentPage = 1;
    /**
     * The response handlers read this value when the reply arrives, to choose between replacing
     * the list and appending to it.
     */
    private int flag = 0;// 0 下拉刷新 1 加载更多
    //是否还能上拉加载更多
    private boolean isHasMore = true;
    private String topicId;
    private String sortBy;
    /**
     * Set to false only by a successful response, so the loading view keeps showing on each
     * request until one succeeds.
     */
    private boolean isFirstLoad = true;

    /**
     * The bundle keys used here must match the ones initView reads.
     */
    public static TopicSortQuestionListFragment getInstance(String topicId, String sortBy) {
        TopicSortQuestionListFragment frag = new TopicSortQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("sortBy", sortBy);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initView() {
        // Needs the arguments set by getInstance; a fragment built without them has null
        // arguments, and this line then throws.
        sortBy = getArguments().getString("sortBy");
        topicId = getArguments().getString("topicId");
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        listView = getView().findViewById(R.id.listView);
        adapter = new TopicDetailQuestionListAdapter(context, new TopicDetailQuestionListAdapter.OnClickListener() {

            @Override
            public void onClick(EXPQuestionList data) {
                TopicQuestionDetailActivity.toActivity(context, data.id, data.title);

            }

            @Override
            public void onAttentionQuestion(EXPQuestionList data) {
                saveAttention(data);

            }

            @Override
            public void toUserDetail(EXPQuestionList data) {
                TopicUserDetailActivity.toActivity(context, data.userId);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // Only pull-down is disabled, so pull-up still reaches onBGARefreshLayoutBeginLoadingMore
        // through the delegate.
        refreshLayout.setPullDownRefreshEnable(false);
    }

    //数据初始化
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and re-enables paging; flag 0 makes the response
        // replace the list instead of appending.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request goes out, and pareserError steps it back. For
        // example, if page 3 fails, currentPage returns to 2 and the next pull-up asks for page 3
        // again. The returned value is whatever isHasMore holds when this method returns.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    //获取数据方法
    protected void initListData() {
        String baseUrl = CUrl.getTopicSortQuestionList;
        Map pragrams = new HashMap();
        // Every value is sent as a string; string concatenation turns a null topicId or sortBy
        // into the text "null".
        pragrams.put("currentPage", currentPage + "");
        pragrams.put("topicId", topicId + "");
        pragrams.put("sortBy", sortBy + "");
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.get(pragrams, baseUrl, new BaseParser<EXPQuestionList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPQuestionList> data) {
                helper.restore();
                isFirstLoad = false;
                // On a refresh the old rows are dropped and the list scrolls back to the top; on
                // load-more the new page is added after the existing rows.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(data);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(data);
                }
                // A page with no items marks the end of the data, and later pull-ups return false.
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view is checked after merging, so an empty load-more page on a
                // non-empty list leaves the rows on screen. Its retry calls beginRefreshing, which
                // goes through onBGARefreshLayoutBeginRefreshing and starts again from page 1.
                if (adapter.getItemCount() == 0)
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                // Both indicators are ended because either a refresh or a load-more may have
                // started this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                helper.restore();
                // A failed refresh empties the list so the error view can show; a failed load-more
                // keeps the rows and rolls the page number back.
                if (flag == 0)
                    adapter.clear();
                else
                    currentPage--;
                // Paging stops only when the error carries a domain; with a null domain, isHasMore
                // keeps its value.
                if (domain != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0)
                    helper.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_tabquestion_child_fragment, container, false);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }


    /**
     * The reply is read as a boolean and sets the row's followed state, and the count moves the
     * same way. For example, a count of 5 with a true reply becomes 6 and attentioned becomes
     * true; a false reply gives 4. Only that row is redrawn, at the position the adapter reports
     * for the item.
     */
    public void saveAttention(final EXPQuestionList data) {
        String baseUrl = CUrl.saveQuestionAttention;
        Map params = new HashMap();
        params.put("questionId", data.id + "");
        HttpUtil.get(params, baseUrl, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain domain, String t) {
                closeProgressDialog();
                data.attentioned = CommonUtil.null2Boolean(t);
                if (CommonUtil.null2Boolean(t)) {
                    data.attention = CommonUtil.null2Int(data.attention) + 1;
                } else {
                    data.attention = CommonUtil.null2Int(data.attention) - 1;
                }
                adapter.notifyItemChanged(adapter.getPosition(data));
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);

            }
        });
    }
}
