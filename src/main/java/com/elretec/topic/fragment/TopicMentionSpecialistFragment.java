/*
 * Lists specialists that match a search keyword in a pull-to-refresh RecyclerView and hands the
 * tapped specialist back to the hosting selection activity. The keyword comes from the arguments
 * or from setKeyWord. initData starts a refresh only when that keyword differs from the one stored
 * in the shared post map by the last request, so showing the fragment again with the same keyword
 * does not reload. The refresh and load-more callbacks set the page and mode, then initListData
 * reuses the post map for every request. Its parser callbacks replace or extend the adapter and
 * end the layout animations.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicMentionSelectListActivity;
import com.elretec.topic.adapter.TopicMentionSpecialistAdapter;
import com.elretec.topic.entity.EXPSpeciaList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicMentionSpecialistFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicMentionSpecialistAdapter adapter;
    /**
     * Kept across requests, so it holds the last keyword and page sent; initData compares against
     * it to decide whether to reload.
     */
    Map<String, String> post = new HashMap<>();
    /**
     * Set in onActivityCreated only when the host is that activity; otherwise taps on rows do
     * nothing.
     */
    private TopicMentionSelectListActivity activity;

    private int currentPage = 1; // 当前页
    private int flag = 0;//0:刷新状态 1：加载更多状态
    private String keyWord;

    private boolean isHasMore = true;    //是否有更多数据
    private boolean isFirstLoad = true;

    public static TopicMentionSpecialistFragment getInstance(String keyWord) {
        TopicMentionSpecialistFragment questionListFragment = new TopicMentionSpecialistFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        questionListFragment.setArguments(args);
        return questionListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_searchquestion_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        // A keyword given through setKeyWord before initView runs is overwritten here by the
        // argument value.
        keyWord = getArguments().getString("keyWord");
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new TopicMentionSpecialistAdapter(context, new TopicMentionSpecialistAdapter.OnClickListener() {
            @Override
            public void onClick(EXPSpeciaList data) {
                if (activity != null) {
                    activity.onSelectedCommplete(data);
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof TopicMentionSelectListActivity) {
            activity = (TopicMentionSelectListActivity) getActivity();
        }
    }

    /**
     * Only changes the field; the new keyword takes effect when initData or a refresh next
     * compares it and sends it.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void initData() {
        // For example, after a search for "a", calling setKeyWord("b") leaves post holding "a"
        // against keyWord "b", so the refresh runs; before any request the map has no keyWord
        // entry, so it runs too.
        if (post.get("keyWord") == null || !post.get("keyWord").equals(keyWord)) {
            refreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onVisableChange(boolean isVisable) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page moves forward before sending, and pareserError steps it back if the request
        // fails.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    /**
     * 查询列表
     */
    protected void initListData() {
        String url = CUrl.getSearchSpeciaListList;
        post.put("currentPage", "" + currentPage);
        // The empty-string prefix turns a null keyword into the text "null" instead of throwing.
        post.put("keyWord", "" + keyWord);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url, new BaseParser<EXPSpeciaList>() {
            @Override
            public void pareserAll(CoreDomain core, List<EXPSpeciaList> data) {
                helper.restore();
                isFirstLoad = false;

                // 刷新操作
                if (flag == 0) {
                    // Refresh replaces the rows and scrolls to the top; load more appends.
                    adapter.clear();
                    adapter.addAll(data);

                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(data);
                }

                // An empty page marks the end, so later load-more calls report no more data to the
                // layout.
                if (data.size() <= 0) {
                    isHasMore = false;
                }

                // The empty view appears only when no rows remain at all; its button restarts from
                // page 1.
                if (adapter.getItemCount() == 0) {
                    //没有数据
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }

            @Override
            public void pareserError(CoreDomain core, String msg) {
                helper.restore();
                //加载数据失败
                if (flag == 0) {
                    // A failed refresh clears the rows so the error view can appear; a failed load
                    // more rolls the page back so the same page is requested next.
                    adapter.clear();
                } else {
                    currentPage--;
                }

                if (core != null) {
                    // A response code of -3 also stops further paging.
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
                // Both animations are ended so neither stays running, whichever mode sent the
                // request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }
}
