/*
 * Shows the not-joined page for a sign record in an X5 web view with a loading bar. initWebView
 * builds the address from the shared H5 base URL, the corp code, the session id and the app
 * version, then appends the not-joined path filled with the signId extra and loads it. A chrome
 * client drives the progress bar while the page loads, and onDestroy tears the web view down.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 活动参加详情
 *
 */
public class TamActivityNoJoinActivity extends BaseAppCompatActivity {

    private X5WebView mWebview;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tam_no_join);
        initComponents();
    }

    private void initComponents() {

        initCloseBtn();

        initWebView();
    }

    /**
     * 初始化WebView
     **/
    private void initWebView() {
        String signId = getIntent().getStringExtra("signId");
        mWebview = (X5WebView) this
                .findViewById(R.id.tam_activity_no_join_webview);
        StringBuilder sb = new StringBuilder();
        sb.append(GlobalH5UrlDefine.formatH5Url(
                GlobalH5UrlDefine.wxBaseUrl, false,
                MainApplication.getCorpCode(),
                MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext())));
        sb.append(String.format(GlobalH5UrlDefine.tamNotJoinUrl, signId));
        mWebview.loadUrl(sb.toString());
        // The bar is looked up before the chrome client is set, so it is ready before the first
        // progress callback arrives.
        mProgressBar = (ProgressBar) this.findViewById(R.id.tam_activity_no_join_progressbar);
        mWebview.setWebChromeClient(new ProgressBarWebChromeClient());
    }


    /**
     * 初始化返回按钮
     **/
    private void initCloseBtn() {
        TextView mBackBtn = (TextView) this.findViewById(R.id.tam_activity_no_join_close_btn);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view is destroyed before super.onDestroy runs.
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.destroy();
        }
        super.onDestroy();
    }

    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. The bar is hidden once it reaches 100, and nothing in
            // this class shows it again.
            mProgressBar.setProgress(newProgress); //设置进度值

            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE); //加载完网页进度条消失
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
