/*
 * Shows paged comments on one question and lets the user post a top-level comment, reply to a
 * comment, like a comment, or open a commenter's profile. Paging follows the same steps as the
 * other lists: the refresh-layout callbacks set currentPage and flag, initListData requests the
 * page, and its response replaces or extends the list. A failed load-more moves the page back, and
 * a refresh turns paging back on. A new top-level comment returned by the server goes to the top
 * of the list. A reply is posted but not added to the list here. A like adds or removes one from
 * the row's count, depending on the returned boolean.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.curriculum.dialog.WriteCommentDialog;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.QuestionCommentListAdapter;
import com.elretec.topic.entity.EXPQuestionCommentList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 当前问题的评论列表
 */
public class QuestionCommentListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    QuestionCommentListAdapter adapter;
    private int currentPage = 1;
    private String questionId;
    private int flag = 0;                                       //0:刷新数据  1:加载数据
    private boolean isHasMore = true;                           //是否有更多数据
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, String questionId) {
        Intent it = new Intent(context, QuestionCommentListActivity.class);
        it.putExtra("questionId", questionId);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_questioncomment_list_activity;
    }

    @Override
    protected void setView() {
        // With the "" default, a missing key gives an empty id instead of null. The extras bundle
        // itself must still exist.
        questionId = getIntent().getExtras().getString("questionId", "");
        setHeadText("");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new QuestionCommentListAdapter(context, new QuestionCommentListAdapter.OnClickListener() {
            @Override
            public void onClick(final EXPQuestionCommentList childComment) {
                // Replying opens the dialog with "@" and the commenter's nickname, and sends the
                // clicked comment so addComment includes its id as commentId.
                final WriteCommentDialog writeCommentDialog = new WriteCommentDialog(context, "@" + childComment.nickName, new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        addComment(childComment, content);
                    }
                }, 5);
                writeCommentDialog.show();
            }

            @Override
            public void onToChildCommentList(EXPQuestionCommentList childComment) {
            }

            @Override
            public void onHeadImageClick(EXPQuestionCommentList childComment) {
                // Tapping a commenter's avatar opens that user's detail screen by userId.
                TopicUserDetailActivity.toActivity(context, childComment.userId);
            }

            @Override
            public void onSupport(EXPQuestionCommentList childComment) {
                saveSupportComment(childComment);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // The comment box opens a dialog for a top-level comment. Its null parent means no
        // commentId is sent.
        findViewById(R.id.comment_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteCommentDialog writeCommentDialog = new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        addComment(null, content);
                    }
                }, 10);
                writeCommentDialog.show();
            }
        });
    }

    @Override
    public void initData() {
        // beginRefreshing reaches onBGARefreshLayoutBeginRefreshing through the delegate, which
        // loads page 1.
        refreshLayout.beginRefreshing();
    }

    //加载评论数据
    protected void initListData() {
        String url = CUrl.getQuestionCommentList;
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("questionId", "" + questionId);
        urlMap.put("currentPage", "" + currentPage);

        //如果是第一次加载则显示加载动画
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(urlMap, url, new BaseParser<EXPQuestionCommentList>() {
            @Override
            public void pareserAll(CoreDomain dm, List<EXPQuestionCommentList> listData) {
                helper.hideLoading();
                isFirstLoad = false;
                // On a refresh (flag 0) the old rows are replaced and the list scrolls to the top.
                // On a load-more the page is appended.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(listData);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(listData);
                }
                // An empty page turns paging off. Refreshing turns it back on.
                if (listData.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    // This empty view has no retry listener, unlike the follower list.
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain dm, String massage) {
                helper.hideLoading();
                // A failed load-more moves the page back, so the next try asks for the same page
                // again. For example, if page 3 fails, currentPage returns to 2 and the next
                // load-more requests 3 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // Any error that comes with a domain object stops paging, whatever its code.
                if (dm != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(massage);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the request so initListData asks for the next one.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        // A refresh turns paging back on after an empty page or an error had turned it off.
        isHasMore = true;
        initListData();
    }

    //修改评论点赞
    public void saveSupportComment(final EXPQuestionCommentList childComment) {
        // Sends the comment's id. A true result raises the row's like count by one, and anything
        // else lowers it by one, and then only that row is redrawn.
        final String url = CUrl.saveSupportQuestionComment;
        Map<String, String> map = new HashMap<>();
        map.put("questionCommentId", "" + childComment.id);

        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain dm, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain dm, String result) {
                closeProgressDialog();
                if (CommonUtil.null2Boolean(result)) {
                    childComment.support++;
                } else {
                    childComment.support--;
                }
                adapter.notifyItemChanged(adapter.getPosition(childComment));
            }
        });
    }

    //添加评论
    private void addComment(final EXPQuestionCommentList question, String content) {
        // When a parent comment is given, its id goes in as commentId, which makes the new comment
        // a reply. Empty content is rejected with a toast before any dialog opens or any request
        // is sent.
        Map<String, String> params = new HashMap<>();
        params.put("questionId", "" + this.questionId);

        //子评论添加
        if (question != null) {
            params.put("commentId", "" + question.id);
        }

        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
            return;
        }

        params.put("content", "" + content);

        showProgressDialog("正在提交评论", false);
        HttpUtil.post(params, CUrl.saveWriteQuestionComment, new BaseParser<EXPQuestionCommentList>() {
            @Override
            public void pareserError(CoreDomain dm, String s) {
                super.pareserError(dm, s);
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserAll(CoreDomain dm, EXPQuestionCommentList data) {
                super.pareserAll(dm, data);
                // On success the server's message is shown as a toast.
                showToastMsg(dm.getMessage());
                closeProgressDialog();
                // Only top-level comments are inserted, at position 0. Replies are not placed in
                // the list here.
                if (data != null && question == null) {
                    adapter.insert(data, 0);
                }

                // Once the list has at least one row, for example after the first comment is
                // posted into an empty list, the helper's loading view is hidden.
                if (adapter.getItemCount() > 0) {
                    helper.hideLoading();
                }
            }
        });
    }
}
