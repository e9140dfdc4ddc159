/*
 * Hosts a WebView that loads an auth URL built in initView from static fields of MainActivity.
 * initData loads the URL once, an InitWebviewEvent from EventBus reloads it, and the try-again
 * panel reloads it after a load error. The WebViewClient and WebChromeClient share mIsUrlEnable:
 * an error clears it and shows the retry panel, a tap sets it again, and the progress handler
 * hides the panel at 100 only while it is set. Links to non-web schemes are blocked, and all
 * others go to DownloadUtils.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LawCnkiHomeFragment extends CommonBaseFragment implements View.OnClickListener{
    private WebView mWebView;
    private String mUrl;
    private ProgressBar mPb;
    private RelativeLayout mRlTryAgain;
    private TextView mTvTip;
    /**
     * False after a load error until the next retry; it keeps the retry panel up even when
     * progress still reaches 100.
     */
    private boolean mIsUrlEnable=true;
    /**
     * Prevents registering with EventBus twice and unregistering when the fragment never
     * registered.
     */
    private boolean isRegister=false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_law_cnki_home, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void iniWebview(InitWebviewEvent event){
        // mUrl is set in initView, so this relies on initView having run first.
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void getServerData() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(mUrl);
    }

    // Drops the query so the credentials carried by the auth URL stay out of the log
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // For a?b=1 the result is a; a URL with no '?' is returned whole.
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("Tag", "url=" + stripQuery(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("Tag", "url=" + stripQuery(url));
                // Restores full opacity for each new load after startDismissAnimation ran at the
                // end of the previous one.
                mPb.setAlpha(1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("Tag", "url=" + stripQuery(url));
                if ((TextUtils.isEmpty(url) || !url.startsWith("http://")) && !url.startsWith("https://")) {
                    return true;
                }
                return DownloadUtils.DownloadCajToLocal(view, url, getContext());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                Log.i("Tag", "??????????????" + error.toString() + "?????????" + request.toString());
                // This overload is only called from API 23 on. Clearing the flag stops
                // onProgressChanged from hiding the retry panel.
                mIsUrlEnable = false;
                mTvTip.setText(getResources().getString(R.string.load_failed_click_to_try_again));
                mRlTryAgain.setVisibility(View.VISIBLE);
                mPb.setVisibility(View.GONE);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through web history first; on the first page it returns false so the
                // host handles the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }

                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                LogSuperUtil.i("advertise","newProgress="+newProgress);

                // The old progress is read before the update so the animation runs from the old
                // value to the new one, for example from 30 to 70.
                int currentProgress=mPb.getProgress();
                mPb.setProgress(newProgress);
                if (newProgress == 100) {

                    if (mIsUrlEnable) {
                        mRlTryAgain.setVisibility(View.GONE);
                    }
                    mPb.setVisibility(View.GONE);
                }
                // At 100 the bar gets the dismiss animation; below 100 it gets the progress
                // animation.
                if (newProgress >= 100){
                    CommonUtils.startDismissAnimation(mPb,mPb.getProgress());
                }else {
                    CommonUtils.startProgressAnimation(mPb,currentProgress,newProgress);
                }
            }
        });
        mRlTryAgain.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mWebView = (WebView) mContentView.findViewById(R.id.webview_law_cnki_home);
        mPb = (ProgressBar) mContentView.findViewById(R.id.pb_law_cnki_home);
        mRlTryAgain = (RelativeLayout) mContentView.findViewById(R.id.rl_try_again_law_cnki_home);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip_law_cnki_home);
        WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        setting.setAllowFileAccess(true);
        // No HTTP caching, so every load goes to the network; the database and app cache share the
        // private cache directory set below.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setDatabaseEnabled(true);
        String dir = mActivity.getDir("cache", Context.MODE_PRIVATE).getPath();
        setting.setDatabasePath(dir);
        setting.setAppCachePath(dir);
        setting.setAppCacheEnabled(true);
        // setLoadWithOverviewMode is applied only on API 7 and later.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1){
            setting.setLoadWithOverviewMode(true);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (!isRegister) {
            EventBus.getDefault().register(this);
            isRegister = true;
        }

        // Built from MainActivity's static fields when the view is set up, so later changes to
        // them are not seen until initView runs again.
        mUrl= "http://m.example/orgsdk/auth?orgname=exampleorg01&sign="+ MainActivity.sign+"==&expire="+ MainActivity.timeStampV+"&username="+ MainActivity.usernameV+"&password="+MainActivity.passwordV;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_try_again_law_cnki_home:
                mTvTip.setText(getResources().getString(R.string.loading));
                mWebView.loadUrl(mUrl);
                mPb.setVisibility(View.VISIBLE);
                // Re-arms the flag so the panel can be hidden once the retry reaches 100.
                mIsUrlEnable = true;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown, and EventBus is released
        // afterwards.
        mWebView.destroy();
        super.onDestroy();
        if (isRegister)
            EventBus.getDefault().unregister(this);
    }
}
