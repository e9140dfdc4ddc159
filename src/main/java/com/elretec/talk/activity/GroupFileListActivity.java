/*
 * Shows a group's files in a paged list with pull-to-refresh and load-more, and opens a tapped
 * file as a web preview, in the TBS video player, or through a download dialog. Refresh and
 * load-more callbacks set currentPage and flag and then call initListData, whose response handler
 * reads flag to replace or append rows and updates isHasMore for the refresh layout. A header
 * button starts the QR scanner, and onActivityResult sends the scanned text to asyncManagerFile.
 * Each row's collect toggle goes through toogleFileCollect. setView must run before initData,
 * because it assigns the refresh layout, the adapter and the group id that loading uses.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.GroupFileListAdapter;
import com.elretec.talk.dialog.DownLoadFileDialog;
import com.elretec.talk.entity.ExportFileList;
import com.elretec.util.CUrl;
import com.tencent.smtt.sdk.TbsVideo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * 群内的文件列表文件查看
 */
public class GroupFileListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "GroupFileListActivity";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private GroupFileListAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. It is reset on refresh, raised before a
     * load-more request and lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending request is a refresh whose rows replace the list, and 1 means a
     * load-more whose rows are appended.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout from the load-more callback. It is cleared when a page comes
     * back empty or the server answers with code -3, and set back to true on refresh.
     */
    private boolean isHasMore = true;
    /**
     * Only requests made while this is true show the full loading view. It becomes false only on
     * success, so a retry after a failed first load shows the loading view again.
     */
    private boolean isFirstLoad = true;
    private String groupId;

    public static void toActivity(Context context, String groupId) {
        Intent intent = new Intent(context, GroupFileListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        // Starting the refresh animation makes the layout call onBGARefreshLayoutBeginRefreshing
        // through the delegate set in setView, and that call loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getUserFileList;
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string sends a missing group id as the text "null" rather
        // than failing.
        map.put("imGroupId", groupId + "");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportFileList>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, List<ExportFileList> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh clears the old rows before adding page 1 and scrolls back to the top.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging. For example, if page 3 returns no rows, every later
                // load-more returns false until a refresh resets the flag.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view appears only when no rows remain, so an empty load-more page
                // leaves the rows already shown.
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                // Both indicators are ended because this one handler serves both refresh and
                // load-more requests.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String errorInfo) {
                helper.restore();
                // A failed refresh empties the list. A failed load-more rolls the page back, so if
                // page 2 fails, currentPage returns to 1 and the next load-more asks for page 2
                // again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // The response domain may be null here, so it is checked before its code is read.
                if ((networkDomain != null) && (networkDomain.getCode() == -3)) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty(errorInfo);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Request code for the scanner, matched in onActivityResult.
     */
    private static final int SCANNING_REQUEST_CODE = 0x0101;

    @Override
    protected void setView() {
        setHeadText("文件查看");
        //扫码按钮
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setImageResource(R.drawable.curriculum_qrcode_scan);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
        // The group id is read here, before initData triggers the first request that sends it.
        groupId = getIntent().getStringExtra("groupId");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new GroupFileListAdapter(context, new GroupFileListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportFileList data) {
                // The extension check below ignores case, so "MP4" is treated as video.
                data.ext = CommonUtil.null2String(data.ext);
                // The video extension list is rebuilt on every tap and compared against the
                // lowercased extension.
                List<String> videoExt = new ArrayList<>();
                videoExt.add("avi");
                videoExt.add("wmv");
                videoExt.add("mpeg");
                videoExt.add("mp4");
                videoExt.add("mov");
                videoExt.add("mkv");
                videoExt.add("flv");
                videoExt.add("f4v");
                videoExt.add("m4v");
                videoExt.add("rmvb");
                videoExt.add("rm");
                videoExt.add("3gp");
                videoExt.add("dat");
                videoExt.add("ts");
                videoExt.add("vob");
                // Files with a view URL open in the web page. Without one, a video extension plays
                // in the TBS player if it is usable, and anything else opens the download dialog
                // with the name uploadFileId plus "." plus ext. For example, id 42 with ext "pdf"
                // gives "42.pdf".
                if (CommonUtil.isNullOrEmpty(data.viewUrl)) {
                    if (videoExt.contains(data.ext.toLowerCase(Locale.ROOT)) && TbsVideo.canUseTbsPlayer(context)) {
                        TbsVideo.openVideo(context, data.downLoadUrl);
                    } else {
                        new DownLoadFileDialog(context, data.downLoadUrl, data.uploadFileId + "." + data.ext).show();
                    }
                } else {
                    WebUrlActivity.toActivity(context, data.uploadFileName, data.viewUrl, "true");
                }

            }

            @Override
            public void toogleCollect(ExportFileList data) {
                toogleFileCollect(data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Sets up the helper that initListData uses for its loading and empty views. It must be
        // ready before the first request.
        initLoadViewHelper(refreshLayout);
    }

    /**
     * Posts the scanned text as gid, with the fixed modelName "mod_file", and shows the server's
     * message or the error text as a toast.
     */
    void asyncManagerFile(String gid) {
        String url = CUrl.asyncManagerFile;
        showProgressDialog("正在扫描....", false);

        Map<String, String> map = new HashMap<>();
        map.put("gid", gid + "");
        map.put("modelName", "mod_file");
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, String ret) {
                closeProgressDialog();
                showToastMsg(networkDomain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's result is handled. Its "result" extra is used as the gid. super still
        // runs for every request code.
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        asyncManagerFile(result);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The page advances before the request is sent and is changed back if the request
        // fails.
        currentPage++;
        flag = 1;
        initListData();
        // Returning false tells the layout there is nothing more to load.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // A refresh restarts from page 1 in replace mode and reopens paging.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    /**
     * Sends the file and group ids to the collect endpoint. The local collected flag is flipped
     * only after success, so the row keeps its previous state when the request fails.
     */
    protected void toogleFileCollect(ExportFileList data) {
        final String url = CUrl.saveFileCollect;
        Map<String, String> map = new HashMap<>();
        map.put("uploadFileId", data.uploadFileId + "");
        map.put("groupId", data.groupId + "");
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain networkDomain, String ret) {
                closeProgressDialog();
                data.collected = !data.collected;
                adapter.onDataChange(data);
                showToastMsg(networkDomain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain networkDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

}
