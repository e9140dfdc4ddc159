/*
 * Shows the current user's own requests to join live sessions as a paged, pull-to-refresh list,
 * and lets the user delete a request or tap it to see its outcome. A refresh or load-more gesture
 * on the BGARefreshLayout sets currentPage and flag, then initListData fetches that page.
 * Depending on flag, the response either replaces the adapter's items or is appended to them. The
 * gesture callbacks and the response handlers share currentPage, flag and isHasMore, so each
 * response is handled according to the mode the last gesture set.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.adapter.MyApplyJoinLiveAdapter;
import com.elretec.elecLive.dialog.CopyElecLivePasswordDialog;
import com.elretec.elecLive.entity.ApplyJoinLive;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyJoinLiveListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "MyApplyJoinLiveListActivity";

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    //*****ADAPTER BIND START*************************************************************************
    MyApplyJoinLiveAdapter adapter;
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

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, MyApplyJoinLiveListActivity.class));
    }

    /**
     * Sends the request id as applyId. The row is removed from the adapter only after the server
     * reports success, so a failed call leaves it in place and only shows the error message.
     */
    protected void doDelete(final ApplyJoinLive data) {
        String url = CUrl.saveDeleteMyApplyJoinLive;
        Map<String, String> maps = new HashMap<>();
        maps.put("applyId", data.id + "");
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
        return R.layout.eleclive_myjoinapply_list_layout;
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing on this
        // delegate, so the first page loads through the same path as a pull-down refresh.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMyApplyJoinLiveList;
        Map<String, String> maps = new HashMap<>();
        maps.put("currentPage", currentPage + "");
        // The full-screen loading view is used only until the first successful response. Later
        // loads rely on the refresh layout's own indicators.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(maps, url, new BaseParser<ApplyJoinLive>() {
            @Override
            public void pareserAll(CoreDomain t, List<ApplyJoinLive> list) {
                helper.restore();
                isFirstLoad = false;
                // With flag 0 (refresh), page 1 replaces the list and the view scrolls back to the
                // top. With flag 1, the new page is appended below the existing rows.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page is treated as the end of the data, so a later load-more gesture
                // returns false without sending a request.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Checks the adapter's total rather than this page, so an empty page appended to
                // existing rows keeps them visible.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both end calls run whichever gesture started the request, so neither indicator
                // is left spinning.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain t, String msg) {
                helper.restore();
                // A failed load-more rolls back the page it advanced. For example, with page 3
                // shown, load-more asks for page 4 and fails; currentPage returns to 3, and the
                // next attempt asks for page 4 again. A failed refresh empties the list instead.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // t may be null here. A result code of -3 stops further load-more requests, just
                // as an empty page does.
                if (t != null && t.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view replaces the list only when no rows remain, so a failed load-more
                // keeps the rows already shown.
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
        // Returning false once the end is reached tells the layout there is nothing more to load,
        // and no request is sent.
        if (!isHasMore) {
            return false;
        }
        // The page is advanced before the request so that initListData sends the next page number;
        // the error handler undoes this on failure.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets paging so the response replaces the list from page 1, and turns load-more back on
        // after an earlier end of data.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("我的申请");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        //*****ADAPTER BIND START*********************************************************************

        adapter = new MyApplyJoinLiveAdapter(context, new MyApplyJoinLiveAdapter.OnClickListener() {

            @Override
            public void onClick(ApplyJoinLive data) {
                int reviewStatus = data.reviewStatus;
                // reviewStatus 1 opens a dialog holding the live password. A value of 2 shows a
                // rejection toast, and any other value shows a toast asking the user to wait for
                // review.
                if (reviewStatus == 1) {
                    new CopyElecLivePasswordDialog(context, data.livePass).show();
                } else if (reviewStatus == 2) {
                    showToastMsg("审核未通过");
                } else {
                    showToastMsg("请等待审核");
                }
            }

            @Override
            public void onDelete(ApplyJoinLive data) {
                doDelete(data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        //*****ADAPTER BIND END***********************************************************************

        initRefreshLayout(refreshLayout);
        // Registers this activity to receive the refresh and load-more callbacks that drive every
        // list request.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
