/*
 * Shows one curriculum's web page in a Tencent web view, with a header bar for its vote and
 * comment counts. setView reads the id, title and URL from the launch intent, binds the views and
 * loads the URL. initData posts the id to the detail endpoint and, 100 ms after a successful
 * answer, setData stores the returned entity in eXPCurriculum and redraws the counts. The vote and
 * comment actions need a logged-in user, and the vote and comment-list taps also need that entity.
 * Their success callbacks change the stored entity and call setData again, so the header follows
 * local changes without reloading the detail.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.curriculum.dialog.WriteCommentDialog;
import com.elretec.curriculum.entity.EXPCurriculumComment;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.WebUrlActivity;
import com.elretec.util.CUrl;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;

import java.util.HashMap;
import java.util.Map;

public class CurriculumDetailsActivity extends CurriculumBaseActivity {

    ImageView head_goback;
    TextView head_title;
    TextView zan;
    TextView commment;
    ImageView progressBar;
    /**
     * Animation taken from the progressBar image in setView; a failed detail request stops it and
     * hides the image.
     */
    private AnimationDrawable mHeaderChrysanthemumAd;
    /**
     * curriculumId, title and url come from the intent extras that toActivity writes.
     */
    String curriculumId;
    String title;
    private String url;
    TencentWebView webView;

    // 0 竖屏, 1 横屏
    private int screenModel = 0;
    /**
     * Latest load percentage reported by the web view's progress listener in setView.
     */
    int newProgress = 0;

    @Override
    protected int getContentView() {
        return R.layout.curriculum_detail_activity;
    }

    @Override
    protected void setView() {
        // Extras the caller did not put are null; toActivity always puts all three.
        curriculumId = getIntent().getStringExtra("curriculumId");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initView();
        progressBar.setVisibility(View.INVISIBLE);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar
                .getDrawable();
        // initView has already set the header to title; this line empties it again, so the header
        // stays blank.
        head_title.setText("");
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CurriculumDetailsActivity.this.newProgress = newProgress;
            }
        });


        webView.setCacheMode(-1);
        webView.setWebViewClient(new InsideWebViewClient());
        webView.loadUrl(url);


    }


    /**
     * Handles page finish, HTTP auth challenges and link routing for the page shown in this
     * activity.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // When a page finishes, script in the page passes the root html element's scrollWidth
            // and scrollHeight to getContentWidth and getContentHeight on an object named dzuo on
            // window; the calls do something only if the page exposes that object.
            webView.loadUrl("javascript:window.dzuo.getContentWidth(document.getElementsByTagName('html')[0].scrollWidth);");
            webView.loadUrl("javascript:window.dzuo.getContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Every HTTP auth challenge is cancelled, so a page behind basic auth fails instead of
            // prompting for credentials.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links go one of three ways: the dangjianapp scheme is sent out as an ACTION_VIEW
            // intent; a host containing "eqxiu.com" (for example "h5.eqxiu.com") opens
            // WebUrlActivity with this activity's title while this view stays on its page;
            // anything else loads in this view. Every branch returns true, so the web view never
            // loads the link by itself.
            Uri u = Uri.parse(url);
            if ("dangjianapp".equals(u.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (u.getHost() != null && u.getHost().indexOf("eqxiu.com") >= 0) {
                WebUrlActivity.toActivity(context, title, url, "true");
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Binds the header, vote and comment views and the web view, and wires their clicks. It must
     * run before the web view or progressBar is used.
     */
    private void initView() {
        progressBar = (ImageView) findViewById(R.id.progressBar);
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        zan = (TextView) findViewById(R.id.zan);
        commment = (TextView) findViewById(R.id.commment);
        webView = (TencentWebView) findViewById(R.id.webview);

        head_title.setText(title);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A vote tap first sends a logged-out user to login. Until the detail response has reached
        // setData, eXPCurriculum is null and the tap does nothing.
        findViewById(R.id.zan_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppContext.isLogin) {
                    startLogin();
                    return;
                }
                if (eXPCurriculum != null)
                    addZan(eXPCurriculum.id);
            }
        });
        // Opens the comment list for the loaded curriculum; taps before the detail loads are
        // ignored.
        findViewById(R.id.commment_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eXPCurriculum != null)
                    CurriculumCommentListActivity.toActivity(context, eXPCurriculum.id);
            }
        });
        // Writing a comment needs login. The dialog is built with a minimum of 10 characters, and
        // its text is posted as a top-level comment with no parent.
        findViewById(R.id.comment_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppContext.isLogin) {
                    startLogin();
                    return;
                }
                new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String s) {
                        addComment(null, s);
                    }
                }, 10).show();
            }
        });
    }


    /**
     * Null until setData runs. The click handlers and the comment and vote callbacks check it
     * before using it.
     */
    EXPCurriculumEntity eXPCurriculum;


    /**
     * Only entry point shown; it puts the three extras that setView reads back.
     */
    public static void toActivity(Context context, String curriculumId, String title, String url) {
        Intent intent = new Intent(context, CurriculumDetailsActivity.class);
        intent.putExtra("curriculumId", curriculumId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null id into the text "null", not an absent parameter.
        params.put("curriculumId", curriculumId + "");
        HttpUtil.post(params, CUrl.getCurriculumDetail, new BaseParser<EXPCurriculumEntity>() {


            @Override
            public void pareserError(CoreDomain code, String errorMsg) {
                super.pareserError(code, errorMsg);
                // On failure the hidden progress image and its animation are stopped;
                // eXPCurriculum stays null, so vote and comment-list taps stay inert.
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
            }

            @Override
            public void pareserAll(CoreDomain code, EXPCurriculumEntity eXPCurriculum) {
                super.pareserAll(code, eXPCurriculum);
                // setData runs 100 ms after the answer arrives; until then, taps that need
                // eXPCurriculum are still ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(eXPCurriculum);
                    }
                }, 100);
            }
        });

    }

    /**
     * Stores the entity and redraws from it. The voted flag picks the style: if voted, the header
     * oval background with white text; otherwise the support oval with black text.
     */
    protected void setData(EXPCurriculumEntity eXPCurriculum) {
        this.eXPCurriculum = eXPCurriculum;
        zan.setText(eXPCurriculum.vote + "");
        commment.setText(eXPCurriculum.comments + "");
        if (eXPCurriculum.voted) {
            findViewById(R.id.zan_p).setBackgroundResource(R.drawable.curriculum_detail_header_oval_bg);
            zan.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.zan_p).setBackgroundResource(R.drawable.curriculum_detail_support_oval_bg);
            zan.setTextColor(Color.BLACK);
        }
    }


    /**
     * 发表评论
     *
     * @param parent 父评论
     * @param content
     */
    private void addComment(EXPCurriculumComment parent, String content) {
        // The curriculumId sent is this activity's intent extra, not eXPCurriculum.id.
        Map<String, String> params = new HashMap<>();
        params.put("curriculumId", curriculumId + "");

        // A null parent leaves out commentId, which makes it a top-level comment.
        if (parent != null)
            params.put("commentId", parent.id + "");

        // The empty check runs before any request or dialog, so empty content only shows a toast.
        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
            return;
        }

        params.put("content", content + "");
        showProgressDialog("正在提交评论", false);
        HttpUtil.post(params, CUrl.saveCurriculumComment, new BaseParser<EXPCurriculumComment>() {
                    @Override
                    public void pareserError(CoreDomain code, String errorMsg) {
                        super.pareserError(code, errorMsg);
                        closeProgressDialog();
                        showToastMsg(errorMsg);
                    }

                    @Override
                    public void pareserAll(CoreDomain code, EXPCurriculumComment eXPCurriculumComment) {
                        super.pareserAll(code, eXPCurriculumComment);
                        showToastMsg(code.getMessage());
                        closeProgressDialog();
                        // The count is raised locally by one and not reloaded, for example 4
                        // comments become 5. This happens only when the server returned a comment
                        // and the detail has been loaded.
                        if (eXPCurriculumComment != null && eXPCurriculum != null) {
                            eXPCurriculum.comments++;
                            setData(eXPCurriculum);
                        }
                    }
                }
        );
    }


    /**
     * 点赞
     *
     * @param curriculumId
     */
    private void addZan(String curriculumId) {
        // Unlike addComment, this sends the id it is given, which the click handler takes from
        // eXPCurriculum.id.
        Map<String, String> params = new HashMap<>();
        params.put("curriculumId", curriculumId + "");
        HttpUtil.post(params, CUrl.saveVoteCurriculum, new BaseParser<String>() {
                    @Override
                    public void pareserError(CoreDomain code, String errorMsg) {
                        super.pareserError(code, errorMsg);
                        closeProgressDialog();
                        showToastMsg(errorMsg);
                    }

                    @Override
                    public void pareserAll(CoreDomain code, String eXPCurriculumComment) {
                        super.pareserAll(code, eXPCurriculumComment);
                        closeProgressDialog();
                        showToastMsg(code.getMessage());

                        if (eXPCurriculum != null) {
                            // The server's answer acts as a toggle. "true" means the vote is now
                            // on, so a count of 7 becomes 8 with voted set. Any other string means
                            // it was removed, so 7 becomes 6 with voted cleared. setData then
                            // switches the header style to match.
                            if (eXPCurriculumComment.equals("true")) {
                                eXPCurriculum.vote++;
                                eXPCurriculum.voted = true;
                            } else {
                                eXPCurriculum.vote--;
                                eXPCurriculum.voted = false;
                            }
                            setData(eXPCurriculum);
                        }
                    }
                }
        );
        // The progress dialog is shown after the request is issued, and both callbacks close it.
        showProgressDialog("正在提交", false);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back does not leave the screen. It clears the fullscreen flag and asks for
        // portrait, and once onConfigurationChanged sets screenModel to 0, the next Back finishes
        // as usual.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity's own teardown.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        webView.onStop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape change screenModel; any other orientation value keeps the
        // previous mode.
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {// 竖屏操作
            screenModel = 0;
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }


}
