/*
 * Loads notice messages page by page from CUrl.getNoticeMessageList into a RecyclerView and lets
 * the user open, mark read or delete each one. BGARefreshLayout drives paging through the two
 * delegate callbacks, which set currentPage and flag before initListData sends the request. The
 * response handler reads flag to decide whether to replace or append. Mark-read and delete send
 * their own requests keyed by the message id and update the adapter in place on success. The
 * unread count on tab 1 of the hosting TopicMessageActivity is recomputed from the adapter after
 * each page and after each successful mark-read.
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
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.activity.TopicUserDetailActivity;
import com.elretec.topic.adapter.TopicNoticeMessageListAdapter;
import com.elretec.topic.entity.EXPTopicNoticeMessage;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知界面
 */
public class TopicNoticeMessageListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Holds every loaded page in order; its getUnReadMessage result feeds the tab 1 badge.
     */
    TopicNoticeMessageListAdapter adapter;
    public BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * Set in onActivityCreated and null before that, which is why each badge update checks it
     * first.
     */
    private TopicMessageActivity topicMessageActivity;

    /**
     * 1-based page number sent as currentPage; reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int currentPage = 1;
    private int flag = 0; //0代表刷新，1代表加载更多

    /**
     * Cleared by an empty page or by any error that carries a CoreDomain; set back to true by each
     * refresh and returned to the layout from load-more.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later ones rely on the refresh layout's
     * own indicator.
     */
    private boolean isFirstLoad = true;

    public static TopicNoticeMessageListFragment getInstance(){
        TopicNoticeMessageListFragment fragment = new TopicNoticeMessageListFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle is empty; nothing is read from it.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // loads page 1; refreshLayout must already be set by initView.
        refreshLayout.beginRefreshing();
    }


    protected void initListData() {

        String getNoticeMessageList = CUrl.getNoticeMessageList;
        Map<String, String> map = new HashMap<String, String>();
        // Sent as a string; for example, the third load-more after a refresh sends "4".
        map.put("currentPage", currentPage + "");
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(map, getNoticeMessageList, new BaseParser<EXPTopicNoticeMessage>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPTopicNoticeMessage> datas) {
                // Removes the loading or error view before the list is redrawn.
                helper.restore();
                isFirstLoad = false;
                // flag 0 replaces the list with page 1, and any other value appends. The unread
                // count on tab 1 is recomputed whenever a page arrives and after a message is
                // marked read.
                if ( flag == 0 ) {
                    adapter.clear();
                    adapter.addAll(datas);
                    if(topicMessageActivity != null){
                        topicMessageActivity.showTabIndex(1, adapter.getUnReadMessage());
                    }
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                    if(topicMessageActivity != null){
                        topicMessageActivity.showTabIndex(1, adapter.getUnReadMessage());
                    }
                }
                // An empty page ends paging. A refresh sets isHasMore back to true.
                if (datas.size() <= 0) {
                    isHasMore = false;
                }

                if(adapter.getItemCount() == 0) {
                    helper.showError("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }

                // Both indicators are ended because the handler does not check which one is
                // running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                helper.restore();
                // A failed refresh empties the list so the error view below appears; a failed
                // load-more keeps the pages already shown.
                if (flag == 0) {
                    adapter.clear();
                }
                // Any error that comes with a CoreDomain stops further paging; an error without
                // one leaves isHasMore unchanged.
                if(coreDomain != null){
                    isHasMore = false;
                }

                if(adapter.getItemCount() == 0) {
                    helper.showError(s, new View.OnClickListener() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the refreshLayout and listView ids looked up in initView.
        return inflater.inflate(R.layout.topic_tabquestion_child_fragment, container, false);
    }


    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);

        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new TopicNoticeMessageListAdapter(context, new TopicNoticeMessageListAdapter.OnClickListener() {
            @Override
            public void onContentClick(EXPTopicNoticeMessage data) {

                data.emTopicMessage = CommonUtil.null2String(data.emTopicMessage);
                // A question id wins over an answer id; with neither, nothing opens, but the
                // message is still marked read.
                if(!CommonUtil.isNullOrEmpty(data.question_id)){
                    TopicQuestionDetailActivity.toActivity(context, data.question_id, "");

                }else if(!CommonUtil.isNullOrEmpty(data.answer_id)){
                    TopicAnswerDetailActivity.toActivity(context, data.answer_id);
                }

                saveReadMessage(data);
            }

            @Override
            public void toUserDetail(EXPTopicNoticeMessage data) {
                // The read request runs asynchronously, so navigation does not wait for its
                // result.
                saveReadMessage(data);
                TopicUserDetailActivity.toActivity(context, data.fmUser_id);
            }

            @Override
            public void onDeleted(EXPTopicNoticeMessage data) {
                saveDeleteMessage(data);
            }

            @Override
            public void makeReaded(EXPTopicNoticeMessage data) {
                saveReadMessage(data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // With pull-down off, a refresh starts only from initData or from the error view's click
        // handler.
        refreshLayout.setPullDownRefreshEnable(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires TopicMessageActivity as the host; any other activity makes it throw
        // ClassCastException.
        topicMessageActivity = (TopicMessageActivity) getActivity();
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1, makes the handler replace the list, and turns paging back
        // on.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request. The returned isHasMore is the value from before
        // this response, so an empty page affects only the next call; for example, the call that
        // fetches an empty page 3 still returns true.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


    /**
     * 删除消息
     */
    public void saveDeleteMessage(final EXPTopicNoticeMessage data){
        String saveDeleteTopicMessage = CUrl.saveDeleteTopicMessage;
        Map<String, String> map = new HashMap<String, String>();
        map.put("messageId", "" + data.id);
        // Type "1" is sent by both the delete and the mark-read requests.
        map.put("type", "1");
        showProgressDialog("正在删除", true);
        HttpUtil.get(map, saveDeleteTopicMessage, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String datas) {
                closeProgressDialog();
                // The row leaves the list only after the server accepts the delete; on failure the
                // message is shown as a toast and the list is unchanged.
                adapter.remove(data);
            }
        });

    }

    /**
     * 标记已读
     */
    public void saveReadMessage(final EXPTopicNoticeMessage data){
        String saveReadTopicMessage = CUrl.saveReadTopicMessage;
        Map<String, String> map = new HashMap<String, String>();
        map.put("messageId", "" + data.id);
        map.put("type", "1");

        // Nothing changes locally until the server answers, and on error the message stays unread.
        HttpUtil.get(map, saveReadTopicMessage, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String datas) {
                closeProgressDialog();
                // Sets the flag the adapter reads, redraws only that row at its current position,
                // then recomputes the tab 1 unread count.
                data.readed = true;
                adapter.notifyItemChanged(adapter.getPosition(data));
                if(topicMessageActivity != null){
                    topicMessageActivity.showTabIndex(1, adapter.getUnReadMessage());
                }
            }
        });

    }


}
