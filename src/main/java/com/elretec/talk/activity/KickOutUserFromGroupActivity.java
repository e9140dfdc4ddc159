/*
 * Shows the members of one group, lets the user filter them by keyword and tick members, then asks
 * the server to remove the first ticked member. setView reads the group id from the intent and
 * builds the adapter, list and helper that initListData needs, so those must exist before any
 * load. initData and every search change call initListData, and a sequence number makes sure only
 * the newest reply fills the list. A successful removal returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SelectKickOutGroupUserListAdapter;
import com.elretec.talk.entity.ExportUserListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从群组踢人
 */
public class KickOutUserFromGroupActivity extends CBaseActivity {
    SelectKickOutGroupUserListAdapter adapter;
    private String imgroupId;
    private RecyclerView listView;
    SearchEdt mEtSearch;
    private String query = "";//关键字
    private int currentPage = 1;
    /**
     * Zero means the next reply replaces the list and any other value means it appends; the shown
     * code only ever sets zero.
     */
    private int flag = 0;
    private boolean isHasMore = true;//是否还有更多的项目
    private boolean isFirstLoad = true;
    /**
     * Each list request increments this and keeps its own copy, and a reply is ignored unless the
     * copies match. For example, typing "a" sends request 1 and then "ab" sends request 2; if
     * reply 1 arrives last, 1 != 2, so the "ab" results stay.
     */
    private int listRequestSeq = 0;

    /**
     * Started for a result so the caller receives RESULT_OK after a member has been removed.
     */
    public static void toActivity(Activity context, String imgroupId, int requestCode) {
        Intent intent = new Intent(context, KickOutUserFromGroupActivity.class);
        intent.putExtra("imgroupId", imgroupId);
        context.startActivityForResult(intent, requestCode);
    }


    protected void deletetImGroupMember() {
        String pingbiLinkman = CUrl.deleteMemberFromImgroup;

        Map<String, String> params = new HashMap<>();
        params.put("imgroupId", "" + imgroupId);
        // Only the first checked id is sent, so one member is removed per request; get(0) needs a
        // non-empty selection, which the confirm button checks first.
        params.put("kickId", adapter.getCheckedids().get(0));

        showProgressDialog("正在操作", false);


        HttpUtil.get(params, pingbiLinkman,
                new BaseParser<String>() {
                    /**
                     * 错误信息
                     */
                    public void pareserError(CoreDomain core, String data) {
                        // On failure the screen stays open with the error shown, so the user can
                        // try again.
                        closeProgressDialog();
                        showToastMsg(data);
                    }

                    /**
                     * 完整信息
                     */
                    public void pareserAll(CoreDomain core, String data) {
                        closeProgressDialog();
                        showToastMsg(core.getMessage());
                        // The result is set before finish so it reaches the calling screen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                }
        );
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_kickoutgrp_user_activity;
    }

    @Override
    public void initData() {
        initListData(true);
    }

    protected void initListData(Boolean showToast) {
        String getMemberListByGroupid = CUrl.getMemberListByGroupid;

        Map<String, String> params = new HashMap<>();
        params.put("imGroupId", "" + imgroupId);
        // The page size is large enough to fetch the whole member list in one call, and
        // currentPage is never sent.
        params.put("pageSize", "99999");
        params.put("keyWord", "" + query);
        final int requestSeq = ++listRequestSeq;

        // The loading view appears until the first successful reply, because isFirstLoad is
        // cleared only in pareserAll.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else if (showToast) {
        }

        HttpUtil.post(params, getMemberListByGroupid,
                new BaseParser<ExportUserListEntity>() {
                    /**
                     * 错误信息
                     */
                    public void pareserError(CoreDomain core, String data) {
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        helper.hide();
                        // Old rows are dropped on error, so the empty view can show the error text
                        // instead of stale results.
                        if (flag == 0) {
                            adapter.clear();
                        }
                        if (null != core && core.getCode() == -3) {
                            isHasMore = false;
                        }
                        if (adapter.getItemCount() == 0) {
                            helper.showEmpty(data);
                        }
                        closeProgressDialog();
                    }

                    /**
                     * 完整信息
                     */
                    public void pareserAll(CoreDomain core, List<ExportUserListEntity> data) {
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        isFirstLoad = false;
                        helper.hide();

                        if (flag == 0) {
                            adapter.clear();
                            adapter.addAll(data);
                            // After the rows are replaced, the list jumps back to the top so new
                            // search results start at the first row.
                            listView.scrollToPosition(0);
                        } else {
                            adapter.addAll(data);
                        }

                        // An empty reply means there is nothing more to load.
                        if (data.size() <= 0) {
                            isHasMore = false;
                        }

                        if (adapter.getItemCount() == 0) {
                            helper.showEmpty("未查询到数据");
                        }

                        closeProgressDialog();
                    }
                }
        );
    }

    @Override
    protected void setView() {
        setHeadText("踢出圈子");

        imgroupId = getIntent().getStringExtra("imgroupId");

        listView = findViewById(R.id.listView);
        mEtSearch = findViewById(R.id.mEtSearch);

        ((TextView) findViewById(R.id.next_tv)).setText("确认删除");
        // Relabelled as the delete button; it refuses to send anything until at least one member
        // is checked.
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认删除
                if (adapter.getCheckedids().size() <= 0) {
                    showToastMsg("请选择人员");
                    return;
                }
                deletetImGroupMember();
            }
        });

        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void afterTextChanged(String s) {
                // Rows are cleared at once so old results disappear while the request is pending,
                // and flag is reset so the reply replaces the list.
                adapter.clear();
                query = s;
                currentPage = 1;
                flag = 0;
                initListData(true);
            }

            @Override
            public void onSearch(String keywords) {
                hideSoftKeyboard();
                adapter.clear();
                query = keywords;
                currentPage = 1;
                flag = 0;
                initListData(true);
            }
        });

        adapter = new SelectKickOutGroupUserListAdapter(context, new SelectKickOutGroupUserListAdapter.OnSelectListener() {
            @Override
            public void onItemClick(ExportUserListEntity userEntity) {
                //查看详情
                UserDetailActivity.toActivity(context, userEntity.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // Builds the helper around the list; initListData calls it, so a load before this point
        // would fail.
        initLoadViewHelper(listView);
    }

}
