/*
 * Shows pending group invitations as a paged, pull-to-refresh list and sends the user's decision
 * on each one. Refresh and load-more set currentPage and flag, then initListData fetches the page,
 * and its callbacks replace or extend the adapter and end both indicators. Tapping accept or
 * reject calls doReview at once, with no confirmation, and a successful reply removes the row.
 * initData relies on refreshLayout, which setView assigns.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ReviewInvitationGroupListAdapter;
import com.elretec.talk.entity.ExportInvitationImGroupEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的群组邀请列表
 */
public class ReviewInvitationGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = ReviewInvitationGroupListActivity.class.getSimpleName();

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ReviewInvitationGroupListActivity.class);
        context.startActivity(intent);
    }

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ReviewInvitationGroupListAdapter adapter;

    /**
     * Page requested next. A failed load-more steps it back, so paging resumes from the same page
     * on the next try.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next response replace the rows, and 1 makes it append them.
     */
    private int flag = 0;
    private boolean isHasMore = true;//列表是否还有更多
    private boolean isFirstLoad = true;//是否是第一次加载

    /**
     * 审核列表添加加入群组
     *
     * @param data
     */
    protected void doReview(final ExportInvitationImGroupEntity data, int reviewStatus) {
        String url = CUrl.saveReviewInvitationImGroup;
        Map<String, String> params = new HashMap<String, String>();
        // The invitation id and the status supplied by the adapter are the only parameters sent.
        params.put("invitationId", "" + data.id);
        params.put("reviewStatus", "" + reviewStatus);
        showProgressDialog("正在加入群组", true);
        HttpUtil.get(params, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Only the reviewed invitation is removed, and the rest of the page is not fetched
                // again.
                adapter.remove(data);
            }

        });
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 审核群组邀请列表
     */
    protected void initListData() {
        String url = CUrl.getReviewInvitationImGroupList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "" + currentPage);
        // The full-screen loading view appears only before the first successful load.
        if (isFirstLoad) helper.showLoading("正在加载数据");

        HttpUtil.get(params, url, new BaseParser<ExportInvitationImGroupEntity>() {

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                helper.restore();
                if (flag == 0) adapter.clear();
                // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore. If loading page
                // 3 fails, currentPage returns to 2, and the next load-more requests page 3 again.
                // The check keeps the value from dropping below 1.
                if (flag == 1 && currentPage > 1) currentPage--;
                // A -3 code ends paging. A null domain is allowed and skipped.
                if (domain != null && domain.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view is shown only over an empty list, so older rows stay visible
                // after a failed load-more.
                if (adapter.getItemCount() == 0) helper.showError(errorMsg);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<ExportInvitationImGroupEntity> list) {
                helper.restore();
                // Cleared only on success, so a failed first load shows the loading view again
                // when it is retried.
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging, for example when page 4 returns 0 items.
                if (list.size() <= 0) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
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
        // Reports isHasMore to the refresh layout as it stands when initListData returns.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1 and replaces the list.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("新的群组邀请");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new ReviewInvitationGroupListAdapter(context,
                new ReviewInvitationGroupListAdapter.OnClickListener() {

                    @Override
                    public void onReview(final ExportInvitationImGroupEntity data, final int status) {
                        // The decision goes straight to the server, with no confirmation step.
                        doReview(data, status);
                    }

                    @Override
                    public void onClick(ExportInvitationImGroupEntity data) {
                    }
                }
        );
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
