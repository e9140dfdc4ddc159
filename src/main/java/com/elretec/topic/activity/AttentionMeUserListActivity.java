/*
 * Lists, page by page, the users who follow the user whose id and name arrive as intent extras,
 * and lets the viewer follow or unfollow each listed user. Refresh and load-more set currentPage
 * and flag, then initListData fetches that page and either replaces or extends the adapter's rows.
 * When no rows remain, the empty and error states offer a click that starts a new refresh. Row
 * clicks open the user's profile, and attention toggles go through saveUserAttention, which writes
 * the server's answer into the row.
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

public class AttentionMeUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicSearchUserListAdapter adapter;
    private String userId;
    private String trueName;
    private int currentPage = 1;
    private int flag = 0;//0刷新,1加载;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Puts userId and trueName as extras; setView reads both and builds the title from trueName.
     */
    public static void toActivity(Context context, String userId, String trueName) {
        Intent intent = new Intent(context, AttentionMeUserListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("trueName", trueName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_questionattention_user_activity;
    }


    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * Requests the page given by currentPage for userId; flag must already be set by the refresh
     * or load-more callback that calls this.
     */
    protected void initListData() {
        Map<String, String> params = new HashMap<String, String>();
        String urlString = CUrl.getAttentionMeUserList;
        params.put("userId", "" + userId);
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            this.helper.showLoading("正在加载数据");
        }

        HttpUtil.get(params, urlString,
                new BaseParser<EXPTopicUser>() {
                    @Override
                    public void pareserAll(CoreDomain mCoreDomain,
                                           List<EXPTopicUser> list) {
                        helper.restore();
                        isFirstLoad = false;
                        // flag 0 replaces the rows and scrolls to the top, while flag 1 appends
                        // the new page.
                        if (flag == 0) {
                            adapter.clear();
                            adapter.addAll(list);
                            listView.scrollToPosition(0);
                        } else {
                            adapter.addAll(list);
                        }
                        //如果返回的数据条数少了说明没有下一页
                        if (list.size() <= 0) {
                            isHasMore = false;
                        }
                        // The empty state is shown through showError so that tapping it starts a
                        // new refresh.
                        if (adapter.getItemCount() == 0) {
                            helper.showError(
                                    "未查询到数据",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refreshLayout.beginRefreshing();
                                        }
                                    });
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void pareserError(CoreDomain mCoreDomain,
                                             String errorMsg) {
                        helper.restore();
                        if (flag == 0) {
                            adapter.clear();
                        } else {
                            // Undoing the load-more increment means a failed request for page 4
                            // leaves currentPage at 3, so the next load-more asks for page 4
                            // again.
                            currentPage--;
                        }
                        // Only error code -3 stops further load-more; other errors keep isHasMore,
                        // so the user can retry.
                        if (mCoreDomain != null && mCoreDomain.getCode() == -3L) {
                            isHasMore = false;
                        }
                        if (adapter.getItemCount() == 0) {
                            helper.showError(errorMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshLayout.beginRefreshing();
                                }
                            });
                        }
                        // Both indicators are ended because the same callback serves refresh and
                        // load-more.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances before the request and is stepped back on failure.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;//开启或者停止  返回true表示之下还有数据
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1 in replace mode and turns load-more back on.
        currentPage = 1;
        flag = 0;
        isHasMore = true;

        initListData();
    }

    /**
     * Sends the listed user's id as touserId; the reply, read with null2Boolean, becomes the row's
     * attentioned flag, and the row is redrawn by finding that same object in the adapter.
     */
    public void saveUserAttention(final EXPTopicUser data) {
        String urlString = CUrl.saveUserAttention;
        Map<String, String> params = new HashMap<String, String>();
        params.put("touserId", "" + data.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(params, urlString, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain mCoreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain mCoreDomain, String mModel) {
                closeProgressDialog();
                data.attentioned = CommonUtil.null2Boolean(mModel);
                adapter.notifyItemChanged(adapter.getPosition(data));

            }
        });
    }

    @Override
    protected void setView() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the screen expects to be opened through
        // toActivity.
        userId = intent.getExtras().getString("userId");
        trueName = intent.getExtras().getString("trueName");
        setHeadText("关注" + trueName + "的用户");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // Row clicks open the listed user's profile by data.id; toggle clicks go to
        // saveUserAttention.
        adapter = new TopicSearchUserListAdapter(this.context, new TopicSearchUserListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicUser data) {
                TopicUserDetailActivity.toActivity(context, data.id);
            }

            @Override
            public void toogleAttention(EXPTopicUser data) {
                saveUserAttention(data);
            }

        });
        listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Setting this activity as delegate routes pull-to-refresh and load-more into its two
        // callbacks, and initData's beginRefreshing loads the first page through them.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
