/*
 * Shows the paged comment list for one answer, whose id arrives as the "answerId" extra, and lets
 * the user post comments and toggle support on them. setView reads the extra, builds the adapter
 * and wires the refresh layout; initData then calls beginRefreshing, which loads the first page.
 * Pull-to-refresh and load-more both lead into initListData, which sends currentPage and uses flag
 * to decide whether the response replaces or extends the adapter's rows. Posting runs from
 * WriteCommentDialog into addComment, and support clicks run through saveSupportAnswerComment,
 * each updating the adapter in place.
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
import com.elretec.topic.adapter.AnswerCommentListAdapter;
import com.elretec.topic.entity.EXPAnswerCommentList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerCommentListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    AnswerCommentListAdapter adapter;
    /**
     * 1-based page index sent to the server; reset to 1 on refresh and advanced by load-more.
     */
    private int currentPage = 1;
    private int flag = 0;//0刷新,1加载;
    private String answerId;
    /**
     * Cleared by an empty page or by any error that carries a CoreDomain, and set back to true
     * only by a refresh; the load-more callback returns it to the layout.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response, so only the first load shows the full-screen
     * loading view; later loads rely on the refresh layout's own indicator.
     */
    private boolean isFirstLoad = true;

    /**
     * Starts this screen with the answer id that setView reads back as the "answerId" extra.
     */
    public static void toActivity(Context context, String answerId) {
        Intent intent = new Intent(context, AnswerCommentListActivity.class);
        intent.putExtra("answerId", answerId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_answercomment_list_activity;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * Sends answerId and currentPage as parameters; the callbacks branch on flag, so the caller
     * must set flag and currentPage before calling.
     */
    protected void initListData() {
        String urlString = CUrl.getAnswerCommentList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            this.helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, urlString,
                new BaseParser<EXPAnswerCommentList>() {
                    @Override
                    public void pareserAll(CoreDomain mCoreDomain,
                                           List<EXPAnswerCommentList> list) {
                        helper.restore();
                        isFirstLoad = false;
                        // On refresh (flag 0) the old rows are dropped and the list scrolls to the
                        // top; on load-more the page is appended.
                        if (flag == 0) {
                            adapter.clear();
                            adapter.addAll(list);
                            listView.scrollToPosition(0);
                        } else {
                            adapter.addAll(list);
                        }
                        //如果返回的数据条数少了说明没有下一页
                        if (list.size() <= 0) {
                            isHasMore = false;
                        }
                        // The empty view appears only when the adapter holds no rows at all, so an
                        // empty later page leaves the rows already shown in place.
                        if (adapter.getItemCount() == 0) {
                            helper.showEmpty("未查询到数据");
                        }
                        // Both indicators are stopped because this callback serves refresh and
                        // load-more alike.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void pareserError(CoreDomain mCoreDomain,
                                             String errorMsg) {
                        helper.restore();
                        if (flag == 0) {
                            adapter.clear();
                        } else {
                            // A failed request for page 3 brings the counter back to 2, so the
                            // next load-more asks for page 3 again.
                            currentPage--;
                        }
                        // An error that carries a CoreDomain stops further load-more, while an
                        // error with a null CoreDomain leaves isHasMore as it was.
                        if (mCoreDomain != null) {
                            isHasMore = false;
                        }
                        if (adapter.getItemCount() == 0) {
                            helper.showError(errorMsg);
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances before the request is sent and steps back if the request
        // fails.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;//开启或者停止  返回true表示之下还有数据
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1 in replace mode and turns load-more back on after an earlier
        // empty page or error turned it off.
        currentPage = 1;
        flag = 0;
        isHasMore = true;

        initListData();
    }

    /**
     * Sends the comment's id; the server's string reply, read with null2Boolean, tells whether
     * support is now on, and the local count moves by one either way, e.g. 12 becomes 13 on true
     * and 11 on false.
     */
    public void saveSupportAnswerComment(final EXPAnswerCommentList data) {
        String urlString = CUrl.saveSupportAnswerComment;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerCommentId", "" + data.id);
        HttpUtil.get(params, urlString, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain mCoreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain mCoreDomain, String mModel) {
                closeProgressDialog();
                if (CommonUtil.null2Boolean(mModel)) {
                    data.support++;
                } else {
                    data.support--;
                }
                // The row is found by looking up this same object in the adapter, so data must be
                // the instance the adapter holds.
                adapter.notifyItemChanged(adapter.getPosition(data));

            }
        });


    }

    @Override
    protected void setView() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the screen expects to be opened through
        // toActivity with the extra present.
        answerId = intent.getExtras().getString("answerId", "");
        setHeadText("");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        // Head-image clicks open the commenter's profile, row clicks open a reply dialog addressed
        // to the nickname, support clicks go to saveSupportAnswerComment, and onToChildCommentList
        // does nothing.
        adapter = new AnswerCommentListAdapter(this.context, new AnswerCommentListAdapter.OnClickListener() {
            @Override
            public void onHeadImageClick(EXPAnswerCommentList data) {
                TopicUserDetailActivity.toActivity(context, data.userId);
            }

            @Override
            public void onToChildCommentList(EXPAnswerCommentList data) {

            }

            @Override
            public void onClick(final EXPAnswerCommentList data) {
                new WriteCommentDialog(context, "@" + data.nickName, new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String conent) {
                        addComment(data, conent);

                    }
                }, 5).show();

            }

            @Override
            public void onSupport(EXPAnswerCommentList data) {
                saveSupportAnswerComment(data);
            }

        });
        listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Registering this activity as delegate routes pull-to-refresh and load-more into the two
        // callbacks above.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // The bottom comment box opens a dialog whose text becomes a top-level comment, so
        // addComment receives null as the target.
        findViewById(R.id.comment_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String conent) {

                        addComment(null, conent);

                    }
                }, 10).show();
            }
        });


    }

    /**
     * With data set, the post is a reply and carries commentId; with null it is a top-level
     * comment on the answer. Null or empty text is rejected before any request is made.
     */
    private void addComment(final EXPAnswerCommentList data, String conent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);
        if (data != null) {
            params.put("commentId", "" + data.id);
        }
        if (CommonUtil.isNullOrEmpty(conent)) {
            showToastMsg("评论内容不能为空");
            return;
        }
        params.put("content", "" + conent);
        showProgressDialog("正在提交评论", false);
        HttpUtil.post(params, CUrl.saveWriteAnswerComment,
                new BaseParser<EXPAnswerCommentList>() {
                    @Override
                    public void pareserError(CoreDomain mCoreDomain,
                                             String errorMsg) {
                        super.pareserError(mCoreDomain, errorMsg);
                        closeProgressDialog();
                        showToastMsg(errorMsg);
                    }

                    @Override
                    public void pareserAll(CoreDomain mCoreDomain,
                                           EXPAnswerCommentList mModel) {
                        super.pareserAll(mCoreDomain, mModel);
                        showToastMsg(mCoreDomain.getMessage());
                        closeProgressDialog();
                        // Only a new top-level comment is inserted, at position 0; a reply is not
                        // added to this list.
                        if (mModel != null && data == null) {
                            adapter.insert(mModel, 0);
                        }
                        // After an insert into a list that was showing the empty view, restore
                        // brings the list back.
                        if (adapter.getItemCount() > 0) {
                            helper.restore();
                        }
                    }
                });
    }
}
