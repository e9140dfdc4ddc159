/*
 * Shows the message list of one live broadcast in a pull-to-refresh RecyclerView, with controls to
 * post a message, delete one and apply to join. The refresh layout's delegate callbacks set
 * currentPage and flag before initListData sends the page request. The response handler then reads
 * flag to either replace or append rows, and updates isHasMore. A 5-second timer started in
 * initView fetches page 1 again and inserts it at the head when the list sits at the top and is
 * idle; onDestroy removes it. The host activity calls setManager and updateTitleTv to show the
 * posting control and a status headline. Both use views found in initView, so they must be called
 * after it.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.elecLive.adapter.ElecLiveMgrInfoListAdapter;
import com.elretec.elecLive.dialog.WriteElecLiveMgrInfoDialog;
import com.elretec.elecLive.entity.ElecLiveMgrInfoList;
import com.elretec.elecLive.entity.ElecLiveUserDetail;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserElecLiveFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private String elecLiveId;
    private BGARefreshLayout refreshLayout;
    ElecLiveMgrInfoListAdapter adapter;
    private RecyclerView listView;
    private LinearLayout comment_lay;
    Button btn_apply;
    ElecLiveMainActivity activity;
    /**
     * Zero-padded four-digit year, month, day, 24-hour hour, minute and second, separated by
     * slashes, a space and colons.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Refresh resets this to 1, load-more raises it before the request, and a failed load-more
     * lowers it again.
     */
    private int currentPage = 1;
    private int flag = 0;//0:刷新;1:加载更多
    /**
     * Returned to the refresh layout from onBGARefreshLayoutBeginLoadingMore; cleared when a page
     * comes back empty or the error code is -3.
     */
    private boolean isHasMore = true;
    LinearLayout info_lay;
    /**
     * The loading overlay is shown only until the first successful page arrives.
     */
    private boolean isFirstLoad = true;
    public WriteElecLiveMgrInfoDialog writeElecLiveMgrInfoDialog;
    TextView title;
    private boolean isManager;
    Handler mTimerHandler = new Handler();//主要定时器
    /**
     * Holds the self-rescheduling task so onDestroy can remove it from mTimerHandler.
     */
    private Runnable mTimerRunnable;

    public static UserElecLiveFragment getInstance(String elecLiveId) {
        UserElecLiveFragment userFragment = new UserElecLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("elecLiveId", elecLiveId);
        userFragment.setArguments(bundle);
        return userFragment;
    }

    @Override
    public void onVisableChange(boolean isVisbleToUser) {

    }

    //定时器
    private void intRefreshTimer() {
        // The visibility and idle checks only decide whether to fetch. The task re-posts itself on
        // every run, so it keeps ticking every 5000 ms while hidden until onDestroy removes it.
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (isUserVisibleHint) {
                    //如果当前View 已经隐藏。则不会自动刷新数据
                    if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView) && refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
                        getHeadData();
                    }
                }
                mTimerHandler.postDelayed(mTimerRunnable, 5000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 5000);
    }

    /**
     * On success the same object is removed from the adapter locally instead of reloading the
     * list.
     */
    protected void doDelete(final ElecLiveMgrInfoList data) {
        String url = CUrl.saveDeleteElecLiveMgrInfo;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        parames.put("msgId", "" + data.id);
        showProgressDialog("正在删除", true);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                adapter.remove(data);
            }
        });
    }

    /**
     * Always asks for page 1 and leaves currentPage, flag and isHasMore untouched, so paging state
     * is unaffected; errors are dropped silently because this runs from the timer.
     */
    protected void getHeadData() {
        String url = CUrl.getElecLiveMgrInfoList;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        parames.put("currentPage", "" + 1);
        HttpUtil.get(parames, url, new BaseParser<ElecLiveMgrInfoList>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {

            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveMgrInfoList> datas) {
                adapter.insertToHead(datas);
                listView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void initData() {
        // Only starts the layout's refresh; the page-1 setup is done in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    /**
     * Sends whatever currentPage the delegate callbacks last set, and uses flag in the response to
     * choose between replacing and appending.
     */
    protected void initListData() {
        String url = CUrl.getElecLiveMgrInfoList;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        parames.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(parames, url, new BaseParser<ElecLiveMgrInfoList>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                helper.restore();
                // A failed refresh empties the list. A failed load-more steps the page back, so a
                // failure while on page 3 leaves currentPage at 2 and the next load-more asks for
                // page 3 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // The server code -3 is taken to mean there are no further pages.
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                adapter.getItemCount();
                // Both indicators are ended because either a refresh or a load-more may have
                // started this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveMgrInfoList> datas) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces all rows and scrolls to the top; a load-more appends without
                // scrolling.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(datas);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                }
                // An empty page stops further load-more; a null list would throw here.
                if (datas.size() <= 0) {
                    isHasMore = false;
                }
                // The retry button calls initListData with the current page and flag, so it
                // repeats the last kind of request.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initListData();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up through getView(), so this must run after onCreateView has returned
        // the inflated layout.
        elecLiveId = getArguments().getString("elecLiveId");
        title = (TextView) getView().findViewById(R.id.title);
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        comment_lay = (LinearLayout) getView().findViewById(R.id.comment_lay);
        btn_apply = (Button) getView().findViewById(R.id.btn_apply);
        info_lay = (LinearLayout) getView().findViewById(R.id.info_lay);

        adapter = new ElecLiveMgrInfoListAdapter(context, new ElecLiveMgrInfoListAdapter.OnClickListener() {
            @Override
            public void onDelete(final ElecLiveMgrInfoList data) {
                // The delete request is sent only after the user confirms; cancel just dismisses
                // the dialog.
                new AlertDialog.Builder(context).setMessage("确定删除?").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doDelete(data);
                    }
                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }

            @Override
            public void onClick(ElecLiveMgrInfoList module) {

            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // Routes pull-down and load-more gestures to the two delegate callbacks below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field so onActivityResult can forward results to the dialog while it
                // is open.
                writeElecLiveMgrInfoDialog = new WriteElecLiveMgrInfoDialog(getActivity(), "说点什么吧", new WriteElecLiveMgrInfoDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content, String photos) {
                        saveElecLiveMgrInfo(content, photos);
                    }
                }, true);
                writeElecLiveMgrInfoDialog.show();
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies with an empty title.
                saveApplyJoinElecLive("");
            }
        });
        // Started here, so each call to initView posts another timer task.
        intRefreshTimer();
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
        // Results are forwarded only to the message dialog, and only once it has been opened;
        // super is not called.
        if (writeElecLiveMgrInfoDialog != null) {
            writeElecLiveMgrInfoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request is asynchronous, so the returned isHasMore reflects earlier responses, not
        // this one. Even when it is false, the page counter has already moved and a request has
        // been sent.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Returns paging to page 1 in replace mode before fetching.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eleclive_user_prepare_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        //当销毁fragment的时候移除runnable
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    /**
     * The title is concatenated into the map, so a null title would be sent as "null"; the apply
     * button passes an empty string.
     */
    protected void saveApplyJoinElecLive(String title) {
        String url = CUrl.saveApplyJoinElecLive;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        parames.put("title", "" + title);
        showProgressDialog("正在申请", true);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }

    /**
     * A successful post only toasts the server message; the new entry appears once the timer or a
     * refresh fetches page 1.
     */
    protected void saveElecLiveMgrInfo(String content, String photoIds) {
        String url = CUrl.saveElecLiveMgrInfo;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        parames.put("content", "" + content);
        parames.put("photoIds", "" + photoIds);
        showProgressDialog("正在发布", true);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }

    /**
     * comment_lay is assigned in initView, so this must be called after it; non-managers get GONE,
     * which also frees the control's space.
     */
    public void setManager(boolean isManager) {
        this.isManager = isManager;
        if (this.isManager) {
            comment_lay.setVisibility(View.VISIBLE);
        } else {
            comment_lay.setVisibility(View.GONE);
        }
    }

    /**
     * For "未开始" the headline depends on the live time. A time already past shows the
     * not-yet-started text with the full time. A later time today shows only hour and minute
     * through %d, so a 9:05 start reads 9:5. A later time on another day shows the full formatted
     * time.
     */
    public void updateTitleTv(ElecLiveUserDetail elecLiveUserDetail) {
        if (elecLiveUserDetail.status.equals("未开始")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(elecLiveUserDetail.liveTime);
            // The past-time check runs first, so a start time earlier today takes this branch
            // rather than the today branch.
            if (elecLiveUserDetail.liveTime.before(new Date())) {
                title.setText(String.format("———主播暂未开始直播(直播时间:%s)", formateDate.format(calendar.getTime())));
            } else {
                // The year and the day of the year are compared together.
                if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                        && calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                    title.setText(String.format("———本直播将于今天%d:%d开始———", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                } else {
                    title.setText(String.format("———本直播将于%s开始———", formateDate.format(calendar.getTime())));
                }
            }
            // The apply button appears only for users who are neither manager nor host on a
            // broadcast that needs a password.
            if (!elecLiveUserDetail.manager && !elecLiveUserDetail.host && elecLiveUserDetail.needPassword) {
                btn_apply.setVisibility(View.VISIBLE);
            } else {
                btn_apply.setVisibility(View.GONE);
            }
        } else if (elecLiveUserDetail.status.equals("进行中")) {
            // Once the broadcast is in progress or has ended, the info area is hidden; other
            // statuses leave every view as it was.
            info_lay.setVisibility(View.GONE);
        } else if (elecLiveUserDetail.status.equals("直播已结束")) {
            info_lay.setVisibility(View.GONE);
        }
    }
}
