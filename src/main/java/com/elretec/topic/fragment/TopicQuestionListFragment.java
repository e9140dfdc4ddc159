/*
 * Shows one paged list of questions, with the endpoint picked by the type argument: 0 loads
 * CUrl.getRankQuestionList and any other value CUrl.getNewsQuestionList. The refresh layout's
 * delegate callbacks set currentPage and flag, and initListData replaces or appends the page
 * according to flag. Row callbacks open topic, question or answer-writing screens. They can also
 * send follow requests for a topic or question; the reply sets the row's new followed state, and
 * the row is then redrawn.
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
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.activity.WriteAnswerActivity;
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

/**
 * 问题列表：最新问题、热门排行
 */
public class TopicQuestionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    TopicQuestionListAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    private int currentPage = 1;
    private int flag = 0; //0代表刷新，1代表加载更多
    private int type; //界面类型：0：热门排行、1：最新问题

    /**
     * Cleared by an empty page or by an error with code -3; nothing in this class sets it back to
     * true.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static TopicQuestionListFragment getInstance(int type){
        TopicQuestionListFragment fragment = new TopicQuestionListFragment();
        Bundle bundle = new Bundle();
        // initView reads this value back, so it has to be stored here before the view is created.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }


    protected void initListData() {
        String url = "";
        // Only 0 selects the ranking URL; 1 and any other value select the newest list.
        if(type == 0){
            url = CUrl.getRankQuestionList;
        }else{
            url = CUrl.getNewsQuestionList;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(map, url, new BaseParser<EXPQuestionList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPQuestionList> datas) {
                helper.restore();
                isFirstLoad = false;
                // flag 0 clears the list, refills it from page 1 and scrolls to the top; flag 1
                // appends.
                if ( flag == 0 ) {
                    adapter.clear();
                    adapter.addAll(datas);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                }
                if (datas.size() <= 0) {
                    isHasMore = false;
                }

                // An empty adapter after either action shows the error view, and clicking it
                // starts a refresh.
                if(adapter.getItemCount() == 0) {
                    helper.showError("未查询到数据", new View.OnClickListener() {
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
            public void pareserError(CoreDomain coreDomain, String s) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                }
                // Only code -3 ends paging; after other errors, the next load-more still requests
                // the following page.
                if(coreDomain != null && coreDomain.getCode() == -3){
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
        return inflater.inflate(R.layout.topic_tabquestion_child_fragment, container, false);
    }


    @Override
    protected void initView() {
        // initListData depends on this type, so initView must run before the first refresh.
        type = getArguments().getInt("type");

        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);

        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new TopicQuestionListAdapter(context, new TopicQuestionListAdapter.OnClickListener() {
            @Override
            public void toTopicDetail(EXPQuestionList data) {
                // Rows without exportTopicBase do nothing here.
                if(data != null && data.exportTopicBase != null){
                    TopicDetailActivity.toActivity(context, data.exportTopicBase.id, null);
                }
            }

            @Override
            public void onAttentionTopic(EXPQuestionList data) {
                saveTopicAttention(data);
            }

            @Override
            public void onClick(EXPQuestionList data) {
                TopicQuestionDetailActivity.toActivity(context, data.id, data.title);
            }

            @Override
            public void toAttentionUserList(EXPQuestionList data) {

            }

            @Override
            public void toWriteAnswer(EXPQuestionList data) {
                WriteAnswerActivity.toActivity(context, data.id);
            }

            @Override
            public void onAttentionQuestion(EXPQuestionList data) {
                saveAttentionQuestion(data);
            }


        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        // isHasMore keeps its current value across a refresh.
        flag = 0;
        initListData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page before requesting it. It returns isHasMore as it stood before this
        // response; for example, the call that fetches an empty page 5 still returns true.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


    /**
     * 保存关注话题
     */
    public void saveTopicAttention(final EXPQuestionList data){
        String saveTopicAttention = CUrl.saveTopicAttention;
        Map<String, String> map = new HashMap<String, String>();
        // Precondition: data.exportTopicBase is non-null, since its id is read directly.
        map.put("topicId", "" + data.exportTopicBase.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, saveTopicAttention, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String datas) {
                closeProgressDialog();
                // The reply, converted by null2Boolean, becomes the topic's followed state, and
                // the row is redrawn at its current adapter position.
                data.exportTopicBase.attentioned = CommonUtil.null2Boolean(datas);
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });

    }

    /**
     * 关注问题
     */
    public void saveAttentionQuestion(final EXPQuestionList data){
        String saveQuestionAttention = CUrl.saveQuestionAttention;
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", "" + data.id);

        HttpUtil.get(map, saveQuestionAttention, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String datas) {
                closeProgressDialog();
                // The reply gives the new followed state, and the follower count moves with it:
                // with attention 5, a true reply makes it 6 and a false reply makes it 4.
                data.attentioned = CommonUtil.null2Boolean(datas);
                if(CommonUtil.null2Boolean(datas)){
                    data.attention = CommonUtil.null2Int(data.attention) + 1;
                }else{
                    data.attention = CommonUtil.null2Int(data.attention) - 1;
                }

                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });

    }


}
