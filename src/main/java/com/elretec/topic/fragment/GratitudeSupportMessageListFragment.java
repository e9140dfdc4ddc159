/*
 * Shows a paged list of messages fetched from the server, loaded one page at a time and appended
 * at the bottom of the list. The rows are held by the adapter. Reading or deleting a row is
 * reported to the server first, and the local row changes only after success. The fields
 * currentPage, flag, isHasMore and isFirstLoad are shared between the refresh and load-more
 * handlers and the response callbacks, which read them to decide whether to clear, append or roll
 * back. initView must run before initData, because initData uses refreshLayout. After each change
 * the host activity's tab 0 gets the adapter's unread count, but only once onActivityCreated has
 * stored the host.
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
import com.elretec.topic.activity.TopicAnswerDetailActivity;
import com.elretec.topic.activity.TopicMessageActivity;
import com.elretec.topic.activity.TopicUserDetailActivity;
import com.elretec.topic.adapter.GratitudeSupportMessageListAdapter;
import com.elretec.topic.entity.EXPGratitudeSupportMessage;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GratitudeSupportMessageListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView listView;
    /**
     * The page number sent as "currentPage". A refresh resets it to 1, each load-more adds one,
     * and a failed load-more takes it back one.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the whole list (refresh). 1 means it is appended
     * (load-more). Both response callbacks branch on it.
     */
    private int flag = 0;
    /**
     * Set false when a page comes back empty or when the error callback gets a non-null
     * coreDomain. Only a refresh sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view. It is cleared on the first successful
     * response and never set again, so after a failed first load the next request shows the
     * loading view again.
     */
    private boolean isFirstLoad = true;
    public BGARefreshLayout refreshLayout;
    GratitudeSupportMessageListAdapter adapter;
    TopicMessageActivity topicMessageActivity;

    /**
     * The arguments Bundle is empty. The fragment reads nothing from it.
     */
    public static GratitudeSupportMessageListFragment getInstance() {
        GratitudeSupportMessageListFragment fragment = new GratitudeSupportMessageListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // With this fragment set as the layout's delegate, starting the refresh leads to
        // onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean isVisvilbe) {

    }

    /**
     * Requests the page held in currentPage. The callbacks use flag, which was set before the
     * call, to decide what to do with the result.
     */
    protected void initListData() {
        String getGratitudeSupportMessageList = CUrl.getGratitudeSupportMessageList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, getGratitudeSupportMessageList, new BaseParser<EXPGratitudeSupportMessage>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPGratitudeSupportMessage> list) {
                helper.restore();
                isFirstLoad = false;
                // Only a first-page reload clears the list. The unread count on tab 0 of the host
                // activity is pushed whenever a page arrives.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    if (topicMessageActivity != null) {
                        topicMessageActivity.showTabIndex(0, adapter.getUnReadMessage());
                    }
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                    if (topicMessageActivity != null) {
                        topicMessageActivity.showTabIndex(0, adapter.getUnReadMessage());
                    }
                }
                // An empty page ends paging. For example, if page 3 returns 0 rows, later
                // load-more requests are declined until a refresh.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Checks the adapter, not the page, so an empty later page keeps the rows already
                // shown. The empty view's retry starts a full refresh.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Both indicators are stopped because the same callback serves a refresh and a
                // load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                helper.restore();
                // A failed refresh clears the list so the error view can show. A failed load-more
                // undoes the increment, so going from page 2 to a failed page 3 leaves currentPage
                // at 2, and the next load-more asks for page 3 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage = currentPage - 1;
                }
                // Paging stops only when the error carries a coreDomain. A null coreDomain leaves
                // isHasMore as it was, so load-more can be tried again.
                if (coreDomain != null) {
                    isHasMore = false;
                }
                // The error view replaces the list only when there are no rows. Otherwise the rows
                // already loaded stay visible.
                if (adapter.getItemCount() == 0) {
                    helper.showError(s, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_tabquestion_child_fragment, container, false);
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        // Each adapter action reports the read or delete to the server before any local change.
        // Opening a user or answer also marks that message read.
        adapter = new GratitudeSupportMessageListAdapter(context, new GratitudeSupportMessageListAdapter.OnClickListener() {
            @Override
            public void toUserDetail(EXPGratitudeSupportMessage data) {
                saveReadMessage(data);
                TopicUserDetailActivity.toActivity(context, data.fmUser_id);
            }

            @Override
            public void makeReaded(EXPGratitudeSupportMessage data) {
                saveReadMessage(data);
            }

            @Override
            public void onDeleted(EXPGratitudeSupportMessage data) {
                saveDeleteMessage(data);
            }

            @Override
            public void onContentClick(EXPGratitudeSupportMessage data) {
                // A content click on a message without an answer_id does nothing, and the message
                // is not marked read either.
                if (!CommonUtil.isNullOrEmpty(data.answer_id)) {
                    saveReadMessage(data);
                    TopicAnswerDetailActivity.toActivity(context, data.answer_id);
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // With pull-down disabled, a refresh starts only from initData or from the retry buttons
        // on the empty and error views.
        refreshLayout.setPullDownRefreshEnable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails with a ClassCastException if the fragment is hosted by another activity
        // type. Until this runs the field is null, which is why every use of it checks for null.
        topicMessageActivity = (TopicMessageActivity) getActivity();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets all paging state so that the response replaces the list with page 1.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines the load-more when the last page has already been reached.
        if (!isHasMore) {
            return false;
        }
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        // Returns isHasMore as read after the request was started.
        return isHasMore;
    }

    /**
     * Sends the delete with type "0". The row is removed from the adapter only on success. On
     * failure the server message is toasted and the row stays.
     */
    public void saveDeleteMessage(final EXPGratitudeSupportMessage data) {
        String saveDeleteTopicMessage = CUrl.saveDeleteTopicMessage;
        Map<String, String> params = new HashMap<>();
        params.put("messageId", "" + data.id);
        params.put("type", "0");
        showProgressDialog("正在删除", true);
        HttpUtil.get(params, saveDeleteTopicMessage, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                adapter.remove(data);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

    /**
     * Marks a message read with type "0" and shows no progress dialog. On success it sets the
     * local flag, redraws that row and pushes the new unread count to tab 0.
     */
    public void saveReadMessage(final EXPGratitudeSupportMessage data) {
        String saveReadTopicMessage = CUrl.saveReadTopicMessage;
        Map<String, String> params = new HashMap<>();
        params.put("messageId", "" + data.id);
        params.put("type", "0");
        HttpUtil.get(params, saveReadTopicMessage, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                data.readed = true;
                adapter.notifyItemChanged(adapter.getPosition(data));
                if (topicMessageActivity != null) {
                    topicMessageActivity.showTabIndex(0, adapter.getUnReadMessage());
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
            }
        });
    }

}
