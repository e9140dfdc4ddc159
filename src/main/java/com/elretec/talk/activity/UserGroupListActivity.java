/*
 * Shows a paged list of the groups a user belongs to, fetched from the server, with
 * pull-to-refresh and pull-up load-more. toActivity passes the user id and name as extras, and
 * setView reads them and wires the list, adapter and refresh layout. initData starts a refresh,
 * and the delegate callbacks set currentPage and flag before calling initListData. The response
 * callbacks read that same state to decide whether to replace or append rows and whether more
 * pages remain. initData relies on refreshLayout having already been assigned in setView.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 用户参与的群列表
 */
public class UserGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "UserGroupListActivity";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ImGroupListAdapter adapter;

    String userId;
    String userName;


    /**
     * 1-based page number sent with each request: reset to 1 on refresh, raised by one on
     * load-more, and lowered again when a load-more request fails.
     */
    private int currentPage = 1;
    /**
     * Request mode chosen by the delegate callbacks: 0 replaces the list (refresh), 1 appends the
     * new page (load-more).
     */
    private int flag = 0;
    /**
     * Value returned to the refresh layout on load-more; cleared by an empty page or server code
     * -3, and restored on each refresh.
     */
    private boolean isHasMore = true;
    /**
     * The full-screen loading view is shown only until the first request succeeds; the error path
     * leaves this true.
     */
    private boolean isFirstLoad = true;



    /**
     * @param id  用户id
     */
    public static void toActivity(Context from, String id,String userName) {
        // The extra keys here must match the ones setView reads.
        Intent intent = new Intent(from, UserGroupListActivity.class);
        intent.putExtra("userId",id);
        intent.putExtra("userName",userName);
        from.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // The delegate set in setView gets the refresh callback, which requests page 1.
        refreshLayout.beginRefreshing();//自动刷新数据
    }

    /**
     * 加载用户的群组列表
     */
    protected void initListData() {
        String url = CUrl.getUserImgroupList;
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null id into the text "null" instead of throwing.
        params.put("userId", "" + userId);
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportImGroupListEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // On refresh the old rows are dropped and the list scrolls back to the top, so a
                // shorter new list does not leave the view past its end.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging. Load-more already returned before this response
                // arrived, so the flag only takes effect on the next pull-up.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view depends on the adapter's total, so an empty later page keeps the
                // rows already shown.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                helper.restore();
                // A failed refresh clears the list. A failed load-more rolls the page back, e.g. a
                // failed page 3 sets currentPage to 2, so the next pull-up asks for page 3 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage = currentPage - 1;
                }
                // The server code -3 is treated as having no further pages. The null check covers
                // errors that arrive without a response body.
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(errorMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }



    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, so initListData sends the next page number.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;//查询数据
        initListData();
    }


    @Override
    protected void setView() {
        // Reads the extras written by toActivity; if no name was passed, the shown default is
        // used.
        userName = getIntent().getExtras().getString("userName", "他");
        userId = getIntent().getExtras().getString("userId");
        setHeadText(userName + "的圈子");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // A tap opens the group's detail page with its name and id. The join callback does nothing
        // on this screen.
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity entity) {

                GroupDetailActivity.toActivity(context, entity.name, entity.id);

            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity entity) {

            }

        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Without the delegate, neither refresh nor load-more would reach this activity.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
