/*
 * Lists users that match a search keyword in a pull-to-refresh RecyclerView and passes the tapped
 * user to the hosting selection activity. initData reloads only when the keyword differs from the
 * one last sent in the shared post map. The refresh and load-more callbacks set the page and mode
 * before initListData sends the request. Its parser callbacks replace or append rows, show empty
 * or error states, and end the layout animations. saveAttention sends a follow toggle for one user
 * and redraws that row from the server's reply.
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
import com.elretec.topic.adapter.TopicMentionUserListAdapter;
import com.elretec.topic.entity.EXPTopicUser;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicMentionUserListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicMentionUserListAdapter adapter;
    /**
     * Shared by every list request and kept afterwards, so it always holds the last page and
     * keyword sent; initData reads it to skip reloading when the keyword is unchanged.
     */
    Map<String, String> post = new HashMap<>();
    /**
     * Stays null unless onActivityCreated finds the host is that activity, in which case row taps
     * are ignored.
     */
    TopicMentionSelectListActivity activity;

    private int currentPage = 1; // 当前页
    private int flag = 0;//0:刷新状态 1：加载更多状态
    private String keyWord;

    private boolean isHasMore = true;    //是否有更多数据
    private boolean isFirstLoad = true;

    public static TopicMentionUserListFragment getInstance(String keyWord) {
        TopicMentionUserListFragment questionListFragment = new TopicMentionUserListFragment();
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
        // Requires creation through getInstance; this also overwrites any keyword set earlier
        // through setKeyWord.
        keyWord = getArguments().getString("keyWord");
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new TopicMentionUserListAdapter(context, new TopicMentionUserListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicUser data) {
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
        // The type check lets the fragment sit in another activity without a cast failure;
        // selections are then dropped.
        if (getActivity() instanceof TopicMentionSelectListActivity) {
            activity = (TopicMentionSelectListActivity) getActivity();
        }
    }

    /**
     * Only changes the field; the new keyword is compared and sent when initData or a refresh next
     * runs.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void initData() {
        // For example, when post still holds "a" from the last search and keyWord is now "b", the
        // refresh runs; before any request there is no keyWord entry, so it runs too.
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
        // Refresh resets isHasMore, so a new search can page again after an earlier one ran out of
        // results.
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page moves forward before sending; the returned flag tells the layout whether more
        // data is expected.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    /**
     * 查询列表
     */
    protected void initListData() {
        String url = CUrl.getSearchTopicUserList;
        post.put("currentPage", "" + currentPage);
        // The empty-string prefix turns a null keyword into the text "null" instead of throwing.
        post.put("keyWord", "" + keyWord);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url, new BaseParser<EXPTopicUser>() {
            @Override
            public void pareserAll(CoreDomain core, List<EXPTopicUser> data) {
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

                // Only an empty page or a -3 error code clears isHasMore, and only
                // onBGARefreshLayoutBeginRefreshing sets it back.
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
                    // A failed refresh clears the rows so the error view below can appear; a
                    // failed load more keeps what was already shown.
                    adapter.clear();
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
                // Both animations are ended whichever mode sent the request, so neither is left
                // running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 关注 取消关注
     */
    public void saveAttention(final EXPTopicUser data) {
        String url = CUrl.saveUserAttention;
        Map<String, String> post = new HashMap<>();
        // The user's id is sent under touserId, and the server's reply, not the local flag,
        // decides the new state.
        post.put("touserId", "" + data.id);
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
                // null2Boolean turns the reply into the row's attentioned flag, and only that row
                // is redrawn, found by its position in the adapter.
                data.attentioned = CommonUtil.null2Boolean(data1);
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }
}
