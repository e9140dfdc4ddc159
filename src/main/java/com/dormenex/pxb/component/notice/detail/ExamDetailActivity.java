/*
 * Shows one web page under a toolbar titled as the exam detail, for a URL handed to the static
 * launcher. The launcher refuses an empty URL. initialize reads the URL back from the intent, and
 * initView sets up the WebView. setUpView builds the toolbar and loads the page, so it uses fields
 * that initialize and initView fill and must run after both.
 */
package com.dormenex.pxb.component.notice.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class ExamDetailActivity extends BaseActivity {

    private ToolbarActionBar mToolbar;
    private WebView mWebView;

    private String url;

    /**
     * The same key is written by startActivity and read by initialize; changing one without the
     * other leaves url null.
     */
    private static final String INTENT_KEY_NOTICE = "url";

    public static void startActivity(Context context, String url) {
        // A null or empty URL starts nothing, so this screen is never opened without a page to
        // load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra(INTENT_KEY_NOTICE, url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.webView);
        // A transparent background lets the layout behind the WebView show until the page paints.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //允许访问https和http混合的内容
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode only exists from API 21, which is why the call is guarded by the
            // version check.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initialize() {
        super.initialize();
        Intent intent = getIntent();
        if (null != intent) {
            // Relies on the intent carrying extras, which startActivity always provides by putting
            // the URL.
            url = intent.getExtras().getString(INTENT_KEY_NOTICE);
        }
    }

    /**
     * Nothing to fetch here; the only content is the page loaded in setUpView.
     */
    @Override
    public void getData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_exam_detail);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_exam_detail)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());
        mWebView.loadUrl(url);
    }

}
