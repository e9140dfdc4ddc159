/*
 * Paged comment list for one curriculum, whose id arrives in the Intent extra written by
 * toActivity. setView reads the id and wires the header, adapter, list and refresh layout, then
 * initData starts a refresh. Each refresh or load-more sets currentPage and flag and calls
 * initListData, whose callback either replaces the list or appends to it. Logged-in users post
 * top-level comments from the comment box or replies from the adapter; both go through addComment,
 * which inserts the saved comment locally rather than reloading.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumCommentListAdapter;
import com.elretec.curriculum.dialog.WriteCommentDialog;
import com.elretec.curriculum.entity.EXPCurriculumComment;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurriculumCommentListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "CurriculumCommentListActivity";
    private RecyclerView listView;
    CurriculumCommentListAdapter adapter;

    ViewGroup parentGroup;
    private BGARefreshLayout refreshLayout;
    /**
     * Starts at 1, goes up before each load-more, and goes back down if that load fails.
     */
    private int currentPage = 1;// 当前页号
    /**
     * Read by the list callback to decide whether to clear the adapter before adding the page.
     */
    private int flag = 0;// 0：刷新 1：加载更多
    /**
     * Set false when a page comes back empty or on server code 3 with rows shown; reset to true by
     * each refresh.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full-page loading view.
     */
    private boolean isFirstLoad = true;

    private String curriculumId;



    /**
     * A null comment posts a top-level comment; otherwise its id is sent as commentId and the
     * result becomes a reply. Empty content stops with a toast before any request is sent.
     */
    private void addComment(final EXPCurriculumComment comment, String content) {
        Map<String, Object> map = new HashMap();
        map.put("curriculumId", "" + curriculumId);
        if (comment != null) {
            map.put("commentId", "" + comment.id);
        }
        if(CommonUtil.isNullOrEmpty(content)){
            showToastMsg("评论内容不能为空");
            return;
        }
        map.put("content", "" + content);
        showProgressDialog("正在提交评论", false);
        HttpUtil.post(map, CUrl.saveCurriculumComment, new BaseParser<EXPCurriculumComment>() {
            @Override
            public void pareserError(CoreDomain baseDomain, String errorType) {
                super.pareserError(baseDomain, errorType);
                closeProgressDialog();
                showToastMsg(errorType);
            }

            @Override
            public void pareserAll(CoreDomain baseDomain, EXPCurriculumComment alert) {
                super.pareserAll(baseDomain, alert);
                showToastMsg(baseDomain.getMessage());
                closeProgressDialog();
                // A null payload leaves the list as it is. A reply is appended to its parent's
                // children and raises childCount, and only that row is refreshed; a top-level
                // comment goes through adapter.add.
                if (alert != null) {
                    if (comment != null) {
                        comment.childsJson.add(alert);
                        comment.childCount++;
                        adapter.onDataChange(comment);
                    } else {
                        adapter.add(alert);
                    }
                }
            }
        });
    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        findViewById(R.id.comment_edit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Login is checked before the dialog opens; the text entered is passed to
                // addComment with no parent, which makes it a top-level comment.
                if (!AppContext.isLogin) {
                    startLogin();
                    return;
                }
                new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String s) {
                        addComment(null,s );
                    }
                }, 10).show();

            }
        });
    }

    public static void toActivity(Context context, String curriculumId){
        Intent intent = new Intent(context, CurriculumCommentListActivity.class);
        intent.putExtra("curriculumId", curriculumId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_comment_list_activity;
    }
    @Override public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        final String getCurriculumCommentList = CUrl.getCurriculumCommentList;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("curriculumId", "" + curriculumId);
        postMap.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(postMap, getCurriculumCommentList, new BaseParser<EXPCurriculumComment>() {
            @Override public void pareserAll(CoreDomain baseDomain, List<EXPCurriculumComment> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // flag 0 clears first, so page 1 replaces the list, while flag 1 appends. Example:
                // after pages 1 and 2 are loaded, a pull refresh sets currentPage 1 and flag 0,
                // and the list then holds only page 1.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end of paging; list must be non-null here.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain baseDomain, String errorType) {
                helper.restore();
                // Undoing the increment makes the next load-more ask for the same page: a failed
                // request for page 3 sets currentPage back to 2, and the next attempt requests 3
                // again.
                if (flag == 1) {
                    currentPage--;
                }
                // Server code 3 with rows already shown sets isHasMore false so paging stops; with
                // an empty list, isHasMore is left unchanged.
                if (baseDomain != null && baseDomain.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }
                    else {
                        helper.restore();
                    }
                }
                // Both indicators end on the error path as well as on success, so the layout does
                // not keep spinning.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage and flag must be set before initListData reads them. The return value is
        // isHasMore as it stands before this request answers, so an empty page only shows up in
        // the next call.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts paging at page 1 and allows load-more again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    protected void setView() {
        // Must be read before any request builds its map; if the extra is missing this is null,
        // and "" + null sends the text "null".
        curriculumId = getIntent().getStringExtra("curriculumId");

        initView();
        setHeadText("");

        parentGroup = (ViewGroup) findViewById(R.id.parentGroup);
        adapter = new CurriculumCommentListAdapter(context, new CurriculumCommentListAdapter.OnCommentListener() {
            // Replies need login as well; the dialog hint is the target's nickname, and the text
            // goes to addComment with that comment as parent.
            @Override public void onComment(final EXPCurriculumComment childComment) {
                if (!AppContext.isLogin) {
                    startLogin();
                    return;
                }

                new WriteCommentDialog(context, "@" + childComment.nickName, new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String s) {
                        addComment(childComment,s );
                    }
                }, 5).show();
            }


            @Override
            public void onHeadImageClick(EXPCurriculumComment childComment) {
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);

        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
