/*
 * Shows one user's questions in a pull-to-refresh list, fetched page by page from the server by
 * user id. The pull-to-refresh and load-more callbacks set currentPage and flag, then call
 * initListData. Its response callbacks read flag to either replace or append the adapter contents,
 * and then end both indicators of the refresh layout. Tapping a row opens that question's detail
 * screen. Callers start the screen through toActivity, which supplies the extras that setView
 * reads.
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

public class UserQuestionListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    UserQuestionListAdapter adapter;

    /**
     * Puts the two extras that setView reads back: userName only labels the header, and userId
     * selects the questions.
     */
    public static void toActivity(Context context, String userName, String userId) {
        Intent intent = new Intent(context, UserQuestionListActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private int currentPage = 1;// 当前页
    /**
     * A value of 0 means page 1 is reloaded and the list replaced; 1 means a further page is
     * appended. One of the two layout callbacks sets it before each request.
     */
    private int flag = 0;// 用于区分是加载数据还是刷新数据
    private boolean isHasMore = true;// 是否有更多
    /**
     * Stays true until the first successful response, so the full loading view appears only for
     * the first load or for retries after that load failed.
     */
    private boolean isFirstLoad = true;
    private String userId;

    @Override
    protected int getContentView() {
        return R.layout.topic_hottopic_list_layout;
    }

    @Override
    public void initData() {
        // The first page is fetched by starting a refresh rather than by calling initListData
        // directly, so the same reset of the paging state applies.
        refreshLayout.beginRefreshing();
    }


    protected void initListData() {
        String url = CUrl.getUserQuestionList;
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(map, url, new BaseParser<EXPQuestionList>() {
            @Override
            public void pareserAll(CoreDomain dt, List<EXPQuestionList> group) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    // A refresh discards the old rows and scrolls to the top, so the new page 1 is
                    // not shown below stale entries.
                    adapter.clear();
                    adapter.addAll(group);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(group);
                }
                // An empty page marks the end of the list, so later load-more calls return false.
                if (group.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain dt, String msg) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore, so a failed
                    // page is requested again. For example, page 3 fails, currentPage goes back to
                    // 2, and the next load-more asks for page 3 again.
                    currentPage--;
                }
                // isHasMore is cleared only when a CoreDomain came back; a null dt still allows
                // further loading.
                if (dt != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        // The request above is asynchronous, so this returns the flag as left by earlier
        // responses, not by the page just requested.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }


    @Override
    protected void setView() {

        String userName = getIntent().getExtras().getString("userName");
        userId = getIntent().getExtras().getString("userId");
        setHeadText(userName + "的全部问题");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new UserQuestionListAdapter(context, new UserQuestionListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPQuestionList exp) {
                TopicQuestionDetailActivity.toActivity(context, exp.id, exp.title);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
