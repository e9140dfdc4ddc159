/*
 * Shows the signed "my account" web page in a WebView, with a progress bar and a tap-to-retry
 * panel. initView binds the views and configures the WebView. initData builds the URL from
 * MainActivity's static timestamp and signature and loads it. initListener wires the page
 * callbacks, the back key and the retry tap. mIsUrlEnable links these callbacks: a load error
 * clears it and shows the retry panel, a retry tap sets it again, and full progress hides the
 * panel only while it is set. iniWebview carries no bus annotation and reloads only when called
 * directly.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DownloadUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class LawMyAccountFragment extends CommonBaseFragment implements View.OnClickListener {
    private WebView mWebView;
    private ProgressBar mPb;
    /**
     * Built once in initData and reused as-is by the retry tap and by iniWebview.
     */
    private String mUrl;
    /**
     * False from a load error until the next retry tap, so a failed page that still reports 100%
     * keeps the retry panel visible.
     */
    private boolean mIsUrlEnable = true;
    private RelativeLayout mRlTryAgain;
    private TextView mTvTip;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_law_my_account, null);
    }
    /**
     * Reloads the URL built in initData, so it must not run before initData has set mUrl.
     */
    public void iniWebview(InitWebviewEvent event){
        mWebView.loadUrl(mUrl);
    }
    @Override
    protected void initData() {
      // expire and sign are read from MainActivity now and stay fixed in mUrl; page=my selects the
      // account page.
      mUrl ="http://m.portal.example/mobileorg/org/auth?username=demo_user01&expire=" +MainActivity.timeStampV+"&sign="+ MainActivity.sign+"&page=my";
        // the signature is left out of the log
        LogSuperUtil.i("aes",mUrl.substring(0, mUrl.indexOf("&sign=")));
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {
        //这里我们可以监听WebView
        mWebView.setWebViewClient(new WebViewClient() {
            //这里我们可以处理JS和由我们自己web界面产生的点击事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogSuperUtil.i("advertise", "url=" + url);
                // Only http and https links reach DownloadUtils, whose result decides whether the
                // WebView follows the link; empty URLs and other schemes return true and are not
                // loaded.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    return DownloadUtils.DownloadCajToLocal(view, url, getContext());
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mPb.setAlpha(1f);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // getDescription on WebResourceError is available only from API 23, so the log is
                // guarded.
                if (Build.VERSION.SDK_INT >= 23) {
                    LogSuperUtil.i("advertise", "url=" + view.getUrl() + ",error=" + (error == null ? "" : error.getDescription()));
                }
                // Cleared first so the progress callback that follows does not hide the panel
                // shown here.
                mIsUrlEnable = false;
                mTvTip.setText(getResources().getString(R.string.load_failed_click_to_try_again));
                mRlTryAgain.setVisibility(View.VISIBLE);
                mPb.setVisibility(View.GONE);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while there is page history; otherwise false passes the
                // key on to the host.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    //设置WebView goBack
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        //在mWebView中可以使用js弹框等
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The previous value is captured before setProgress so the animation runs from old
                // to new progress, e.g. 40 to 90.
                int currentProgress = mPb.getProgress();
                mPb.setProgress(newProgress);
                // At full progress the bar is hidden, and the retry panel is hidden as well unless
                // a load error cleared the flag.
                if (newProgress == 100) {
                    if (mIsUrlEnable) {
                        mRlTryAgain.setVisibility(View.GONE);
                    }
                    mPb.setVisibility(View.GONE);
                }
                if (newProgress >= 100) {
                    CommonUtils.startDismissAnimation(mPb, mPb.getProgress());
                } else {
                    CommonUtils.startProgressAnimation(mPb, currentProgress, newProgress);
                }
            }

        });
        mRlTryAgain.setOnClickListener(this);
    }


    @Override
    protected void getServerData() {

    }

    @Override
    protected void initView() {
        mWebView = (WebView) mContentView.findViewById(R.id.webview_law_my_account);
        mPb = (ProgressBar) mContentView.findViewById(R.id.pb_law_my_account);
        mRlTryAgain = (RelativeLayout) mContentView.findViewById(R.id.rl_try_again_law_my_account);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip_law_my_account);
        //设置WebView属性，能够执行Javascript脚本
        WebSettings set = mWebView.getSettings();
        //设置编码格式
        set.setDefaultTextEncodingName("utf-8");
        //设置可访问文件
        set.setAllowFileAccess(true);
        //不使用缓存，只从网络获取数据.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //打开本地缓存提供JS调用
        set.setDomStorageEnabled(true);
        //是否允许脚本执行，默认不允许。
        set.setJavaScriptEnabled(true);
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置数据库
        set.setDatabaseEnabled(true);
        //设置缓存目录
        String  databasePath = mActivity.getDir("cache", Context.MODE_PRIVATE).getPath();
        set.setDatabasePath(databasePath);
        set.setAppCachePath(databasePath);
        set.setAppCacheEnabled(true);
        set.setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(0);
        // Overrides the style set on the previous line.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry shows the loading text, reloads mUrl, shows the bar and resets the flag so a
            // successful load hides the panel.
            case R.id.rl_try_again_law_my_account:
                mTvTip.setText(getResources().getString(R.string.loading));
                mWebView.loadUrl(mUrl);
                mPb.setVisibility(View.VISIBLE);
                mIsUrlEnable = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
