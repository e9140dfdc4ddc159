/*
 * Shows a web page in a WebView inside the common title layout. initView finds the view and sets
 * the title, initData configures zoom, layout, storage, JavaScript and geolocation, and
 * initListener keeps link clicks inside the view. onCreate calls loadData after setDefaultInit;
 * loadData reads mWebView, so it needs initView to have run by then. The page address comes from
 * the "url" intent extra, with a fixed fallback when that extra is missing or empty.
 */
package com.drarorel.android.cnkimoble.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

public class SpringEventActivity extends CommonBaseActivity {

    private WebView mWebView;
    private WebSettings mWebViewSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spring_event);
        setDefaultInit();
        loadData();
    }

    private void loadData() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra falls back to a fixed page instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.baidu.com";
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void initData() {
        mWebViewSettings = mWebView.getSettings();
        // 设置支持缩放
        mWebViewSettings.setBuiltInZoomControls(true);
        // 设置WebView布局方式(WebView中内容默认使用缩小居中的方式显示。) 即内容自适应宽度或屏幕？
        mWebViewSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport combined with overview mode lets pages laid out wider than the screen
        // open zoomed out to fit its width.
        mWebViewSettings.setUseWideViewPort(true);
        mWebViewSettings.setLoadWithOverviewMode(true);
        // 设置使用DOM storage
        mWebViewSettings.setDomStorageEnabled(true);
        mWebViewSettings.setSavePassword(true);// 保存密码
        mWebViewSettings.setSaveFormData(true);// 保存表单
        mWebViewSettings.setJavaScriptEnabled(true);// 开启JS
        mWebViewSettings.setGeolocationEnabled(true);// 启用地理定位
        mWebViewSettings.setDomStorageEnabled(true);
        // Focus is requested so that input fields on the page can receive keyboard input.
        mWebView.requestFocus();
    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initView() {
        setCommonTitleLeft(R.string.title_spring_event);
        // mWebView is set here and is read by initData, initListener and loadData.
        mWebView = (WebView) findViewById(R.id.webview_spring_event);
    }
}
