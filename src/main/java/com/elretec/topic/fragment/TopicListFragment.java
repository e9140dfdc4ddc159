/*
 * Shows one of three topic lists from the server in a pull-to-refresh RecyclerView, chosen by an
 * integer type passed in the fragment arguments. The refresh layout's delegate callbacks set the
 * page number and the refresh-or-append mode, then initListData posts the request. Its parser
 * callbacks replace or extend the adapter, show empty or error states, and end the layout's
 * refresh and load-more animations. Tapping a row opens the topic detail screen, and the attention
 * toggle sends a request whose reply updates that row in place. The live instance sits in a static
 * field from initView until onDestroy, so other code can push follow changes into the adapter.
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
import com.elretec.topic.activity.TopicDetailActivity;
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

public class TopicListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final int SCANNING_REQUEST_CODE = 256;
    private static final String TAG = "TopicListFragment";
    /**
     * Set in initView and cleared in onDestroy; outside code reaches updateAttentioned through it,
     * and it is null whenever no view of this fragment has been set up.
     */
    public static TopicListFragment instance;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    TopicListAdapter adapter;
    private int currentPage = 1; // 当前页
    /**
     * The parser callbacks read this when the reply arrives, so it reflects the latest refresh or
     * load-more call, not necessarily the one that sent that request.
     */
    private int flag = 0;//0:刷新状态 1：加载更多状态
    private boolean isHasMore = true;    //是否有更多数据
    /**
     * Only the first request shows the full loading view; it turns false on the first successful
     * reply and stays true after failures, so a retry shows loading again.
     */
    private boolean isFirstLoad = true;
    private int type;

    /**
     * Values 0 and 1 select their own URLs in initListData, while 2 and any other value fall back
     * to the search URL.
     */
    public static TopicListFragment getInstance(int type) {
        TopicListFragment questionListFragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        questionListFragment.setArguments(args);
        return questionListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_tabquestion_child_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Requires the fragment to be built through getInstance; without arguments getArguments()
        // returns null and this line throws.
        type = getArguments().getInt("type");

        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new TopicListAdapter(context, new TopicListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicList data) {

                TopicDetailActivity.toActivity(context, data.id, data, null);
            }

            @Override
            public void toogleAttention(EXPTopicList data) {
                saveTopicAttention(data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // The delegate must be set before initData calls beginRefreshing, because that call
        // reaches onBGARefreshLayoutBeginRefreshing through it.
        refreshLayout.setDelegate(this);
        instance = this;

        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starting the refresh animation triggers onBGARefreshLayoutBeginRefreshing, which loads
        // page 1, so the animation and the request stay in step.
        refreshLayout.beginRefreshing();
    }


    @Override
    public void onVisableChange(final boolean isVisable) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and switches the callbacks to replace mode.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page moves forward before the request, and pareserError steps it back on failure.
        // For example, from page 3 this asks for 4, and a failure leaves currentPage at 3 so the
        // same page is tried next.
        currentPage++;
        flag = 1;
        initListData();
        // The returned flag tells the refresh layout whether more data is expected; the request
        // above is sent either way.
        return isHasMore;
    }

    /**
     * 查询列表
     */
    protected void initListData() {
        String url = "";
        switch (type) {
            case 0:
                url = CUrl.getRankTopicList;
                break;
            case 1:
                url = CUrl.getAttentionTopicList;
                break;
            case 2:
                url = CUrl.getSearchTopicList;
                break;
            default:
                url = CUrl.getSearchTopicList;
                break;
        }
        Map<String, String> post = new HashMap<>();
        // Only the page number is sent; type affects nothing but the URL.
        post.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post, url, new BaseParser<EXPTopicList>() {
            @Override
            public void pareserAll(CoreDomain core, List<EXPTopicList> data) {
                helper.restore();
                isFirstLoad = false;

                // 刷新操作
                if (flag == 0) {
                    // Refresh replaces all rows and scrolls to the top; load more only appends.
                    adapter.clear();
                    adapter.addAll(data);

                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(data);
                }

                // Once a page comes back empty, isHasMore is false and later load-more calls
                // report no more data to the layout.
                if (data.size() <= 0) {
                    isHasMore = false;
                }

                // The empty view appears only when the whole list is empty, so an empty later page
                // keeps the existing rows; its button starts a fresh refresh.
                if (adapter.getItemCount() == 0) {
                    //没有数据
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Both animations are ended whichever mode sent the request, so neither is left
                // running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }

            @Override
            public void pareserError(CoreDomain core, String msg) {
                helper.restore();
                //加载数据失败
                if (flag == 0) {
                    // A failed refresh clears the old rows so the error view below can appear; a
                    // failed load more rolls the page back, never below 1.
                    adapter.clear();
                } else if (currentPage > 1) {
                    currentPage--;
                }

                if (core != null) {
                    // A response code of -3 stops further paging, the same as an empty page.
                    if (core.getCode() == -3) {
                        isHasMore = false;
                    }
                }
                if (adapter.getItemCount() == 0) {
                    //没有数据
                    helper.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 关注 取消关注
     */
    public void saveTopicAttention(final EXPTopicList data) {
        String url = CUrl.saveTopicAttention;
        Map<String, String> post = new HashMap<>();
        // Only the topic id is sent; the server's reply decides the new attention state rather
        // than the local flag being flipped.
        post.put("topicId", "" + data.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(post, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain core, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain core, String data1) {
                closeProgressDialog();
                // The reply string becomes the row's attentioned flag via null2Boolean, and only
                // that row is redrawn by looking up its position in the adapter.
                data.attentioned = CommonUtil.null2Boolean(data1);
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }

    /**
     * 关注某个人后更新
     */
    public void updateAttentioned(String userId, Boolean attentioned) {
        // Called through the static instance; the adapter decides which rows match userId.
        adapter.updateAttentioned(userId, attentioned);
    }

    @Override
    public void onDestroy() {

        // Clearing the static reference stops outside callers from reaching a destroyed fragment
        // and lets it be garbage collected.
        instance = null;
        super.onDestroy();
    }
}
