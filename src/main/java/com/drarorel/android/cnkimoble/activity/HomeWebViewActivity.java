/*
 * Loads the URL from the launch intent into a WebView that has JavaScript, DOM storage and caching
 * turned on. The title bar can be hidden with an extra. Links keep loading in the same view, and a
 * progress bar animates up to each new value and is dismissed at 100. The back key steps through
 * the page history before the activity handles it.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

public class HomeWebViewActivity extends BaseActivity implements View.OnClickListener{
    private WebView mWebView;
    /**
     * Extra keys callers use to pass the page address and whether the title bar is shown.
     */
    public static final String INTENT_KEY_URL="url";
    public static final String INTENT_KEY_IS_SHOW_TITLE="intent_key_is_show_title";
    private RelativeLayout mRlTitle;
    private ProgressBar mPb;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homewebview);
        String url=getIntent().getStringExtra(INTENT_KEY_URL);
        mRlTitle= (RelativeLayout) findViewById(R.id.rl_title_home_webview);

        // The default is true, so the title bar is hidden only when the extra is explicitly false.
        if (!getIntent().getBooleanExtra(INTENT_KEY_IS_SHOW_TITLE,true)) {
            mRlTitle.setVisibility(View.GONE);
        }
        LinearLayout layoutBack= (LinearLayout) findViewById(R.id.back);
        TextView tvTitle= (TextView) findViewById(R.id.title);
        layoutBack.setOnClickListener(this);
        mWebView= (WebView) findViewById(R.id.webview);
        mPb= (ProgressBar) getViewbyId(R.id.progress_bar);
        WebSettings s = mWebView.getSettings();
        s.setDefaultTextEncodingName("utf-8");
        // Pages may read local files, but a page loaded from a file URL cannot use scripts to
        // reach other files or other origins.
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        // A cached copy is used even if expired, and the network is used only when no cached copy
        // exists.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 开启 DOM storage API 功能
        s.setDomStorageEnabled(true);
        //设置JS脚本可以运行
        s.setJavaScriptEnabled(true);

        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setDatabaseEnabled(true);
        // getDir creates the private directory if needed; the database and the application cache
        // share it.
        String cacheDirPath=getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        s.setDatabasePath(cacheDirPath);
        s.setAppCachePath(cacheDirPath);
        //开启应用程序缓存
        s.setAppCacheEnabled(true);
        s.setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);
        //链接在当前WebView中加载，不调用系统默认浏览器
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the bar again at full opacity.
                mPb.setVisibility(View.VISIBLE);
                mPb.setAlpha(1.0f);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                // Returning true tells the WebView that this code has handled the navigation
                // itself.
                return true;
            }
        });
      mWebView.setWebChromeClient(new WebChromeClient(){
          @Override
          public void onProgressChanged(WebView view, int newProgress) {
              super.onProgressChanged(view, newProgress);
              // The old value is read before the update so the animation runs from it to the new
              // one, e.g. from 30 to 60.
              int currentProgress=mPb.getProgress();
              mPb.setProgress(newProgress);
              MyLog.v(TAG,newProgress);
              // At 100 or more the bar is faded out instead of advanced.
              if(newProgress>=100){
                  CommonUtils.startDismissAnimation(mPb,mPb.getProgress());
              }else {
                  CommonUtils.startProgressAnimation(mPb,currentProgress,newProgress);
              }
          }
      });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With history present, the back key goes back one page, on its press (not again on
                // its release); without history, false lets the default back handling run.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                        && mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
       // The WebView is destroyed before super.onDestroy.
       mWebView.destroy();
        super.onDestroy();
    }
}
