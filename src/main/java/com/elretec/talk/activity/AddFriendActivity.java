/*
 * Searches users by keyword and shows the results in a paged, pull-to-refresh list whose rows open
 * UserDetailActivity. setView binds the views, copies the typed text into a search title row and
 * registers this activity as the BGARefreshLayout delegate. enterToSearch resets paging and loads
 * page 1. Every load goes through initListData, which posts currentPage and the stored query. Its
 * callbacks use flag to choose between replacing the list (0) and appending a page (1).
 * currentPage, flag, isHasMore and query are shared state that each entry point sets before it
 * calls initListData.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.SearchFirendsUserListAdapter;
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
 * 查询好友列表
 */
public class AddFriendActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }
    SearchFirendsUserListAdapter adapter;
    BGARefreshLayout refreshLayout;
    RecyclerView listView;
    /**
     * The keyword sent to the server; it stays empty until enterToSearch copies the search title
     * text into it.
     */
    private String query = "";
    private String pname;
    /**
     * A 1-based page index, raised before a load-more request and lowered by one again if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next response replace the list, 1 makes it append a page.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * True until the first successful response; while true, a load shows the full-screen loading
     * view instead of a progress dialog.
     */
    private boolean isFirstLoad = true;
    SearchEdt mEtSearch;
    TextView search_title;
    View searched_title_lay;

    @Override
    public void initData() {

    }

    /**
     * Reads the query from search_title, which holds the text copied from the search box, not from
     * the box itself. It then clears the list and restarts at page 1 with more pages allowed.
     */
    public void enterToSearch(View view) {
        searched_title_lay.setVisibility(View.GONE);
        adapter.clear();
        hideSoftKeyboard();
        query = search_title.getText().toString();
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_addfriend_activity;
    }

    /**
     * The parameter hides the field of the same name. this.isFirstLoad picks the full-screen
     * loading view for the very first load; after that, the parameter decides whether a progress
     * dialog is shown. For example, enterToSearch passes true and gets a dialog, while
     * pull-to-refresh and load-more pass false and rely on the refresh layout's own indicator.
     */
    protected void initListData(Boolean isFirstLoad) {
        String getSearchUserList = CUrl.getSearchUserList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + currentPage);
        params.put("keyWord", "" + query);
        if (this.isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else if (isFirstLoad) {
            showProgressDialog("正在加载数据", true);
        }
        HttpUtil.post(params, getSearchUserList, new BaseParser<ExportUserListEntity>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ExportUserListEntity> list) {
                helper.restore();
                AddFriendActivity.this.isFirstLoad = false;
                // flag is read when the response arrives, not when the request was sent.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page marks the end of the results. A new search sets isHasMore
                // back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // This is checked after merging, so an empty later page keeps earlier rows visible
                // and only a fully empty result shows the empty view.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // Undoes the increment from onBGARefreshLayoutBeginLoadingMore, so the next
                    // load-more asks for the same page again.
                    currentPage--;
                }
                // A -3 code from the server stops further paging, just as an empty page does.
                if (domain != null && domain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(message);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData(false);
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 with the current query and replaces the list, but leaves
        // isHasMore as it was.
        currentPage = 1;
        flag = 0;
        initListData(false);
    }

    @Override
    protected void setView() {
        setHeadText("好友搜索");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        mEtSearch = (SearchEdt) findViewById(R.id.mEtSearch);
        search_title = (TextView) findViewById(R.id.search_title);
        searched_title_lay = findViewById(R.id.searched_title_lay);
        // The search title row stays hidden until the search box contains text.
        searched_title_lay.setVisibility(View.GONE);
        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void afterTextChanged(String s) {
                if (s.length() > 0) {
                    searched_title_lay.setVisibility(View.VISIBLE);
                } else {
                    searched_title_lay.setVisibility(View.GONE);
                }
                search_title.setText(s);
            }

            @Override
            public void onSearch(String query) {
                hideSoftKeyboard();
            }
        });
        adapter = new SearchFirendsUserListAdapter(context,
                new SearchFirendsUserListAdapter.OnSelectListener() {
                    @Override
                    public void onItemClick(ExportUserListEntity bean) {
                        UserDetailActivity.toActivity(context, bean.id);
                    }
                });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
