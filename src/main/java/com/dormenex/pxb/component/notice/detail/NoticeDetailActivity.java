/*
 * Displays one notice with its title, author, date, view count and HTML body, starting from a
 * NoticeBean passed in the intent. setUpView renders the bean at once as received. getData asks
 * the presenter to wrap the body in an HTML template and to fetch the view count. Those answers
 * come back through showContent and showViewNum, so showContent runs a second time with the
 * templated body. initialize sets the presenter and the bean, and getData and setUpView both
 * dereference them, so it must run first.
 */
package com.dormenex.pxb.component.notice.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

public class NoticeDetailActivity extends BaseActivity<NoticeDetailContract.Presenter> implements NoticeDetailContract.View {

    private ToolbarActionBar mToolbar;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mDate;
    private TextView mViewCount;
    private WebView mWebView;

    /**
     * Set from the intent in initialize; getData and setUpView read its fields without a null
     * check.
     */
    private NoticeBean NoticeBean;

    private static final String INTENT_KEY_NOTICE = "intent_key_notice";

    public static void startActivity(Context context, NoticeBean NoticeBean) {
        // A null notice starts nothing, so the screen always has a notice to render.
        if (null == NoticeBean) {
            return;
        }
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        // Read back with getSerializableExtra under the same key in initialize.
        intent.putExtra(INTENT_KEY_NOTICE, NoticeBean);
        context.startActivity(intent);
    }

    @Override
    public void getData() {
        // The presenter reads the HTML template with this context and writes the wrapped page back
        // into this same bean before calling showContent.
        mPresenter.fetchNoticeDetail(getApplicationContext(), NoticeBean);
        // The count comes back asynchronously through showViewNum.
        mPresenter.queryNoticeViewNum(NoticeBean.getId());
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.tv_title);
        mAuthor = findViewById(R.id.tv_author);
        mDate = findViewById(R.id.tv_date);
        mViewCount = findViewById(R.id.tv_view_count);
        mWebView = findViewById(R.id.webView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //允许访问https和http混合的内容
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initialize() {
        super.initialize();
        // Set before getData runs, since getData calls mPresenter directly.
        setPresenter(new NoticeDetailPresenter(this));
        Intent intent = getIntent();
        if (null != intent) {
            NoticeBean = (NoticeBean) intent.getSerializableExtra(INTENT_KEY_NOTICE);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_notice_detail);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_notice_detail)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());

        // First render uses the body as received; the templated body replaces it when the
        // presenter answers.
        showContent(NoticeBean);
    }

    @Override
    public void showContent(NoticeBean NoticeBean) {
        mTitle.setText(NoticeBean.getTitle());
        mDate.setText(NoticeBean.getCreateTime());
        mAuthor.setText(NoticeBean.getNickName());
        // The asset base URL lets relative links in the HTML resolve against the app's assets
        // folder; the empty string is the history URL.
        mWebView.loadDataWithBaseURL("file:///android_asset/",
                NoticeBean.getContent(), "text/html", "UTF-8", "");
    }

    @Override
    public void showViewNum(int num) {
        // The count is formatted into a string resource, so its wording comes from resources and
        // the number is filled in.
        mViewCount.setText(Utils.getString(this, R.string.pxb_notice_view_count, num));
    }
}
