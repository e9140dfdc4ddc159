/*
 * Generic web page screen for the race module. onCreate reads a title, a URL and a show-header
 * flag from the intent before calling the base class, so they are already set when the base class
 * builds the page. initTitleLayout inflates the header, and initWebView keeps the X5WebView, adds
 * the JavaScript bridge and loads the URL. The back key and the header's return button both go
 * back in web history first and close the screen only when there is no history left.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.race.ctrl.RaceJsInterface;
import com.galmetra.android.mc.character.StringUtils;

/**
 * des:竞赛模块通用webView
 */
public class RaceWebViewActivity extends BaseWebViewActivity {
    private String title;
    private String url;
    /**
     * True by default, so the native header is shown unless the caller passes show_native_head as
     * false.
     */
    private boolean isShowNativeHead = true;
    TextView mTextView;
    X5WebView mWebView;

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
    }

    @Override protected View initTitleLayout() {
        View parent = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout headLayout = (RelativeLayout) parent.findViewById(R.id.app_webview_title_layout);
        // GONE also removes the header's space from the layout, so the page fills that area.
        headLayout.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        TextView view = (TextView) parent.findViewById(R.id.close_btn);
        initFinishBtn(view);
        TextView returnBtn = (TextView) parent.findViewById(R.id.app_webview_return_btn);
        initReturnBtn(returnBtn);
        mTextView = (TextView) parent.findViewById(R.id.app_webview_title_tv);
        // The title view is set only when a non-empty title was passed, otherwise it keeps its
        // layout text.
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return parent;
    }

    private void initReturnBtn(View returnBtn) {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The null check covers a click made before initWebView has stored the web view;
                // in that case the screen just closes.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initWebView(@NonNull X5WebView mWebView) {
        this.mWebView = mWebView;
        GlobalH5UrlDefine.setWebViewClient(this.mWebView);
        // Pages reach RaceJsInterface through the JavaScript global named "mobile_android".
        this.mWebView.addJavascriptInterface(new RaceJsInterface(this), "mobile_android");
        System.out.println("webview.url------->" + url);
        mWebView.loadUrl(url);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras must be read before super.onCreate, because the base class's setup uses
        // title, url and the header flag.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed before the base class tears
        // down the activity.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is always consumed here, so the default back behaviour never runs for
        // this key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected TextView showPageTitle() {
        // Returns null when the caller gave a title and the title view otherwise; the base class
        // decides how to use the view it gets.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }
}
