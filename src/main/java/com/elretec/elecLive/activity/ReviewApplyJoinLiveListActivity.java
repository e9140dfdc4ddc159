/*
 * Lists the pending join requests for one live session and lets the reviewer approve or reject
 * each one. The session is identified by the elecLiveId passed in the launching Intent. Paging
 * runs through BGARefreshLayout callbacks, which set currentPage and flag before initListData
 * fetches a page; the page is then appended to the adapter or replaces its contents. A review
 * gesture from the adapter passes through a confirmation dialog before doReview sends it. A
 * successful review removes the row locally rather than reloading the page.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.adapter.ReviewApplyJoinLiveListAdapter;
import com.elretec.elecLive.entity.ApplyJoinLive;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewApplyJoinLiveListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "ApplyJoinLiveListActivity";

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    //*****GET PARAMS START***************************************************************************
    private String elecLiveId;
    //*****GET PARAMS END*****************************************************************************

    //*****ADAPTER BIND START*************************************************************************
    ReviewApplyJoinLiveListAdapter adapter;
    //*****ADAPTER BIND END***************************************************************************

    //*****列表数据加载FLAG START**********************************************************************
    private int currentPage = 1;//当前页
    //0标识下拉刷新
    //1标识上拉加载更多
    private int flag = 0;
    //是否有更多数据
    private boolean isHasMore = true;
    //首次加载*****************************************************************************************
    private boolean isFirstLoad = true;
    //*****列表数据加载FLAG END************************************************************************

    public static void toActivity(Context context, String elecLiveId) {
        // The id travels as the elecLiveId extra. setView reads it back, and initListData sends it
        // with every page request.
        Intent intent = new Intent(context, ReviewApplyJoinLiveListActivity.class);
        intent.putExtra("elecLiveId", elecLiveId);
        context.startActivity(intent);
    }

    /**
     * reviewStatus is sent exactly as the adapter callback gave it. The row is removed only on
     * success, so after a failure it stays and can be reviewed again.
     */
    protected void doReview(final ApplyJoinLive data, int reviewStatus) {
        String url = CUrl.saveReviewApplyJoinLive;
        Map<String, String> maps = new HashMap<>();
        maps.put("applyId", data.id + "");
        maps.put("reviewStatus", reviewStatus + "");
        showProgressDialog("正在审核", true);
        HttpUtil.get(maps, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain t, String list) {
                closeProgressDialog();
                showToastMsg(t.getMessage());
                adapter.remove(data);
            }

            @Override
            public void pareserError(CoreDomain t, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_common_list_layout;
    }

    @Override
    public void initData() {
        // beginRefreshing calls this activity's onBGARefreshLayoutBeginRefreshing, so the first
        // load follows the pull-down path with page 1 and flag 0.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getApplyJoinLiveList;
        Map<String, String> maps = new HashMap<>();
        // Each page request repeats the session id read in setView together with the current page
        // number, so every page belongs to the same session.
        maps.put("elecLiveId", elecLiveId + "");
        maps.put("currentPage", currentPage + "");
        // The full-screen loading view is shown only before the first successful response. After
        // that, the refresh layout's header and footer show progress.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(maps, url, new BaseParser<ApplyJoinLive>() {
            @Override
            public void pareserAll(CoreDomain t, List<ApplyJoinLive> list) {
                helper.restore();
                isFirstLoad = false;
                // flag 0 means a refresh: page 1 replaces the rows and the list returns to the
                // top. flag 1 appends the page below the rows already shown.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page marks the end of the data by clearing isHasMore.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Uses the adapter's total count, so the empty view appears only when nothing at
                // all is listed, not merely when the last page was empty.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended because one handler serves both refresh and load-more
                // requests.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain t, String msg) {
                helper.restore();
                // On a failed load-more, the page number advanced in
                // onBGARefreshLayoutBeginLoadingMore is stepped back. For example, a failed
                // request for page 5 leaves currentPage at 4, so the next gesture asks for 5
                // again. A failed refresh clears the rows instead.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // t may be null, so it is checked before reading the code. A result code of -3
                // clears isHasMore.
                if (t != null && t.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view is shown only when the list is empty, so rows from earlier pages
                // survive a failed load-more.
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is advanced before requesting it, so initListData sends the next page number;
        // the error handler reverses the step if the request fails.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Restarts from page 1 with flag 0, so the response replaces the current rows rather than
        // adding to them.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("待审核用户申请");
        // Read before the list and refresh layout are set up, since every page request in
        // initListData sends this id.
        elecLiveId = getIntent().getStringExtra("elecLiveId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        //*****ADAPTER BIND START*********************************************************************

        adapter = new ReviewApplyJoinLiveListAdapter(context, new ReviewApplyJoinLiveListAdapter.OnClickListener() {

            // Plain taps and deletes do nothing on this screen; only the review action is handled.
            @Override
            public void onClick(ApplyJoinLive data) {

            }

            @Override
            public void onDelete(ApplyJoinLive data) {

            }

            @Override
            public void onReview(final ApplyJoinLive data, final int status) {
                // A status of 1 asks the reviewer to confirm approval, and any other status asks
                // them to confirm rejection. The same status is then passed unchanged to doReview.
                String msg = status == 1 ? "同意申请?" : "不同意申请?";
                new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button sends the review. Cancelling just
                                // dismisses the dialog and leaves the row as it is.
                                doReview(data, status);
                            }
                        })
                        .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        //*****ADAPTER BIND END***********************************************************************

        initRefreshLayout(refreshLayout);
        // Registers this activity to receive the refresh and load-more callbacks that start every
        // list request.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
