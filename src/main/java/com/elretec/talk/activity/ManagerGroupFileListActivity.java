/*
 * Lists one group's files a page at a time, with pull-to-refresh and load-more through
 * BGARefreshLayout. initData starts a refresh; the delegate callbacks set currentPage, flag and
 * isHasMore and then call initListData. A response with flag 0 replaces the list and one with flag
 * 1 appends to it. Tapping a file opens its viewer URL or a download dialog, and delete posts a
 * request, then removes the item from the adapter on success.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ManagerGroupFileListAdapter;
import com.elretec.talk.dialog.DownLoadFileDialog;
import com.elretec.talk.entity.ExportFileList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群文件管理
 */
public class ManagerGroupFileListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    private String groupId;
    private ManagerGroupFileListAdapter adapter;
    private static final String TAG = "GroupFileListActivity";

    public static void toActivity(Context context, String groupId) {
        Intent intent = new Intent(context, ManagerGroupFileListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.talk_managerfile_list_layout;
    }

    @Override
    protected void setView() {
        setHeadText("文件管理");
        groupId = getIntent().getStringExtra("groupId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        // With no viewUrl, the file is downloaded under the name uploadFileId + "." + ext, e.g. id
        // "42" and ext "pdf" give "42.pdf". Otherwise it opens in a web page titled with
        // uploadFileName.
        adapter = new ManagerGroupFileListAdapter(context, new ManagerGroupFileListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportFileList item) {
                if (CommonUtil.isNullOrEmpty(item.viewUrl)) {
                    DownLoadFileDialog dialog = new DownLoadFileDialog(context, item.downLoadUrl, item.uploadFileId + "." + item.ext);
                    dialog.show();
                } else {
                    WebUrlActivity.toActivity(context, item.uploadFileName, item.viewUrl, "true");
                }
            }

            @Override
            public void onDelete(ExportFileList item) {
                deletetFile(item);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // The refresh and load-more callbacks come to this class; the load helper wraps
        // refreshLayout, which shows the loading, empty and restored states.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // beginRefreshing calls the refresh delegate, so the first load also goes through
        // onBGARefreshLayoutBeginRefreshing and fetches page 1.
        refreshLayout.beginRefreshing();
    }

    /**
     * Cleared by an empty page or by error code -3, and set back to true by each pull-to-refresh.
     */
    private boolean isHasMore = true;


    /**
     * A 1-based page number sent as currentPage; refresh resets it to 1 and load-more adds one
     * before requesting.
     */
    private int currentPage = 1;
    /**
     * 0 means the response replaces the list (refresh), 1 means it is appended (load-more).
     */
    private int flag = 0;

    protected void initListData() {
        String url = CUrl.getUserFileList;
        Map<String, String> map = new HashMap<>();
        map.put("imGroupId", "" + groupId);
        map.put("currentPage", "" + currentPage);
        // The full loading overlay is shown only until one load has succeeded; later loads show
        // only the refresh indicators.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportFileList>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportFileList> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    // After a refresh the list scrolls back to its first row.
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging. A later refresh sets isHasMore back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }


            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // A failed load-more takes back its page increment, so the next attempt asks
                    // for the same page again, e.g. page 3 fails, currentPage goes back to 2, and
                    // the next load-more requests 3.
                    currentPage = currentPage - 1;
                }
                // Code -3 also ends paging.
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }


        });
    }

    /**
     * Set to false only after a successful response, so a refresh that fails still shows the
     * loading overlay next time.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request is asynchronous, so the value returned here comes from earlier responses,
        // not from the page just requested.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }


    /**
     * 删除文件
     */
    protected void deletetFile(final ExportFileList item) {
        // On success only the deleted item is removed from the adapter, and the list is not
        // reloaded.
        String url = CUrl.saveDeleteFile;

        Map<String, String> map = new HashMap<String, String>();
        map.put("imGroupId", "" + groupId);
        map.put("uploadFileId", "" + item.uploadFileId);

        showProgressDialog("正在删除文件", false);
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                adapter.remove(item);
            }
        });
    }


}
