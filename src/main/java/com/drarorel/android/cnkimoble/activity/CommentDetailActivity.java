/*
 * Shows the comments for the "fileId" and "typeId" given in the intent, 10 per page, with a footer
 * that loads more. getAllCommentData turns a page number into a 1-based start offset and appends
 * the username, time and content of each returned comment. The comment button opens KeyMapDailog,
 * and reply checks the text before posting it. After a successful post, the list is cleared and
 * reloaded from page 1. currentPage is shared by the footer listener, the failure rollback and
 * reply.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_CommentDetail_ListView;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.KeyMapDailog;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommentDetailActivity extends BaseActivity {
    private ImageView back;
    private ListView commentListView;
    /**
     * Hosts the loading progress view, and the no-content view is shown in it on errors.
     */
    protected FrameLayout mFrameLayout;
    public LoadProgress progress;
    private ListView_FooterView view_footer;

    private String type, id;
    private TextView go_comment;
    private KeyMapDailog dialog;
    private ArrayList<JSONObject> commentList;
    private Adapter_CommentDetail_ListView commentAdapter;
    private GeneralNoContentView mNoCotentView;
    /**
     * 1-based page number; length is the page size used both for offsets and for spotting the last
     * page.
     */
    private int currentPage = 1;
    private int length = 10;
    private String title;

    private void initView() {
        id = getIntent().getStringExtra("fileId");
        type = getIntent().getStringExtra("typeId");
        title = getIntent().getStringExtra("title");

        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadProgress(mContext);
        mFrameLayout.addView(progress);
        // State 0 shows loading, and every reply path of getAllCommentData sets state 2.
        progress.setState(0);
        mNoCotentView = new GeneralNoContentView();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        go_comment = (TextView) findViewById(R.id.go_comment);
        go_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new KeyMapDailog(getResources().getString(R.string.go_comment), new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(String content) {
                        // reply only starts an asynchronous request, so the dialog closes before
                        // the result arrives. Errors from dismiss are only logged.
                        dialog.hideProgressdialog();
                        reply(content);
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), "dialog");


            }
        });
        commentListView = (ListView) findViewById(R.id.listview);
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_CommentDetail_ListView(commentList, mContext);
        view_footer = new ListView_FooterView(getApplicationContext());
        view_footer.setFooterProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        view_footer
                .setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
                    @Override
                    public void onFooterLoading() {
                        // The page is advanced before the request and is rolled back if the
                        // request fails.
                        currentPage++;
                        getAllCommentData(currentPage, length);
                    }
                });
        // The footer stays in state 8 until the first page reply sets it.
        view_footer.setState(8);
        commentListView.addFooterView(view_footer);
        commentListView.setAdapter(commentAdapter);
        getAllCommentData(currentPage, length);
    }


    /**
     * 查询全部评论
     *
     * @param currentPage
     * @param length
     */
    private void getAllCommentData(final int currentPage, final int length) {
        // Start is 1-based: page 3 with length 10 gives 1 + 2 * 10 = 21. Page 1 keeps start 1,
        // which the formula would also give.
        int start = 1;
        if (currentPage > 1) {
            start = 1 + (currentPage - 1) * length;
        }
        PersonRequestUtil.getComments(type, id, start + "", length + "", new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onFail(String error) {
                progress.setState(2);
                // The parameter hides the field, so the field is set through
                // CommentDetailActivity.this. Stepping back one page lets the next footer load
                // retry the same page, and page 1 is never lowered.
                if (currentPage > 1) {
                    CommentDetailActivity.this.currentPage = currentPage - 1;
                }
                // The no-content view is shown on any failure, even when earlier pages are already
                // listed.
                mNoCotentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                TipManager.getInstance().show(mContext, "-10212");
            }

            @Override
            public void onSucc(String value) {
                LogSuperUtil.i("Tag", "评论的内容" + value);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("result")) {
                        // The server's result is compared as the string "true".
                        if (jsonObject.getString("result").equals("true")) {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only three fields are copied. A missing key throws
                                // JSONException, and the rows added before it stay in the list.
                                JSONObject json = jsonArray.getJSONObject(i);
                                JSONObject JSONObject = new JSONObject();
                                JSONObject.put("username", json.getString("username"));
                                JSONObject.put("time", json.getString("time"));
                                JSONObject.put("content", json.getString("content"));
                                commentList.add(JSONObject);
                            }

                            progress.setState(2);
                            commentAdapter.notifyDataSetChanged();
                            // A short page puts the footer in state 4 and a full page in state 1.
                            // An empty page overrides both with state 3. For example, 7 rows give
                            // 4, 10 give 1 and 0 give 3.
                            if (jsonArray.length() < length) {
                                view_footer.setState(4);

                            } else {
                                view_footer.setState(1);
                            }
                            if (jsonArray.length() == 0) {
                                view_footer.setState(3);
                            }
                        } else {
                            progress.setState(2);
                            mNoCotentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                            // The raw error reply is handed to TipManager as a tokener so it can
                            // pick its own message.
                            TipManager.getInstance().show(mContext, new JSONTokener(value));
                        }
                    } else {
                        progress.setState(2);
                        mNoCotentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setState(2);
                    commentAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * 回复
     *
     * @param content
     */
    private void reply(String content) {
        // Empty text shows tip -10046 and text over 150 characters shows tip -10219; in both cases
        // no request is sent.
        if (content.equals("")) {
            TipManager.getInstance().show(CommentDetailActivity.this, "-10046");
            return;
        }
        if (content.length() > 150) {
            TipManager.getInstance().show(CommentDetailActivity.this, "-10219");
            return;
        }
        PersonRequestUtil.addComment(UserInfoUtil.getUserToken(), type, id, title, "5", content, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String error) {
                TipManager.getInstance().show(mContext, "-10212");
            }

            @Override
            public void onSucc(String value) {
                LogSuperUtil.i("Tag", "添加评论成功" + value);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("result")) {
                        if (jsonObject.getString("result").equals("true")) {
                            // Missing score fields become empty strings, which are passed as the
                            // tip's two arguments.
                            String addscore = jsonObject.has("addscore") ? jsonObject.getString("addscore") : "";
                            String allscore = jsonObject.has("allscore") ? jsonObject.getString("allscore") : "";
                            TipManager.getInstance().show(mContext, "-10214", new Object[]{addscore, allscore});
                            // The list is cleared and the page reset to 1 before reloading, so the
                            // new comment shows from the start instead of the earlier pages being
                            // appended twice.
                            commentList.clear();
                            commentAdapter.notifyDataSetChanged();
                            currentPage = 1;
                            getAllCommentData(currentPage, length);
                        } else {
                            JSONTokener jsonParser = new JSONTokener(value);
                            TipManager.getInstance().show(mContext, jsonParser);
                        }
                    } else {
                        JSONTokener jsonParser = new JSONTokener(value);
                        TipManager.getInstance().show(mContext, jsonParser);
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, and the list is left as it
                    // was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morecomment);
        initView();
    }
}
