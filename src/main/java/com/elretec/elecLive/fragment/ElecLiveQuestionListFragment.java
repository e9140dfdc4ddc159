/*
 * Shows the questions of one live session in a pull-to-refresh list, lets the user post a new
 * question, and, through the dialog opened by tapping a question, delete it, reply to it or mute
 * or unmute its asker. Pull-down refresh and load-more both go through the delegate callbacks,
 * which set currentPage and flag before calling initListData; flag then decides whether the
 * response replaces or extends the list. A timer repeating every 3 seconds calls getHeadData,
 * which asks only for questions newer than the top row and puts them at the head of the list. Each
 * server call builds a parameter map for HttpUtil.get, and its BaseParser callbacks close the
 * progress dialog and show the server or error message.
 */
package com.elretec.elecLive.fragment;

import android.app.Activity;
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
import com.elretec.elecLive.adapter.ElecLiveQuestionListAdapter;
import com.elretec.elecLive.dialog.AnswerElecLiveToastDialog;
import com.elretec.elecLive.dialog.WriteElecLiveAnswerDialog;
import com.elretec.elecLive.dialog.WriteElecLiveMgrInfoDialog;
import com.elretec.elecLive.entity.ElecLiveQuestion;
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

public class ElecLiveQuestionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private String elecLiveId;
    /**
     * Page number sent to the server; a refresh resets it to 1 and each load-more adds one, so two
     * load-mores after a refresh ask for page 3.
     */
    private int currentPage = 1;
    /**
     * 0 means the next initListData response replaces the list, 1 means it is appended.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout on load-more; it is set to false when a page comes back empty
     * or the error code is -3, and nothing in this class sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Only the first list request shows the full loading view; any successful response clears this
     * flag.
     */
    private boolean isFirstLoad = true;
    private boolean isManager = false; //是否是管理员

    public WriteElecLiveMgrInfoDialog writeElecLiveMgrInfoDialog; //提问弹窗
    public WriteElecLiveAnswerDialog writeElecLiveAnswerDialog; //回答弹窗

    //数据适配器
    ElecLiveQuestionListAdapter adapter;
    /**
     * Formats the newest question's addTime into the timestamp parameter that getHeadData sends.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    TextView title;
    LinearLayout comment_lay;     //评论按钮
    ElecLiveMainActivity activity;

    /**
     * Passes the session id through the arguments bundle, and initView reads it back from there.
     */
    public static ElecLiveQuestionListFragment getInstance(String elecLiveId) {
        ElecLiveQuestionListFragment fragment = new ElecLiveQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("elecLiveId", elecLiveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        elecLiveId = getArguments().getString("elecLiveId");
        title = (TextView) getView().findViewById(R.id.title);
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        comment_lay = (LinearLayout) getView().findViewById(R.id.comment_lay);

        // Tapping a row opens the action dialog for that question; isManager is read when the
        // dialog is built, so a later setManager call only affects dialogs opened afterwards.
        adapter = new ElecLiveQuestionListAdapter(context, new ElecLiveQuestionListAdapter.OnClickListener() {
            @Override
            public void onClick(final ElecLiveQuestion data) {
                new AnswerElecLiveToastDialog(context, data, new AnswerElecLiveToastDialog.OnCallBackListener() {
                    @Override
                    public void delete(ElecLiveQuestion question) {
                        new AlertDialog.Builder(context).setMessage("确定删除?").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doDelete(question);
                            }
                        }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                    @Override
                    public void reply() {
                        writeElecLiveAnswerDialog = new WriteElecLiveAnswerDialog(activity, "回复他(她)", new WriteElecLiveAnswerDialog.OnSelectSuccess() {
                            @Override
                            public void succress(String msg, String parseContentPhotos) {
                                // Replies to the tapped row's question (data), not to the question
                                // object passed to delete or silent.
                                saveElecLiveAnswer(data, msg, parseContentPhotos);
                            }
                        },true);
                        writeElecLiveAnswerDialog.show();

                    }

                    @Override
                    public void silent(ElecLiveQuestion question, Boolean silent) {
                        doSilent(question, silent);
                    }
                }, isManager).show();
            }
        });


        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // initLoadViewHelper must run before any list request, because initListData and
        // getHeadData use helper for the loading, empty and error views.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeElecLiveMgrInfoDialog = new WriteElecLiveMgrInfoDialog(getActivity(), "输入提问内容", new WriteElecLiveMgrInfoDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String msg, String parseContentPhotos) {
                        saveElecLiveQuestion(msg, parseContentPhotos);
                    }
                },true);
                writeElecLiveMgrInfoDialog.show();
            }
        });

        // Polling starts with the views, so the first head check runs about 3 seconds after
        // initView.
        intRefreshTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity stays null unless the host is an ElecLiveMainActivity, and the reply dialog is
        // built with that value.
        if (context instanceof ElecLiveMainActivity) {
            activity = (ElecLiveMainActivity) context;
        }
    }

    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;

    private void intRefreshTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Polls only while the fragment is visible, the list is scrolled to the top and no
                // refresh or load-more is running, so new rows never shift a list the user is
                // reading or race a page request.
                if (isUserVisibleHint && BGARefreshScrollingUtil.isRecyclerViewToTop(listView) && refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
                    getHeadData();
                }

                // The runnable schedules itself again on every run, even when it skips the poll,
                // so the loop keeps going until onDestroy removes it.
                mTimerHandler.postDelayed(mTimerRunnable, 3000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 3000);
    }


    @Override
    public void onVisableChange(boolean isVisible) {
    }

    /**
     * On success the question is removed only from the local adapter and the list is not reloaded;
     * on failure the list is left unchanged.
     */
    protected void doDelete(final ElecLiveQuestion data) {
        String action = CUrl.saveDeleteElecLiveQuestion;
        Map rc = new HashMap();
        rc.put("elecLiveId", "" + elecLiveId);
        rc.put("questionId", "" + data.id);
        showProgressDialog("正在删除", true);

        HttpUtil.get(rc, action, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain cd, String errMsg) {
                closeProgressDialog();
                showToastMsg(errMsg);
            }

            @Override
            public void pareserAll(CoreDomain cd, String result) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                adapter.remove(data);
            }
        });
    }

    /**
     * The silent argument picks the endpoint, true for muting and false for unmuting, and both
     * send the asker's user_id; the list is not changed either way.
     */
    protected void doSilent(final ElecLiveQuestion data, final Boolean silent) {
        String action = "";
        if (silent) {
            action = CUrl.saveMakeElecLiveUserSilent;
        } else {
            action = CUrl.saveDeleteElecLiveUserSilent;
        }
        Map rc = new HashMap();
        rc.put("elecLiveId", "" + elecLiveId);
        rc.put("userId", "" + data.user_id);
        showProgressDialog("正在提交", true);

        HttpUtil.get(rc, action, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain cd, String errMsg) {
                closeProgressDialog();
                showToastMsg(errMsg);
            }

            @Override
            public void pareserAll(CoreDomain cd, String result) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, which loads
        // page 1, so this needs refreshLayout from initView.
        refreshLayout.beginRefreshing();
    }

    /**
     * Always asks for page 1; when the list has a first row with an addTime, its formatted time is
     * sent as timestamp so the server can limit the answer to newer questions.
     */
    protected void getHeadData() {
        String action = CUrl.getElecLiveQuestionList;
        Map rc = new HashMap();
        rc.put("elecLiveId", "" + elecLiveId);
        rc.put("currentPage", "1");
        if (adapter.getItemCount() > 0) {
            ElecLiveQuestion data = adapter.getItem(0);
            if (data != null && data.addTime != null) {
                //addTime是最时间的那个
                rc.put("timestamp", "" + formateDate.format(data.addTime));
            }
        }

        HttpUtil.get(rc, action, new BaseParser<ElecLiveQuestion>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveQuestion> data) {
                List<ElecLiveQuestion> resultList = data;

                // New rows go in front of the existing ones and nothing is cleared, so this path
                // never removes rows.
                adapter.insertToHead(resultList);
                // The first question takes away the empty view that a list with none put up.
                if (adapter.getItemCount() > 0) {
                    helper.restore();
                }
                // Moves the view back to the top so the newly inserted rows can be seen.
                listView.scrollToPosition(0);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errMsg) {
            }
        });
    }

    /**
     * Shared by refresh, load-more and the retry buttons; it reads currentPage and flag as they
     * stand, so callers set them first, and the retry buttons reuse whatever values are left.
     */
    protected void initListData() {
        String action = CUrl.getElecLiveQuestionList;
        Map rc = new HashMap();
        rc.put("elecLiveId", "" + elecLiveId);
        rc.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(rc, action, new BaseParser<ElecLiveQuestion>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveQuestion> data) {
                helper.restore();
                isFirstLoad = false;
                List<ElecLiveQuestion> resultList = data;

                if (flag == 0) { // 加载新数据
                    adapter.clear();
                    adapter.addAll(resultList);
                    listView.scrollToPosition(0);

                } else {
                    adapter.addAll(resultList);
                }

                // An empty page means the end of the list; with flag 1 that stops further
                // load-more, and with flag 0 it leaves an empty list.
                if (resultList.size() <= 0) {
                    isHasMore = false;
                }

                // 根据不同需求展示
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

            @Override
            public void pareserError(CoreDomain coreDomain, String errMsg) {
                // A failed refresh drops the old rows, while a failed load-more keeps what is
                // already shown.
                if (flag == 0) { // 加载新数据
                    adapter.clear();
                }
                // Error code -3 is treated like an empty page and ends paging.
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                // With no rows the error view and its retry button are shown; otherwise the loaded
                // rows stay and the loading view is removed.
                if (adapter.getItemCount() == 0) {
                    helper.showError(errMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                } else {
                    helper.restore();
                }
                // Both indicators are ended on every outcome, so the layout returns to idle and
                // the 3-second poll can run again.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eleclive_question_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either input dialog may have started an activity for a result, so the result goes to
        // each dialog that has been created, and each one handles it.
        if (writeElecLiveMgrInfoDialog != null) {
            writeElecLiveMgrInfoDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (writeElecLiveAnswerDialog != null) {
            writeElecLiveAnswerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always goes back to page 1 and switches to replace mode.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number goes up before the request is sent, and the method returns isHasMore as
        // it is at that moment.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop; without this the runnable would keep rescheduling itself and
        // keep requesting data.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    //回复提问
    public void saveElecLiveAnswer(final ElecLiveQuestion data, String msg, String parseContentPhotos) {
        String action = CUrl.saveElecLiveAnswer;
        Map rc = new HashMap();
        rc.put("questionId", "" + data.id);
        rc.put("content", "" + msg);
        rc.put("photoIds", "" + parseContentPhotos);
        showProgressDialog("正在发布回答", true);

        HttpUtil.get(rc, action, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain cd, String errMsg) {
                closeProgressDialog();
                showToastMsg(errMsg);
            }

            @Override
            public void pareserAll(CoreDomain cd, String result) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                adapter.remove(data);
            }
        });
    }

    //发布提问
    protected void saveElecLiveQuestion(String msg, String parseContentPhotos) {
        // Only the server message is shown after posting, and the new question reaches the list
        // through the next poll or refresh.
        String action = CUrl.saveElecLiveQuestion;
        Map rc = new HashMap();
        rc.put("elecLiveId", "" + elecLiveId);
        rc.put("content", "" + msg);
        rc.put("photoIds", "" + parseContentPhotos);
        showProgressDialog("正在发布", true);

        HttpUtil.get(rc, action, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain cd, String errMsg) {
                closeProgressDialog();
                showToastMsg(errMsg);
            }

            @Override
            public void pareserAll(CoreDomain cd, String result) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
            }
        });
    }

    /**
     * 设置隐藏状态
     *
     * @param isManager
     */
    public void setManager(boolean isManager) {
        // The new value is stored even before the views exist; the null check skips the visibility
        // change when comment_lay has not been found yet. Managers get no question button, other
        // users see it.
        this.isManager = isManager;
        if (comment_lay != null) {
            if (this.isManager) {
                comment_lay.setVisibility(View.GONE);
            } else {
                comment_lay.setVisibility(View.VISIBLE);
            }
        }
    }
}
