/*
 * Shows a web page in a WebView, taking its URL from the launching intent's "url" extra, under a
 * top bar whose back button finishes the activity and whose menu button calls a showMenu function
 * in the page. A WebViewClient keeps link navigation inside this WebView and shows the progress
 * bar when a page starts. A WebChromeClient animates the bar toward each reported progress and
 * dismisses it at 100.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.File;

public class HtmlReadActivity extends BaseActivity implements View.OnClickListener{
    private WebView mWebView;
    private ProgressBar mPb;
    private RelativeLayout mBack;
    private RelativeLayout mTopBar;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_read);
        mWebView = (WebView)findViewById(R.id.html_read);
        mTopBar = (RelativeLayout)findViewById(R.id.html_read_topbar);

        mBack = (RelativeLayout)findViewById(R.id.html_read_back);
        mBack.setOnClickListener(this);
        mPb = (ProgressBar)findViewById(R.id.progressBar);
        mPb.setProgress(0);

        findViewById(R.id.html_read_menu).setOnClickListener(this);

        // Lays pages out for a wide viewport zoomed out to fit the screen, with the zoom buttons
        // hidden.
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);   //不显示缩放按钮
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);    //设置布局
        settings.setUseWideViewPort(true);      //使用宽视口
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true); // 启用地理定位

        settings.setDomStorageEnabled(true);
        // The app cache is capped at 8 MB (1024*1024*8 bytes) in a cache folder under the app
        // files directory.
        settings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "cache";
        MyLog.v("html","cache = " + appCachePath);
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);

        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                MyLog.v("html","finished url = " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLog.v("html","started url = " + url);
                // Restores visibility and full alpha at every page start so the bar shows again
                // for each navigation.
                mPb.setVisibility(View.VISIBLE);
                mPb.setAlpha(1f);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.v("html","override url = " + url);
                // Loads the URL in this same WebView and returns true, so link navigation is
                // handled here rather than by another app.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Read before the update so the animation runs from the old value to newProgress,
                // for example 30 to 60.
                int currentProgress = mPb.getProgress();
                mPb.setProgress(newProgress);
                MyLog.v(TAG,newProgress);

                if(newProgress >= 100){
                    CommonUtils.startDismissAnimation(mPb, mPb.getProgress());
                }else {
                    CommonUtils.startProgressAnimation(mPb, currentProgress, newProgress);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
    }

    /**
     * Builds a javascript: URL calling functionName with args joined by commas, wrapping strings
     * in single quotes and writing other values as is; ("f", "a", 2) gives
     * javascript:try{f('a',2)}catch(error){console.error(error.message);}, so errors thrown by the
     * page function go to the console.
     */
    private void callJavaScript(WebView view, String functionName, Object... args) {
        StringBuilder call = new StringBuilder();
        call.append("javascript:try{");
        call.append(functionName).append("(");

        String separator = "";
        for (Object arg : args) {
            call.append(separator);
            boolean isString = arg instanceof String;
            if (isString) call.append("'");
            call.append(arg);
            if (isString) call.append("'");
            separator = ",";
        }
        call.append(")}catch(error){console.error(error.message);}");

        String call_string = call.toString();

        MyLog.v(TAG, "callJavaScript: call=" + call_string);
        view.loadUrl(call_string);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.html_read_back) {
            finish();
        } else if (id == R.id.html_read_menu) {
            // Called with no arguments, so the page runs showMenu().
            callJavaScript(mWebView,"showMenu");
        }
    }
}
