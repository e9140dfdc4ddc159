/*
 * Two-pane browser of topics by class: a ListView of classes beside a paged RecyclerView of the
 * selected class's topics, with pull-to-refresh and load-more from BGARefreshLayout. initData
 * loads the classes, selects the first and loads its page 1. Choosing a class, refreshing or
 * loading more each reset or advance currentPage and flag before calling initListData, which
 * replaces or appends results according to flag. Each topic row opens its detail page or toggles
 * following through saveTopicAttention, and the search box opens the topic search screen.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicDetailActivity;
import com.elretec.topic.activity.TopicSearchTopicListActivity;
import com.elretec.topic.adapter.TopicClassListAdapter;
import com.elretec.topic.adapter.TopicClassTopicListAdapter;
import com.elretec.topic.entity.EXPTopicClass;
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
 * 分类列表页
 */
public class TabClassListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ViewGroup rootView;
    View et_search;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * Page sent by the next initListData; reset to 1 on a new class or refresh and raised by
     * load-more.
     */
    private int currentPage = 1;
    /**
     * 0 replaces the list with the response and 1 appends to it; set just before each initListData
     * call.
     */
    private int flag = 0;//刷新状态
    /**
     * Returned to the layout from load-more; cleared by an empty page or by an error that carries
     * a response domain, set again by refresh or picking a class.
     */
    private boolean isHasMore = true;
    /**
     * Until a list request succeeds, loading shows the helper's full loading view instead of a
     * dialog.
     */
    private boolean isFirstLoad = true;
    ListView class_listview;
    TopicClassListAdapter tabClassListAdapter;
    TopicClassTopicListAdapter topicListAdapter;
    /**
     * Id of the selected class; empty until the class list loads, and the retry handlers reload
     * the classes while it is still empty.
     */
    String sortid = "";

    public static TabClassListFragment getInstance() {
        return new TabClassListFragment();
    }


    protected void initClassData() {
        String url = CUrl.getTopicClassList;
        Map params = new HashMap();
        showProgressDialog("正在加载分类", true);
        HttpUtil.post(params, url, new BaseParser<EXPTopicClass>() {
            @Override
            public void pareserAll(CoreDomain baseDomain, List<EXPTopicClass> data) {
                closeProgressDialog();
                tabClassListAdapter.addAll(data);
                // With no classes nothing is selected and no topic request is made.
                if (data.isEmpty()) {
                    return;
                }
                tabClassListAdapter.setSelectedItem(data.get(0));
                sortid = data.get(0).id;
                currentPage = 1;
                flag = 0;
                initListData(true);
            }

            @Override
            public void pareserError(CoreDomain baseDomain, String errorMessage) {
                closeProgressDialog();
                // Starting a refresh runs this fragment's refresh callback, so a class-list
                // failure still sends a topic request, with an empty class id.
                refreshLayout.beginRefreshing();
            }
        });
    }

    @Override
    public void initData() {
        initClassData();

    }

    protected void initListData(Boolean isNeedDialog) {
        String url = CUrl.getTopicByClass;
        Map params = new HashMap();
        params.put("currentPage", "" + currentPage);
        params.put("topicClassId", sortid);
        // Example: the first call shows the helper's loading view; later, a class tap passes true
        // and shows a dialog, while refresh and load-more pass false and rely on the layout's own
        // indicators.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            if (isNeedDialog)
                showProgressDialog("正在加载数据", true);
        }
        HttpUtil.post(params, url, new BaseParser<EXPTopicList>() {
            @Override
            public void pareserAll(CoreDomain baseDomain, List<EXPTopicList> data) {
                helper.showContent();
                isFirstLoad = false;
                if (flag == 0) {
                    topicListAdapter.clear();
                    topicListAdapter.addAll(data);
                    listView.scrollToPosition(0);
                } else {
                    topicListAdapter.addAll(data);
                }
                // An empty page turns off load-more until a refresh or another class resets it.
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                if (topicListAdapter.getItemCount() == 0) {
                    // Retry restarts from the class list only if it has not loaded yet.
                    helper.showMessage("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sortid.isEmpty()) {
                                initClassData();
                            } else {
                                refreshLayout.beginRefreshing();
                            }
                        }
                    });
                }
                // Both indicators are ended on every outcome, since this one method serves both
                // refresh and load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain baseDomain, String errorMessage) {
                helper.showContent();
                // A failed refresh empties the list; a failed load-more steps currentPage back, so
                // after page 3 fails the counter returns to 2 and the next load-more asks for page
                // 3 again.
                if (flag == 0)
                    topicListAdapter.clear();
                else
                    currentPage--;
                if (baseDomain != null) {
                    isHasMore = false;
                }
                // The error and its retry action appear only when no rows are left to show.
                if (topicListAdapter.getItemCount() == 0) {
                    helper.showMessage(errorMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sortid.isEmpty()) {
                                initClassData();
                            } else {
                                refreshLayout.beginRefreshing();
                            }
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        listView = getView().findViewById(R.id.listView);
        class_listview = getView().findViewById(R.id.class_listview);
        et_search = getView().findViewById(R.id.et_search);
        rootView = (ViewGroup) getView();
        // Tapping a class resets paging and isHasMore before loading page 1 with a dialog.
        tabClassListAdapter = new TopicClassListAdapter(context, new TopicClassListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicClass data) {
                tabClassListAdapter.setSelectedItem(data);
                sortid = data.id;
                currentPage = 1;
                flag = 0;
                isHasMore = true;
                initListData(true);
            }
        });
        class_listview.setAdapter(tabClassListAdapter);

        topicListAdapter = new TopicClassTopicListAdapter(context, new TopicClassTopicListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicList data) {
                TopicDetailActivity.toActivity(context, data.id, null);
            }

            @Override
            public void toogleAttention(EXPTopicList data) {
                saveTopicAttention(data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(topicListAdapter);
        initRefreshLayout(refreshLayout);
        // Routes the layout's refresh and load-more events to the two callbacks below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicSearchTopicListActivity.toActivity(context);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_topic_class_list_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisableToUser) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 刷新当前分类的话题列表
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 加载当前分类的下一页话题
        currentPage++;
        flag = 1;
        initListData(false);
        // The next page is requested before this returns, and the isHasMore value from before that
        // request tells the layout whether to keep loading more.
        return isHasMore;
    }

    /**
     * Sends the topic id by GET; the response, read through CommonUtil.null2Boolean, becomes the
     * row's followed state and only that row is redrawn, while a failure shows the error and
     * leaves the row unchanged.
     */
    public void saveTopicAttention(EXPTopicList item) {
        String url = CUrl.saveTopicAttention;
        Map params = new HashMap();
        params.put("topicId", "" + item.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain baseDomain, String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserAll(CoreDomain baseDomain, String data) {
                closeProgressDialog();
                item.attentioned = CommonUtil.null2Boolean(data);
                topicListAdapter.notifyItemChanged(topicListAdapter.getPosition(item));
            }
        });
    }
}
