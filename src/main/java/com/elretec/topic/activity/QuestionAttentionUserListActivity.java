/*
 * Shows a paged list of the users who follow one question, and lets the user open a profile or
 * follow or unfollow a listed user. The refresh-layout callbacks set currentPage and flag, then
 * call initListData. Its response callback reads flag to either replace or extend the list, and
 * then stops both the refresh and the load-more animation. isFirstLoad limits the full-screen
 * loading view to requests made before the first successful page. A follow toggle sends the user's
 * id and writes the returned boolean back into that item before redrawing only its row.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.TopicSearchUserListAdapter;
import com.elretec.topic.entity.EXPTopicUser;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 关注当前问题的用户列表
 */
public class QuestionAttentionUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicSearchUserListAdapter adapter;
    /**
     * Page number sent to the server. A refresh resets it to 1, and each load-more raises it by
     * one before the request goes out.
     */
    private int currentPage = 1;
    private String questionId;
    /**
     * Set by whichever callback starts a request and read later inside that request's response, so
     * the response knows whether to replace or append.
     */
    private int flag = 0;                                       //0:刷新数据  1:加载数据
    /**
     * Set to false when a page comes back empty or an error carries code -3. The load-more
     * callback returns it to the layout.
     */
    private boolean isHasMore = true;                           //是否有更多数据
    /**
     * Cleared only on a successful page, so after a failed first request the next request shows
     * the loading view again.
     */
    private boolean isFirstLoad = true;

    /**
     * Passes the question id under the "questionId" key, which setView reads back, so the activity
     * must be opened with this extra present.
     */
    public static void toActivity(Context context, String questionId) {
        Intent it = new Intent(context, QuestionAttentionUserListActivity.class);
        it.putExtra("questionId", questionId);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_questionattention_user_activity;
    }

    @Override
    protected void setView() {
        // getExtras() is used without a null check, so the intent must carry extras, as toActivity
        // does.
        questionId = getIntent().getExtras().getString("questionId");
        setHeadText("关注用户");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // A row click opens that user's detail screen, and the attention button sends a follow
        // toggle for that row's user.
        adapter = new TopicSearchUserListAdapter(context, new TopicSearchUserListAdapter.OnClickListener() {

            @Override
            public void onClick(EXPTopicUser data) {
                TopicUserDetailActivity.toActivity(context,data.id);
            }

            @Override
            public void toogleAttention(EXPTopicUser data) {
                saveUserAttention(data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing through the
        // delegate set in setView, and that loads page 1.
        refreshLayout.beginRefreshing();
    }

    //加载关注用户数据
    protected void initListData() {
        Map<String, String> urlMaps = new HashMap<>();
        String url = CUrl.getQuestionAttentionUserList;

        urlMaps.put("currentPage", "" + currentPage);
        // If questionId is null, string concatenation sends the text "null".
        urlMaps.put("questionId", "" + questionId);

        //如果是第一次加载则显示加载动画
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(urlMaps, url, new BaseParser<EXPTopicUser>() {
            @Override
            public void pareserAll(CoreDomain dm, List<EXPTopicUser> listData) {
                helper.hideLoading();
                isFirstLoad = false;
                // On a refresh (flag 0) the old rows are replaced and the list scrolls to the top.
                // On a load-more (flag 1) the page is appended.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(listData);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(listData);
                }
                // One empty page turns paging off.
                if (listData.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    // Tapping the empty view starts a new refresh, which retries from page 1.
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Both animations are ended because a refresh or a load-more can end up here.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain dm, String massage) {
                helper.hideLoading();
                // A failed refresh clears the old rows, so the empty view below shows the error
                // message.
                if (flag == 0) {
                    adapter.clear();
                }
                // Only error code -3 stops paging. Other errors leave load-more enabled.
                if (dm != null && dm.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(massage, new View.OnClickListener() {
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

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the request, e.g. from 1 to 2, so initListData asks for the
        // next page.
        currentPage++;
        flag = 1;
        initListData();
        // The layout uses this return value to decide whether to continue into its load-more
        // state.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    // 关注/取消关注用户
    public void saveUserAttention(final EXPTopicUser data) {
        // Sends the target user's id. The server's result string is turned into a boolean by
        // null2Boolean and stored as that user's attentioned state.
        String url = CUrl.saveUserAttention;
        Map<String, String> maps = new HashMap<>();
        maps.put("touserId", "" + data.id);

        showProgressDialog("正在提交数据", true);
        HttpUtil.get(maps, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain dm, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain dm, String result) {
                closeProgressDialog();
                data.attentioned = CommonUtil.null2Boolean(result);
                // Only the changed row is redrawn, at the position the adapter reports for this
                // item.
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }
}
