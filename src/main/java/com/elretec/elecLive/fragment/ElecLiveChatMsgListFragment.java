/*
 * Shows the chat message list of one live session, named by the elecLiveId argument, and lets the
 * user post, delete or silence from it. initView wires the RecyclerView, the refresh layout
 * delegate and the compose entry, and starts a repeating poll timer. initData then starts the
 * first refresh. Full refresh and load-more both run through initListData. The shared fields
 * currentPage, flag and isHasMore decide whether a response replaces or extends the adapter and
 * whether paging goes on. The timer prepends newer messages through getHeadData until onDestroy
 * removes it. Delete, silence and post each send one request behind a progress dialog and show the
 * server's message as a toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.elecLive.adapter.ElecLiveChatMsgListAdapter;
import com.elretec.elecLive.dialog.SelectElecLiveChatMsgToastDialog;
import com.elretec.elecLive.dialog.WriteElecLiveMgrInfoDialog;
import com.elretec.elecLive.entity.ElecLiveChatMsg;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveChatMsgListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * getHeadData treats item 0 as the newest message: it reads item 0's addTime and inserts new
     * results at the head.
     */
    ElecLiveChatMsgListAdapter adapter;

    TextView title;

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private LinearLayout comment_lay;
    private String elecLiveId;

    ElecLiveMainActivity activity;
    /**
     * Kept as a field so onActivityResult can pass results to whichever compose dialog was opened
     * last. Each open of the compose entry or a reply replaces it.
     */
    public WriteElecLiveMgrInfoDialog writeElecLiveMgrInfoDialog;
    private int currentPage = 1;
    // 0: refreshing from the first page, 1: loading more
    private int flag = 0;
    /**
     * Returned to the refresh layout from the load-more callback. It is cleared by an empty page
     * or an error with code -3, and set back to true by each full refresh.
     */
    private boolean isHasMore = true;
    /**
     * The full loading view appears only until the first successful list response. Failed loads
     * leave this true, so retries show the loading view again.
     */
    private boolean isFirstLoad = true;
    /**
     * Read when a message is tapped, not when the adapter is built, so a later setManager call
     * still affects the action dialog.
     */
    private boolean isManager = false;

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Only used to format the timestamp parameter that getHeadData sends.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; initView reads it back from there.
     */
    public static ElecLiveChatMsgListFragment getInstance(String elecLiveId) {
        ElecLiveChatMsgListFragment f = new ElecLiveChatMsgListFragment();
        Bundle b = new Bundle();
        b.putString("elecLiveId", elecLiveId);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initView() {
        super.initView();
        // getArguments() returns null if the fragment was not built through getInstance, and this
        // line would then throw.
        elecLiveId = getArguments().getString("elecLiveId");

        title = (TextView) getView().findViewById(R.id.title);
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        comment_lay = (LinearLayout) getView().findViewById(R.id.comment_lay);
        adapter = new ElecLiveChatMsgListAdapter(context, new ElecLiveChatMsgListAdapter.OnClickListener() {
            @Override
            public void onClick(final ElecLiveChatMsg data) {
                // Tapping a message opens the action dialog. Delete asks for confirmation before
                // calling doDelete, while silence calls doSilent at once.
                new SelectElecLiveChatMsgToastDialog(context, data, new SelectElecLiveChatMsgToastDialog.OnCallBackListener() {
                    @Override
                    public void delete(final ElecLiveChatMsg data) {
                        new AlertDialog.Builder(context).setMessage("确定删除?")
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
                                }).show();
                    }

                    @Override
                    public void reply() {
                        // A reply is posted like any new message through saveElecLiveChatMsg; the
                        // tapped message's id is not sent.
                        writeElecLiveMgrInfoDialog = new WriteElecLiveMgrInfoDialog(getActivity(), "说点什么吧", new WriteElecLiveMgrInfoDialog.OnSelectSuccess() {
                            @Override
                            public void succress(String text, String img) {
                                saveElecLiveChatMsg(text, img);
                            }
                        }, true);
                        writeElecLiveMgrInfoDialog.show();
                    }

                    @Override
                    public void silent(ElecLiveChatMsg data, Boolean silent) {
                        doSilent(data, silent);
                    }
                }, isManager).show();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // initListData later uses helper for its loading, error and empty views, so this runs
        // during view setup, before initData starts the first refresh.
        initLoadViewHelper(refreshLayout);

        comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeElecLiveMgrInfoDialog = new WriteElecLiveMgrInfoDialog(getActivity(), "说点什么吧", new WriteElecLiveMgrInfoDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String text, String img) {
                        saveElecLiveChatMsg(text, img);
                    }
                }, true);
                writeElecLiveMgrInfoDialog.show();
            }
        });
        // The first poll fires 3 seconds after the view is set up.
        intRefreshTimer();
    }

    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;

    // Polls for new messages every 3 seconds while the list is idle
    private void intRefreshTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Polling skips a tick while the user has scrolled away from the top, or while a
                // refresh or load-more is running. This keeps a prepend from moving the visible
                // rows or racing a full reload.
                if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView) && refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
                    getHeadData();
                }
                // Reschedules whether or not it fetched. Only removeCallbacks in onDestroy ends
                // the chain.
                mTimerHandler.postDelayed(mTimerRunnable, 3000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eleclive_chatmessage_fragment, container, false);
    }

    @Override
    public void initData() {
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof ElecLiveMainActivity) {
            activity = (ElecLiveMainActivity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on whatever its request code. Before any compose dialog has been
        // opened, results are dropped.
        if (writeElecLiveMgrInfoDialog != null)
            writeElecLiveMgrInfoDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and is rolled back if that request fails while the
        // list has items.
        currentPage++;
        flag = 1;
        initListData();
        // The request is sent even when isHasMore is already false; the return value only tells
        // the layout whether to show its loading-more state.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starting again from page 1 re-enables paging, even after an earlier empty page.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public void onVisableChange(boolean isFirsttime) {

    }

    // Fetches messages newer than the first item in the list
    protected void getHeadData() {
        String url = CUrl.getElecLiveChatMsgList;
        Map<String, String> params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        // Always page 1. If the list is empty, or item 0 has no addTime, no timestamp is sent and
        // the request is the same as a first-page load.
        params.put("currentPage", "1");
        if (adapter.getItemCount() > 0) {
            ElecLiveChatMsg material = adapter.getItem(0);
            if (material != null && material.addTime != null)
                params.put("timestamp", "" + formateDate.format(material.addTime));
        }

        HttpUtil.get(params, url, new BaseParser<ElecLiveChatMsg>() {
            @Override
            public void pareserError(CoreDomain req, String error) {
            }

            @Override
            public void pareserAll(CoreDomain req, final List<ElecLiveChatMsg> datas) {
                // Inserted items go above the current ones, and the list scrolls back to the top
                // so they are visible.
                adapter.insertToHead(datas);
                listView.scrollToPosition(0);
            }
        });
    }

    protected void initListData() {

        String url = CUrl.getElecLiveChatMsgList;
        Map<String, String> params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        params.put("currentPage", "" + currentPage);

        // Shown only before the first success; later refreshes rely on the pull-to-refresh header.
        if (isFirstLoad) helper.showLoading("正在加载数据");
        HttpUtil.get(params, url, new BaseParser<ElecLiveChatMsg>() {
            @Override
            public void pareserError(CoreDomain req, String error) {
                // On a failed refresh the old list is cleared, so an error is not shown over stale
                // items.
                if (flag == 0) adapter.clear();
                // Code -3 marks the end of paging, so the next load-more reports that there is
                // nothing more.
                if (req != null && req.getCode() == -3) isHasMore = false;
                // Example: a refresh fails, the list is cleared and the count is 0, so the error
                // view appears. Its retry calls initListData with the current flag and page.
                if (adapter.getItemCount() == 0) {
                    helper.showError(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                } else {
                    helper.restore();
                    // Example: loading page 3 fails while the list has items, so currentPage goes
                    // back to 2 and the next load-more asks for page 3 again.
                    if (flag == 1) currentPage--;
                }
                // Both end calls are made because either a refresh or a load-more may have started
                // this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain req, List<ElecLiveChatMsg> materials) {
                helper.restore();
                isFirstLoad = false;
                // flag 0 replaces the list and shows its top; flag 1 appends the page below the
                // current items.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(materials);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(materials);
                }
                // Only a fully empty page stops paging; a short but non-empty page leaves
                // isHasMore true.
                if (materials.size() <= 0) isHasMore = false;

                // Example: a refresh returns 0 items, so the list is empty and the empty view
                // appears with a retry.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    protected void doSilent(ElecLiveChatMsg data, Boolean isSilent) {
        // true sends the mute request and false the request to lift it.
        String url = isSilent ? CUrl.saveMakeElecLiveUserSilent : CUrl.saveDeleteElecLiveUserSilent;

        Map<String, String> params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        // Acts on the author of the tapped message through user_id, not on the message itself.
        params.put("userId", "" + data.user_id);

        showProgressDialog("正在提交", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain req, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserAll(CoreDomain req, String v) {
                closeProgressDialog();
                // On success nothing in the list changes; only the server's message is shown.
                showToastMsg(req.getMessage());
            }
        });
    }

    protected void doDelete(final ElecLiveChatMsg data) {
        String url = CUrl.saveDeleteElecLiveChatMsg;

        Map<String, String> params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        params.put("msgId", "" + data.id);

        showProgressDialog("正在删除", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain req, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserAll(CoreDomain req, String v) {
                closeProgressDialog();
                showToastMsg(req.getMessage());
                // The message is removed from the adapter only after the server accepts the
                // delete; the list is not reloaded.
                adapter.remove(data);
            }
        });
    }

    protected void saveElecLiveChatMsg(String content, String img) {

        String url = CUrl.saveElecLiveChatMsg;

        Map<String, String> params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        params.put("content", "" + content);
        // photoIds takes the img string returned by the compose dialog.
        params.put("photoIds", "" + img);

        showProgressDialog("正在发布", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain req, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserAll(CoreDomain req, String v) {
                closeProgressDialog();
                // The new message is not added here. It shows up when the poll timer next runs
                // getHeadData with the list at the top.
                showToastMsg(req.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops the self-rescheduling poll, so getHeadData no longer runs
        // once the fragment is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }
}
