/*
 * Lists the questions a user follows, page by page, in a pull-to-refresh layout, with the same
 * paging scheme as the user answer list. A refresh resets to page 1 and replaces the adapter
 * contents, while load-more requests the next page and appends it. The delegate callbacks set
 * currentPage and flag before calling initListData. The asynchronous handlers then read flag to
 * choose between replacing and appending, and they roll the page back when an append fails.
 * Tapping a row opens that question's detail screen.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.UserQuestionListAdapter;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAttentionQuestionListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    UserQuestionListAdapter adapter;
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    /**
     * Page sent with the next request. It starts at 1, resets to 1 on refresh and goes back one
     * step after a failed load-more.
     */
    private int currentPage = 1;
    private int flag = 0;//刷新加载的标识  0刷新 1加载
    private boolean isHasMore = true;//是否有更多数据
    /**
     * Only the first request shows the full-screen loading view.
     */
    private boolean isFirstLoad = true;//第一次加载数据

    public static void toActivity(Context context, String userName,String userId){
        Intent intent =new Intent(context, UserAttentionQuestionListActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    private String  userId;
    @Override
    protected int getContentView() {
        return R.layout.topic_hottopic_list_layout;
    }
    @Override
    public void initData() {
        // Triggers onBGARefreshLayoutBeginRefreshing through the delegate, which loads page 1.
        refreshLayout.beginRefreshing();
    }
    /**
     * Fetches currentPage of the questions userId follows, and flag decides whether the results
     * replace the list or are appended to it.
     */
    protected void initListData() {
        String url= CUrl.getAttentionQuestionList;
        Map<String,String>params=new HashMap<>();
        params.put("userId","" + userId);
        params.put("currentPage","" + currentPage);
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url,new BaseParser<EXPQuestionList>(){
            @Override
            public void pareserAll(CoreDomain requestDomain, List<EXPQuestionList> responseDomain) {
                helper.restore();
                isFirstLoad=false;

                if(flag==0){//刷新
                    adapter.clear() ;
                    adapter.addAll(responseDomain);
                    listView.scrollToPosition(0);
                }else{
                    //上拉加载
                    adapter.addAll(responseDomain);
                }
                // An empty page marks the end of the data. For example, after pages 1 and 2 are
                // full, an empty page 3 sets isHasMore to false.
                if(responseDomain.size()<=0){
                    isHasMore=false;
                }
                // This runs after merging, so an empty later page keeps the rows already shown.
                if(adapter.getItemCount()==0){
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain requestDomain, String response) {
                helper.restore();
                if(flag==0){
                    adapter.clear() ;
                }else{
                    // Rolls back the load-more increment, so a failed request for page 2 leaves
                    // currentPage at 1 and the next pull retries page 2.
                    currentPage--;
                }
                // An error with a non-null request domain also stops paging until the next
                // refresh.
                if(requestDomain!=null){
                    isHasMore=false;
                }
                if(adapter.getItemCount()==0) helper.showError(response);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }
    /**
     * Sets the page and flag before the asynchronous request, so the returned isHasMore comes from
     * earlier responses.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag=1;
        initListData();
        return isHasMore;
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage=1;
        flag=0;
        // Re-enables load-more, which an earlier empty page or error may have turned off.
        isHasMore=true;
        initListData() ;
    }
    @Override
    protected void setView() {
          // Header text is the user name followed by a fixed suffix, and a missing name shows as
          // "null".
          String userName = getIntent().getExtras().getString("userName");
        userId= getIntent().getExtras().getString("userId");
        setHeadText(userName+"关注的问题");
        refreshLayout=(BGARefreshLayout)findViewById(R.id.refreshLayout);
        listView=(RecyclerView) findViewById(R.id.listView);
        adapter=new UserQuestionListAdapter(context, new UserQuestionListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPQuestionList question) {
                // Opens the tapped question by its id and title.
                TopicQuestionDetailActivity.toActivity(context,question.id,question.title);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // The delegate must be set before initData calls beginRefreshing, or the first page is
        // never requested.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

}
