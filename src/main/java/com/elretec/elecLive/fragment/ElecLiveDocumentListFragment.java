/*
 * Shows the document list of one live session, identified by the id passed to getInstance, as a
 * vertical RecyclerView inside a pull-to-refresh layout. A pull-down or the initial load resets to
 * page 1 and replaces the list, while load-more asks for the next page and appends to it. Both
 * paths go through initListData, using the shared fields currentPage and flag. A 10-second Handler
 * loop repeats the page-1 refresh while the list is idle at the top, and onDestroy stops that
 * loop. Tapping a file opens it in a web view or a download dialog, managers can delete files, and
 * a QR scan result is posted to the server.
 */
package com.elretec.elecLive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.elecLive.adapter.ElecLiveDocumentListAdapter;
import com.elretec.elecLive.entity.ElecLiveFileList;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.WebUrlActivity;
import com.elretec.talk.dialog.DownLoadFileDialog;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * Implementing the refresh delegate lets the layout's pull-down and load-more gestures call back
 * into this fragment, and both end in initListData.
 */
public class ElecLiveDocumentListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    // scan操作的code
    private static final int SCANNING_REQUEST_CODE = 0x100;
    ElecLiveMainActivity activity;
    TextView title;
    View qr_scan_lay;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * Page number sent with the next list request; it starts at 1, refreshes reset it to 1, and a
     * failed load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending response replaces the list (refresh), and 1 means it is appended
     * (load-more).
     */
    private int flag = 0;
    /**
     * Becomes false when a page comes back empty or the server answers with code -3.
     */
    private boolean isHasMore = true;
    /**
     * Cleared only by a successful response, so the loading view keeps appearing until one load
     * succeeds.
     */
    private boolean isFirstLoad = true;
    private Runnable mTimerRunnable;
    Handler mTimerHandler;

    ElecLiveDocumentListAdapter adapter;
    private String elecLiveId;
    /**
     * Decides whether the QR scan entry is shown; it is applied in initView and again in
     * setManager.
     */
    Boolean isManager = false;

    /**
     * The id travels in the arguments Bundle, so a fragment recreated by the framework can still
     * read it in initView.
     */
    public static ElecLiveDocumentListFragment getInstance(String elecLiveId) {
        ElecLiveDocumentListFragment mFragment = new ElecLiveDocumentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("elecLiveId", elecLiveId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public ElecLiveDocumentListFragment() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // normally the main thread, so the timer's run() can touch views.
        mTimerHandler = new Handler();
    }

    /**
     * Schedules a Runnable that re-posts itself every 10 seconds whether or not it refreshed, so
     * the loop lasts until its callbacks are removed.
     */
    private void intRefreshTimer() {
        //创建 Runnable 并且重写抽象方法 run( )
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // The silent refresh runs only when the fragment is visible, the list is scrolled
                // to the top and no refresh or load-more is in progress, so it never yanks the
                // user's scroll position or overlaps a gesture.
                if (isUserVisibleHint && BGARefreshScrollingUtil.isRecyclerViewToTop(listView) && refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
                    currentPage = 1;
                    flag = 0;
                    initListData();
                }
                // 每隔10s循环执行run方法
                mTimerHandler.postDelayed(this, 10 * 1000);
            }
        };
        // 开始执行
        mTimerHandler.postDelayed(mTimerRunnable, 10 * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eleclive_eleclive_document_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Throws if the fragment was created without the arguments set by getInstance.
        elecLiveId = getArguments().getString("elecLiveId");
        title = (TextView) getView().findViewById(R.id.title);
        qr_scan_lay = getView().findViewById(R.id.qr_scan_lay);
        // Applied here because setManager may have been called before the view existed, when
        // qr_scan_lay was still null.
        qr_scan_lay.setVisibility(isManager ? View.VISIBLE : View.GONE);
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        // Files with an empty viewUrl are downloaded, and the rest open in WebUrlActivity. The
        // download name is built from uploadFileId and ext: for example id 12 with ext pdf gives
        // "12.pdf".
        adapter = new ElecLiveDocumentListAdapter(context, new ElecLiveDocumentListAdapter.OnClickListener() {
            @Override
            public void onClick(ElecLiveFileList data) {
                if (CommonUtil.isNullOrEmpty(data.viewUrl)) {
                    new DownLoadFileDialog(context, data.downLoadUrl, data.uploadFileId + "." + data.ext).show();
                } else {
                    WebUrlActivity.toActivity(getContext(), data.uploadFileName, data.viewUrl, "true");
                }
            }

            @Override
            public void onDelete(final ElecLiveFileList data) {
                // Deletion needs confirmation; only the positive button calls doDelete, and the
                // negative one just closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage("确定删除?")
                        .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doDelete(data);
                            }
                        })
                        .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // The timer starts together with the view, and onDestroy removes its callback.
        intRefreshTimer();

        qr_scan_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
    }

    @Override
    public void initData() {
        // Starting the refresh animation makes the layout call onBGARefreshLayoutBeginRefreshing,
        // which loads page 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean visable) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity stays null when the host is some other activity.
        if (context instanceof ElecLiveMainActivity) {
            activity = (ElecLiveMainActivity) context;
        }
    }

    /**
     * Sends the scanned gid with the live id and a fixed module name. Either way the progress
     * dialog closes and a toast shows the server's message or the error text. The list is not
     * reloaded here.
     */
    void asyncManagerFile(String gid) {
        String url = CUrl.eleclive_asyncManagerFile;
        // This progress dialog is not cancelable, unlike the one used for deletion.
        showProgressDialog("正在扫描....", false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", "" + gid);
        params.put("elecLiveId", "" + elecLiveId);
        params.put("modelName", "mod_eleclive");
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        int result = -1;
        // -1 is Activity.RESULT_OK. The scanner is started through getActivity(), so this runs
        // only if the host activity passes the result on.
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == result) {
            // A result without extras is ignored; otherwise the string under the key "result" is
            // posted as the gid.
            if (data != null && data.getExtras() != null) {
                String qrResult = data.getExtras().getString("result");
                asyncManagerFile(qrResult);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Because initListData only starts an asynchronous request, the value returned here is
        // isHasMore as left by earlier responses, not the one for the page being requested now.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    /**
     * Removing the callback breaks the self-rescheduling chain; without it the Runnable would keep
     * firing and touching views after destruction.
     */
    @Override
    public void onDestroy() {
        // 停止定时刷新
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    protected void initListData() {
        String url = CUrl.getElecLiveFileList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("elecLiveId", "" + elecLiveId);
        params.put("currentPage", "" + currentPage);
        // Integer.MAX_VALUE (2147483647) as page size asks for the whole list on page 1. A later
        // load-more page therefore usually comes back empty and sets isHasMore to false.
        params.put("pageSize", "" + Integer.MAX_VALUE);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.get(params, url, new BaseParser<ElecLiveFileList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveFileList> entitys) {
                helper.restore();
                isFirstLoad = false;
                //数据加载完毕
                if (flag == 0) {//刷新
                    adapter.clear();
                    adapter.addAll(entitys);
                    listView.scrollToPosition(0);
                } else {//加载更多
                    adapter.addAll(entitys);
                }
                if (entitys.size() <= 0)
                    isHasMore = false;
                // The empty view's retry calls initListData with the current page and flag
                // unchanged.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                }
                // Both end calls are made because either mode may have started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                // A failed refresh empties the list. A failed load-more steps the page back, so a
                // retry asks again for the same page: page 2 fails, currentPage returns to 1, and
                // the next load-more requests 2 again.
                if (flag == 0) {//刷新
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // The server marks "no next page" with code -3, and coreDomain may be null, hence
                // the check.
                if (coreDomain != null && coreDomain.getCode() == -3) {//没有下一页
                    isHasMore = false;
                }
                // The error view replaces the list only when nothing is loaded; otherwise the list
                // stays and the helper is restored.
                if (adapter.getItemCount() == 0) {
                    helper.showError(errorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                } else {
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Sends the document id, and on success removes the item from the adapter directly instead of
     * reloading the list.
     */
    protected void doDelete(final ElecLiveFileList item) {
        String url = CUrl.saveDeleteElecLiveFile;
        Map<String, String> params = new HashMap<String, String>();
        params.put("documentId", "" + item.id);

        showProgressDialog("正在删除", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String entitys) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                adapter.remove(item);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }
        });

    }

    /**
     * Safe to call before or after initView; before it, the value is stored and applied when the
     * view is built.
     */
    public void setManager(Boolean isManager) {
        this.isManager = isManager;
        if (qr_scan_lay != null) {
            qr_scan_lay.setVisibility(this.isManager ? View.VISIBLE : View.GONE);
        }
    }
}
