/*
 * Lists one user's answers page by page inside a pull-to-refresh layout. The initial
 * beginRefreshing call, or a pull-down, resets to page 1 and replaces the adapter contents, while
 * a pull-up requests the next page and appends it. The refresh-layout callbacks and the
 * asynchronous response handlers share currentPage, flag and isHasMore, so flag must be set before
 * initListData runs. Tapping an answer opens its detail screen, and tapping its question title
 * opens the question.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.UserAnswerListAdapter;
import com.elretec.topic.entity.EXPAnswerList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter filled by initListData. It is created in setView with callbacks for taps on an answer
 * and on its question.
 */
public class UserAnswerListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {UserAnswerListAdapter adapter;
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    /**
     * Page sent with the next request. It starts at 1, returns to 1 on refresh and moves back one
     * step when a load-more fails.
     */
    private int currentPage = 1;
    private int flag = 0;//刷新加载的标识  0刷新 1加载
    private boolean isHasMore = true;//是否有更多数据
    /**
     * Only the first request shows the full-screen loading view, and later requests skip it.
     */
    private boolean isFirstLoad = true;//第一次加载数据

    public static void toActivity(Context context, String userName,String userId){
        Intent intent =new Intent(context, UserAnswerListActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("userName",userName);
        context.startActivity(intent);
    }
    private String  userId;
    @Override
    protected int getContentView() {
        return R.layout.topic_hottopic_list_layout;
    }
    @Override
    public void initData() {
        // Starts the first load through the refresh layout, which calls
        // onBGARefreshLayoutBeginRefreshing and so fetches page 1.
        refreshLayout.beginRefreshing();
    }
    /**
     * Fetches currentPage of userId's answers and either replaces or appends the results,
     * depending on flag.
     */
    protected void initListData() {
        String url= CUrl.getUserAnswerList;
        Map<String,String>params=new HashMap<>();
        params.put("userId","" + userId);
        params.put("currentPage","" + currentPage);
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url,new BaseParser<EXPAnswerList>(){
            @Override
            public void pareserAll(CoreDomain requestDomain, List<EXPAnswerList> responseDomain) {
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
                // An empty page ends paging. For example, three full pages followed by an empty
                // fourth leave isHasMore false until the next refresh.
                if(responseDomain.size()<=0){
                    isHasMore=false;
                }
                // This is checked after merging, so the empty view appears only when the whole
                // list is empty, not when a later page comes back empty.
                if(adapter.getItemCount()==0){
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                // Both indicators are ended, whichever gesture started the request.
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain requestDomain, String response) {
                helper.restore();
                if(flag==0){
                    adapter.clear() ;
                }else{
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore. For
                    // example, a failed request for page 3 leaves currentPage at 2, so the next
                    // pull asks for page 3 again.
                    currentPage--;
                }
                // A non-null request domain on the error path also stops further load-more.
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
     * Advances the page and sets flag before the request, so the response is appended. The request
     * completes later, so the returned isHasMore reflects earlier responses, not this one.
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
        // Refresh clears the end-of-data mark so that paging can resume.
        isHasMore=true;
        initListData() ;
    }
    @Override
    protected void setView() {
        // The title joins the passed user name with a fixed suffix, so a missing name shows as
        // "null".
        String userName = getIntent().getExtras().getString("userName");
        userId = getIntent().getExtras().getString("userId");
        setHeadText(userName+"的全部回答");
        refreshLayout=(BGARefreshLayout)findViewById(R.id.refreshLayout);
        listView=(RecyclerView) findViewById(R.id.listView);
        adapter=new UserAnswerListAdapter(context, new UserAnswerListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPAnswerList answer) {
                TopicAnswerDetailActivity.toActivity(context,answer.id,answer.questionTitle,answer.content);
            }
            @Override
            public void toQuestionDetail(EXPAnswerList question) {
                TopicQuestionDetailActivity.toActivity(context,question.questionId,question.questionTitle);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // The beginRefreshing call in initData reaches onBGARefreshLayoutBeginRefreshing only
        // through this delegate, so the delegate must be set before initData runs.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

}
