/*
 * Hosts an X5WebView page for race content, taking the URL, the title and whether to show the
 * native header from the launching intent. initTitleLayout builds the header with close and return
 * buttons, and initWebView installs the shared web client, exposes RaceJsInterface to page scripts
 * and loads the URL. The return button and the hardware back key both step back through the web
 * history before finishing the activity, and onDestroy tears the web view down.
 */
package com.galmetra.android.defaults.race.ui;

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
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.race.ctrl.RaceJsInterface;
import com.galmetra.android.mc.character.StringUtils;

public class RaceWebViewActivity extends BaseWebViewActivity {

    private String title;
    private String url;
    /**
     * Defaults to showing the header; initData replaces it with the show_native_head extra, which
     * itself defaults to true.
     */
    private boolean isShowNativeHead = true;
    X5WebView mWebView;
    TextView mTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so title, url and the header flag are already
        // set if BaseWebViewActivity calls the overridden hooks during its own onCreate.
        initData();
        super.onCreate(savedInstanceState);


    }

    @Override
    protected View initTitleLayout() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout headTitle = (RelativeLayout)titleLayout.findViewById(R.id.app_webview_title_layout);
        // A false flag removes the native header from layout entirely with GONE, instead of only
        // hiding it.
        if (isShowNativeHead) {
            headTitle.setVisibility(View.VISIBLE);
        } else {
            headTitle.setVisibility(View.GONE);
        }
        //关闭按钮
        TextView closeBtn = (TextView) titleLayout.findViewById(R.id.close_btn);
        initFinishBtn(closeBtn);
        //返回按钮
        TextView mReturnTextView = (TextView) titleLayout.findViewById(R.id.app_webview_return_btn);
        initReturnBtn(mReturnTextView);
        mTextView = (TextView) titleLayout.findViewById(R.id.app_webview_title_tv);
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return titleLayout;
    }

    /**
     * Returns null when a title came from the intent, since initTitleLayout already displayed it;
     * otherwise it hands back the title TextView.
     */
    @Override
    protected TextView showPageTitle() {
        if (StringUtils.isNotEmpty(title)){
            return null;
        }
        return mTextView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        // Page JavaScript reaches RaceJsInterface under the name "mobile_android".
        mWebView.addJavascriptInterface(new RaceJsInterface(this),"mobile_android");
        System.out.println("webview.url------->"+ url);
        webView.loadUrl(url);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
    }
    private void initReturnBtn(View rightBtn) {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return button goes back in the web history while there is history, and only
                // closes the screen once there is none.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the ACTION_DOWN of the back key is consumed and returns true; other actions and
            // other keys go to the default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    this.finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed before super.onDestroy; the
        // null check covers the case where initWebView never ran.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        super.onDestroy();

    }
}
