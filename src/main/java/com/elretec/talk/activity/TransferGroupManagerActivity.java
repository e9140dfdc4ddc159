/*
 * Lists the members of one IM group, given by groupId, so the user can hand the group's manager
 * role to one of them. BGARefreshLayout drives paging: a refresh resets to page 1 and load-more
 * advances currentPage, and both call initListData. initListData fetches one page, then replaces
 * or appends adapter rows depending on flag. Members marked as manager are filtered out of every
 * page. Confirming a transfer on a row sends the chosen user id, and the screen closes on success.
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
import com.elretec.talk.adapter.TransferGroupManagerListAdapter;
import com.elretec.talk.entity.ExportImGroupMember;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 转移群管理员
 **/

public class TransferGroupManagerActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "TransferGroupManagerActivity";

    private String groupId;
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    /**
     * A 1-based page number sent as currentPage. It is reset to 1 on refresh and increased before
     * each load-more.
     */
    private int currentPage = 1;
    private int flag = 0; // 0-刷新 1-加载更多
    /**
     * Returned to the refresh layout from load-more. An empty page or error code -3 sets it to
     * false.
     */
    private boolean isHasMore = true; //是否拥有更多数据
    /**
     * Only the first request shows the full loading view; later requests rely on the refresh
     * layout's own spinner.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, String groupId){
        Intent intent = new Intent(context, TransferGroupManagerActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // Loading starts through the refresh layout, whose delegate sets page 1 and flag 0 before
        // calling initListData.
        refreshLayout.beginRefreshing();
    }

    protected void initListData(){
        String url = CUrl.getMemberListByGroupid;
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" sends a null id as the text "null" instead of leaving the
        // parameter out.
        map.put("imGroupId", ""+groupId);
        map.put("currentPage", ""+currentPage);
        if (isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportImGroupMember>() {

            @Override
            public void pareserAll(CoreDomain domain, List<ExportImGroupMember> list) {
                helper.restore();
                isFirstLoad = false;
                // Iterator.remove is used because removing from the list during a for-each loop
                // would throw ConcurrentModificationException. A member whose manager value
                // CommonUtil.null2Boolean reads as true is dropped, so a page of 10 rows with one
                // manager shows 9.
                Iterator<ExportImGroupMember> iterator = list.iterator();
                while (iterator.hasNext()){
                    ExportImGroupMember member = iterator.next();
                    if(CommonUtil.null2Boolean(member.manager)){
                        iterator.remove();
                    }
                }
                if (flag == 0){ //刷新
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                }else {
                    adapter.addAll(list);
                }
                // The check runs after filtering, so a page whose only member is the manager also
                // counts as the end of the data.
                if (list.size() <= 0){ //判断是否有更多数据
                    isHasMore = false;
                }
                // The empty view appears only when the whole list has no rows, not when just this
                // page is empty.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both end calls run whichever mode started the request, so no spinner is left
                // running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String r) {
                helper.restore();
                if (flag == 0){ //刷新
                    adapter.clear();
                }
                // Server code -3 marks the end of the list. Other errors leave paging open, so a
                // later load-more can retry.
                if (domain != null && domain.getCode() == -3){
                    isHasMore = false;
                }
                // On a failed load-more with rows already shown, those rows stay and no error view
                // replaces them.
                if(adapter.getItemCount()==0) {
                    helper.showError(r);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances before the request, and isHasMore is returned as it stands now.
        // Because initListData is asynchronous, a page that turns out empty affects only the next
        // load-more.
        currentPage += 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restores page 1 and reopens paging, so a list that had reached its end can
        // load more again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    private TransferGroupManagerListAdapter adapter;
    @Override
    protected void setView() {
        setHeadText("转让群管理员");
        // groupId must be set before any request, because both initListData and
        // transferGroupManager send it.
        groupId = getIntent().getStringExtra("groupId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // Tapping a row opens that member's profile. The transfer action asks for confirmation
        // first, and only the positive button calls transferGroupManager.
        adapter = new TransferGroupManagerListAdapter(context, new TransferGroupManagerListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupMember member) {
                UserDetailActivity.toActivity(context, member.id);
            }

            @Override
            public void onTransfer(final ExportImGroupMember data) {
                new AlertDialog.Builder(context).setMessage("确定转让管理员?")
                        .setPositiveButton("是",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                transferGroupManager(data.id);
                            }
                        }).setNegativeButton("否",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    /**
     * 转让群管理员
     * */
    protected void transferGroupManager(String toUserId){
        String url = CUrl.saveTransferGroupManager;
        Map<String, String> map = new HashMap<>();
        // The group key here is imgroupId, spelled with a lower-case g, unlike imGroupId in the
        // list request. On success the server message is shown and the screen finishes. On error
        // the screen stays open so another member can be chosen.
        map.put("imgroupId",""+groupId);
        map.put("toUserId",""+toUserId);
        showProgressDialog("正在提交数据", false);
        HttpUtil.get(map, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String r) {
                closeProgressDialog();
                showToastMsg(r);
            }

            @Override
            public void pareserAll(CoreDomain domain, String r) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }

}
