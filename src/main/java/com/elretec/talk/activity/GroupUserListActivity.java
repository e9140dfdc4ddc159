/*
 * Shows a group's members as a four-column grid with pull-to-refresh and load-more. It uses the
 * same scheme as the file list: the refresh layout's callbacks set currentPage and flag, then call
 * initListData. Its response handler replaces or appends rows according to flag and clears
 * isHasMore on an empty page or code -3. Tapping a member opens that user's details. The adapter's
 * add action starts InviteFriendActivity for this group with request code 1.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.GroupMemberListAdapter;
import com.elretec.talk.entity.ExportImGroupMember;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子成员列表
 */
public class GroupUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "GroupUserListActivity";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private GroupMemberListAdapter adapter;
    /**
     * Page number sent to the server. It is reset to 1 on refresh, raised before a load-more
     * request and lowered again when that request fails.
     */
    private int currentPage = 1;
    /**
     * 0 marks a refresh that replaces the rows and 1 marks a load-more that appends them.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private String groupId;

    public static void toActivity(Context context, String groupId) {
        Intent intent = new Intent(context, GroupUserListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // requests page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMemberListByGroupid;
        Map<String, String> map = new HashMap<>();
        // The group id read in setView is sent as imGroupId together with the current page.
        map.put("imGroupId", groupId + "");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportImGroupMember>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, List<ExportImGroupMember> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page stops further load-more. For example, if page 4 has no members,
                // the load-more callback returns false afterwards.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String errorInfo) {
                helper.restore();
                // A failed refresh empties the grid. A failed load-more steps the page back, so
                // the same page is asked for again next time.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // Code -3 from the server also ends paging. A null response domain is skipped.
                if ((networkDomain != null) && (networkDomain.getCode() == -3)) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty(errorInfo);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("圈子通讯录");
        groupId = getIntent().getStringExtra("groupId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new GroupMemberListAdapter(context, new GroupMemberListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupMember data) {
                UserDetailActivity.toActivity(context, data.id);
            }

            @Override
            public void onAdd() {
                // Starts the invite screen for this group with request code 1. That screen reports
                // RESULT_OK after a successful invitation.
                InviteFriendActivity.toActivity(context, groupId, 1);
            }
        });
        // Four members are shown per row.
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The page advances before the request, and the error handler undoes this if the request
        // fails.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Restarts at page 1 in replace mode.
        currentPage = 1;
        flag = 0;
        initListData();
    }


}
