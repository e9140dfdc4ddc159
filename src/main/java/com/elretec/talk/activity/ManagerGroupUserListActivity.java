/*
 * Shows one group's members as a four-column grid, loaded page by page from the member-list
 * endpoint for the group id given to toActivity. The refresh and load-more delegate methods set
 * currentPage and flag, then call initListData. Its response callback reads flag to decide whether
 * the page replaces or extends the adapter's items. Tapping a member opens that user's detail,
 * while the add and delete entries open the invite and kick-out screens, whose results come back
 * through onActivityResult.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ManagerGroupMemberListAdapter;
import com.elretec.talk.entity.ExportImGroupMember;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerGroupUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "ManagerGroupUserListActivity";
    private String groupId;
    private ManagerGroupMemberListAdapter adapter;
    /**
     * One-based page number sent as currentPage; load-more advances it before the request, and a
     * failed load-more steps it back.
     */
    private int currentPage = 1;
    // 0: refresh, 1: load more
    private int flag = 0;
    /**
     * Cleared when a page comes back empty or an error carries code -3; load-more hands it back to
     * the layout as its return value.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    public static void toActivity(Context context, String groupId) {
        Intent intent = new Intent(context, ManagerGroupUserListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_manageruser_list_layout;
    }

    @Override
    public void initData() {
        // Starts the layout's refresh, which reaches onBGARefreshLayoutBeginRefreshing and so
        // loads page 1 in replace mode.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String getMemberListByGroupid = CUrl.getMemberListByGroupid;
        Map map = new HashMap<>();
        map.put("imGroupId", "" + groupId);
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, getMemberListByGroupid, new BaseParser<ExportImGroupMember>() {
            // flag is read when the response arrives, so the mode is whatever the latest delegate
            // call set. A refresh clears the adapter and scrolls back to the first item, while
            // page 3 in load-more mode is appended after pages 1 and 2.
            @Override
            public void pareserAll(CoreDomain c, List<ExportImGroupMember> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page counts as the end, so from then on the load-more callback returns
                // false to the layout.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view appears only when the adapter holds nothing at all, so an empty
                // later page leaves the existing list visible.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended whatever the mode, so neither keeps spinning after
                // either kind of load.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                helper.restore();
                // A failed refresh drops the old items, but a failed load-more keeps them and
                // undoes the page increment; for example, if page 4 fails, currentPage goes back
                // to 3 so the next attempt asks for page 4 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                if (c != null && c.getCode() == -3) {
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
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        // Codes 1 and 2 match the request codes passed to the invite and kick-out screens.
        // RESULT_OK from either one reloads from page 1 in replace mode.
        switch (i) {
            case 1:
                if (resultCode == RESULT_OK) {
                    currentPage = 1;
                    flag = 0;
                    initListData();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    currentPage = 1;
                    flag = 0;
                    initListData();
                }
                break;
        }

        super.onActivityResult(i, resultCode, intent);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The request is only started here, so the returned isHasMore reflects earlier responses,
        // not this one.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        setHeadText("群成员管理");
        // groupId must be read before any load, because initListData and both the invite and
        // kick-out screens use it.
        groupId = getIntent().getStringExtra("groupId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new ManagerGroupMemberListAdapter(context, new ManagerGroupMemberListAdapter.OnClickListener() {
            @Override
            public void onAdd() {

                InviteFriendActivity.toActivity(context, groupId, 1);
            }

            @Override
            public void onClick(ExportImGroupMember exportImGroupMember) {
                UserDetailActivity.toActivity(context, exportImGroupMember.id);
            }

            @Override
            public void onDelete() {
                KickOutUserFromGroupActivity.toActivity(context, groupId, 2);
            }
        });
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
