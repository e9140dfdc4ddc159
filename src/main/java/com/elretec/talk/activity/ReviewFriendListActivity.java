/*
 * Shows pending friend requests as a paged, pull-to-refresh list and lets the user accept or
 * reject each one. Pull-to-refresh and load-more set currentPage and flag, then call initListData,
 * whose callbacks either replace or extend the adapter and end both refresh indicators. Choosing
 * accept or reject in a row opens a confirmation dialog, and on confirm doReview sends the
 * decision and removes that row once the server replies with success. initData relies on
 * refreshLayout, which setView assigns.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ReviewUserListAdapter;
import com.elretec.talk.entity.ExportApplyUserFriendEntity;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友列表
 */
public class ReviewFriendListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = ReviewFriendListActivity.class.getSimpleName();

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ReviewFriendListActivity.class);
        context.startActivity(intent);
    }

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ReviewUserListAdapter adapter;

    /**
     * Page sent with each list request. A refresh resets it to 1 and each load-more adds 1, so a
     * refresh followed by two load-mores requests page 3.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next list response replace the rows (refresh), and 1 makes it append them (load
     * more); both response callbacks read it.
     */
    private int flag = 0;
    private boolean isHasMore = true;//列表是否还有更多
    private boolean isFirstLoad = true;//是否是第一次加载

    /**
     * 审核列表添加好友
     *
     * @param data
     */
    protected void doReview(final ExportApplyUserFriendEntity data, int reviewStatus) {
        String url = CUrl.saveReviewApplyUserFriend;
        Map<String, String> params = new HashMap<String, String>();
        // The id comes from the row that was tapped, and reviewStatus is the status the adapter
        // passed to onReview, which the dialog treats as accept when it is 1.
        params.put("applyUserFriendId", "" + data.id);
        params.put("reviewStatus", "" + reviewStatus);
        showProgressDialog("正在审核", true);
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
                // Removing the same object that was reviewed updates the list without fetching the
                // page again.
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
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing on its delegate,
        // which loads page 1.
        refreshLayout.beginRefreshing();
    }

    /**
     * 审核好友列表
     */
    protected void initListData() {
        String url = CUrl.getReviewApplyUserFriendList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "" + currentPage);
        // The full-screen loading view is used only until the first successful response; later
        // loads show nothing at this point.
        if (isFirstLoad) helper.showLoading("正在加载数据");

        HttpUtil.get(params, url, new BaseParser<ExportApplyUserFriendEntity>() {

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                helper.restore();
                // A failed refresh empties the list, while a failed load-more keeps the rows
                // already shown.
                if (flag == 0) adapter.clear();
                // A domain code of -3 stops further paging. domain may be null, so it is checked
                // before it is read.
                if (domain != null && domain.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view covers the list only when no rows remain, so a failed load-more
                // over existing rows shows no error view.
                if (adapter.getItemCount() == 0) helper.showError(errorMsg);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<ExportApplyUserFriendEntity> list) {
                helper.restore();
                // Cleared only on success, so after a failed first load the loading view appears
                // again on the next attempt.
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    // After a refresh the list jumps back to the first row.
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging. For example, if page 3 returns 0 items, isHasMore
                // stays false until the next refresh.
                if (list.size() <= 0) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                // Both indicators are ended because the same callback serves refresh and
                // load-more.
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
        // The refresh layout receives isHasMore as it stands when initListData returns. Only an
        // empty page or a -3 code sets it to false.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        // A refresh turns paging back on after an empty page or a -3 code stopped it.
        isHasMore = true;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("新的朋友");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new ReviewUserListAdapter(context,
                new ReviewUserListAdapter.OnClickListener() {

                    @Override
                    public void onReview(final ExportApplyUserFriendEntity data, final int status) {
                        // A status of 1 asks the user to confirm accepting; any other value asks
                        // them to confirm rejecting.
                        String msg = (status == 1) ? "同意好友添加?" : "拒绝添加请求?";

                        new AlertDialog.Builder(context)
                                .setMessage(msg)
                                .setPositiveButton(Tips.ok,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The request is sent only after the user confirms,
                                                // and cancel only closes the dialog.
                                                doReview(data, status);
                                            }
                                        })
                                .setNegativeButton(Tips.cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    }

                    // Tapping a row does nothing on this screen.
                    @Override
                    public void onClick(ExportApplyUserFriendEntity data) {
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
