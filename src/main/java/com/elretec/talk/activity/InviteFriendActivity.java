/*
 * Lists the user's friends, filters them by a keyword, and sends the ticked users as an invitation
 * to one group. The list loads in a single request: the request carries the keyword and a page
 * size of 99999, with no page number. Typing in the search box mirrors the text into a prompt row.
 * enterToSearch then takes that text as the query, clears the list and reloads it. The confirm
 * button calls saveData, which posts the checked ids, sets RESULT_OK and finishes on success, so a
 * caller started with toActivity can react through its own onActivityResult.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SelectInvitationUserListAdapter;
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
 * 选择好友邀请加入群组
 */
public class InviteFriendActivity extends CBaseActivity {
    SelectInvitationUserListAdapter adapter;
    private RecyclerView listView;
    /**
     * query is the keyword sent with each request. It starts empty, so the first load sends an
     * empty keyword.
     */
    private String query = "", imgroupId;
    private int currentPage = 1;
    /**
     * 0 makes a response replace the rows and 1 makes it append them. Search and the first load
     * both use 0.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Only the first request, and retries after a failed first request, show the full loading
     * view, because this is cleared only on success.
     */
    private boolean isFirstLoad = true;
    SearchEdt mEtSearch;
    TextView search_title;
    View searched_title_lay;

    /**
     * Starts the screen for a result, so the caller's request code comes back with RESULT_OK after
     * a successful invitation.
     */
    public static void toActivity(Activity context, String imgroupId, int requestCode) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra("imgroupId", imgroupId);
        context.startActivityForResult(intent, requestCode);
    }

    //按关键字搜索
    public void enterToSearch(View v) {
        searched_title_lay.setVisibility(View.GONE);
        hideSoftKeyboard();
        adapter.clear();
        query = search_title.getText().toString();
        currentPage = 1;
        flag = 0;
        initListData(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_invitation_friend_activity;
    }

    @Override
    public void initData() {
        initListData(true);
    }

    /**
     * The showLoading argument changes nothing visible; only isFirstLoad decides whether the
     * loading view appears.
     */
    protected void initListData(Boolean showLoading) {
        String url = CUrl.getAllFriends;
        Map<String, String> map = new HashMap<>();
        // The request asks for a page size of 99999 with the keyword and sends no page number.
        map.put("pageSize", 99999 + "");
        map.put("keyWord", query + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else if (showLoading) {
        }
        HttpUtil.post(map, url, new BaseParser<ExportUserListEntity>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, List<ExportUserListEntity> list) {
                isFirstLoad = false;
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty result clears isHasMore, which no shown code reads afterwards.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String errorInfo) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                }
                // Code -3 clears isHasMore. A null response domain skips the check.
                if ((networkDomain != null) && (networkDomain.getCode() == -3)) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty(errorInfo);
                closeProgressDialog();
            }
        });
    }

    /**
     * Joins the checked user ids with commas, so ids 3, 7 and 9 are sent as "3,7,9", together with
     * the group id from the intent.
     */
    protected void saveData() {
        String url = CUrl.saveInvitationUserImGroup;
        Map<String, String> map = new HashMap<>();
        map.put("imgroupId", imgroupId);
        map.put("toUserIds", TextUtils.join(",", adapter.getCheckedids()));
        showProgressDialog("正在提交数据", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, String ret) {
                closeProgressDialog();
                showToastMsg(networkDomain.getMessage());
                // RESULT_OK is set before finishing, so the caller knows the invitation was saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("邀请好友加入");
        imgroupId = getIntent().getStringExtra("imgroupId");
        listView = (RecyclerView) findViewById(R.id.listView);
        mEtSearch = (SearchEdt) findViewById(R.id.mEtSearch);
        search_title = (TextView) findViewById(R.id.search_title);
        searched_title_lay = findViewById(R.id.searched_title_lay);
        searched_title_lay.setVisibility(View.GONE);
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void afterTextChanged(String text) {
                // The prompt row shows only while the box has text, and search_title keeps the
                // latest text for enterToSearch to read.
                if (text.length() > 0) {
                    searched_title_lay.setVisibility(View.VISIBLE);
                } else {
                    searched_title_lay.setVisibility(View.GONE);
                }
                search_title.setText(text);
            }

            @Override
            public void onSearch(String text) {
                // Pressing search in the box only hides the keyboard. The request starts from
                // enterToSearch.
                hideSoftKeyboard();
            }

        });

        adapter = new SelectInvitationUserListAdapter(context, new SelectInvitationUserListAdapter.OnSelectListener() {

            @Override
            public void onItemClick(ExportUserListEntity user) {
                UserDetailActivity.toActivity(context, user.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // Sets up the helper whose loading and empty views initListData uses, with the list as its
        // target view.
        initLoadViewHelper(listView);

    }

}
