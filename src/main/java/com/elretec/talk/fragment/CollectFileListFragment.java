/*
 * Shows the user's collected files as a paged list under a BGARefreshLayout, with the same refresh
 * and load-more cycle as the all-files tab but a different list endpoint. flag tells the callbacks
 * of initListData whether to replace or append rows, and currentPage is rolled back when a
 * load-more comes back empty or fails. A row opens its web preview or else a download dialog, with
 * no video-player branch. A scan result is posted as gid, and the collect button toggles a file
 * through toogleFileCollect.
 */
package com.elretec.talk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.WebUrlActivity;
import com.elretec.talk.adapter.ColectFileListAdapter;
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

import zxing.com.zxing.activity.CaptureActivity;

public class CollectFileListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "CollectAgentListFragment";

    private RecyclerView listView;
    private ColectFileListAdapter adapter;
    private BGARefreshLayout refreshLayout;

    // 页码
    private int currentPage = 1;

    /**
     * 0 while a refresh is pending, 1 while a load-more is pending; the callbacks of initListData
     * branch on it.
     */
    private int flag = 0;

    // 有没有更多
    private boolean isHasMore = true;

    // 是否是第一次加载
    private boolean isFirstLoad = true;

    public static CollectFileListFragment getInstance() {
        return new CollectFileListFragment();
    }

    /**
     * Shows a progress dialog, posts the gid with a fixed module name, then closes the dialog and
     * toasts either the server message or the error text.
     */
    void asyncManagerFile(String gid) {
        String url = CUrl.asyncManagerFile;

        // 请求
        showProgressDialog("正在扫描....", false);
        Map<String, String> map = new HashMap();
        map.put("gid", "" + gid);
        map.put("modelName", "mod_file");

        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(data);
            }
        });
    }

    @Override
    public void initData() {
        // Triggers onBGARefreshLayoutBeginRefreshing via the delegate set in initView, which loads
        // page 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean show) {
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);

        adapter = new ColectFileListAdapter(context, new ColectFileListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportFileList data) {
                // An empty or null viewUrl sends the file to the download dialog, named from
                // uploadFileId and ext as they stand; a null ext gives a name ending in ".null".
                if (CommonUtil.isNullOrEmpty(data.viewUrl)) {
                    new DownLoadFileDialog(context, data.downLoadUrl, data.uploadFileId + "." + data.ext).show();
                } else {
                    WebUrlActivity.toActivity(getContext(), data.uploadFileName, data.viewUrl, "true");
                }
            }

            @Override
            public void toogleCollect(ExportFileList data) {
                toogleFileCollect(data);
            }
        });

        getView().findViewById(R.id.qr_scan_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                // The scan is started through the host activity with request code 256, which
                // onActivityResult matches.
                openCameraIntent.setClass(context, CaptureActivity.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 扫二维码
                getActivity().startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

    /**
     * Kept apart from the 257 of AllFileListFragment so a scan result is acted on only by the tab
     * that asked for it.
     */
    private static final int SCANNING_REQUEST_CODE = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == SCANNING_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // No intent or no extras means no request is sent; other result codes fall
                    // through the switch.
                    Bundle bundle = data == null ? null : data.getExtras();
                    if (bundle != null) {
                        String gid = bundle.getString("result");
                        asyncManagerFile(gid);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 刷新和重试
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    // 加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request, and the reply may undo it: with page 2 shown, load-more
        // asks for 3, a failure returns to 2, and the next load-more asks for 3 again.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    // 加载数据
    protected void initListData() {
        String url = CUrl.getUserCollectFileList;

        Map<String, String> map = new HashMap();
        map.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportFileList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ExportFileList> dataList) {
                helper.restore();
                isFirstLoad = false;
                // A refresh clears, refills and scrolls to the top; a load-more only appends.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(dataList);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(dataList);
                }

                // 没有返回数据，说明没有下一页
                if (dataList.size() <= 0) {
                    isHasMore = false;
                    if (flag == 1 && currentPage > 1) {
                        currentPage--;
                    }
                }

                // Checked on the whole adapter, so the empty view shows only when no row at all is
                // listed.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String data) {
                helper.restore();
                // A failed refresh clears the list so the error view can take its place; a failed
                // load-more keeps the rows.
                if (flag == 0) {
                    adapter.clear();
                } else if (currentPage > 1) {
                    currentPage--;
                }

                // Only a non-null domain can carry the -3 code that stops further paging.
                if (domain != null && domain.getCode() == -3L) {
                    // 当code=-3时，服务器端说明已经没有下一页数据了
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(data, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.talk_tabfile_child_fragment, container, false);
    }

    // 收藏与取消收藏文件
    protected void toogleFileCollect(final ExportFileList data) {
        // Sends only the file and group ids, so the same request both collects and uncollects.
        String url = CUrl.saveFileCollect;

        Map<String, String> map = new HashMap();
        map.put("uploadFileId", "" + data.uploadFileId);
        map.put("groupId", "" + data.groupId);

        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String result) {
                closeProgressDialog();
                // Flipped only after success and redrawn for that row alone; on failure the row
                // keeps its state and no message appears.
                data.collected = !data.collected;
                adapter.onDataChange(data);
                showToastMsg(domain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain domain, String result) {
                closeProgressDialog();
            }
        });
    }
}
