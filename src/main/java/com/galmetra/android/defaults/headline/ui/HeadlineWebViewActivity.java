/*
 * Shows a headline web page inside the base web view activity, with the header title taken from
 * the "web_title" intent extra and the start address from "web_url". initData runs before
 * super.onCreate, so the title is already set if the base class inflates the header during its own
 * creation. initWebView keeps the web view, installs the shared client, registers
 * HeadlineJsInterface under the name "mobile_android" and loads the address. The header return
 * button and the hardware back key both go through handleBack, which steps back through web
 * history before closing.
 */
package com.galmetra.android.defaults.headline.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.headline.ctrl.HeadlineJsInterface;
import com.galmetra.android.mc.character.StringUtils;

/**
 * <p>Title: HeadlineWebViewActivity.java</p>
 * <p>Description: 今日头条h5页面</p>
 */
public class HeadlineWebViewActivity extends BaseWebViewActivity {

    private TextView mTitleTextView;
    private String   referenceTitle;
    private X5WebView tbcWebView;
    private String home_url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        referenceTitle = getIntent().getStringExtra("web_title");
    }

    @Override
    protected View initTitleLayout(){

        View view = LayoutInflater.from(this).inflate(R.layout.headline_webview,null);

        TextView closeBtn = (TextView) view.findViewById(R.id.close_btn);
        initFinishBtn(closeBtn);

        TextView returnBtn = (TextView) view.findViewById(R.id.app_webview_return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mTitleTextView = (TextView) view.findViewById(R.id.headline_webview_title_tv);
        // The title is set only when a non-empty title extra was passed; otherwise the text from
        // the layout stays.
        if (mTitleTextView != null && StringUtils.isNotEmpty(referenceTitle)){
                mTitleTextView.setText(referenceTitle);
        }
        return view;
    }

    //引入外部布局，需要再自己的布局中去设置
    @Override
    protected TextView showPageTitle() {
        return null;
    }


    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        tbcWebView = webView;
        //初始化WebView
        GlobalH5UrlDefine.setWebViewClient(tbcWebView);
        webView.addJavascriptInterface(new HeadlineJsInterface(this), "mobile_android");

        webView.loadUrl(getUrl());
    }

    private String getUrl(){

        String url = getIntent().getStringExtra("web_url");
        // home_url records the start address for isHomePage, which compares by exact string
        // equality, so the same page with an extra query or fragment does not count as home.
        home_url = url;
        return url;
    }

    private boolean isHomePage(String currentUrl){

        // A null home_url, meaning getUrl has not run, always yields false.
        if (home_url != null && home_url.equals(currentUrl)){
            return true;
        }
        return  false;

    }
    private void handleBack(){

        // Relies on tbcWebView having been set in initWebView; going back in history first means
        // each back press leaves one page until none is left, and only then finishes the activity.
        if (tbcWebView.canGoBack()){
            tbcWebView.goBack();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the ACTION_DOWN of the back key is consumed; returning true stops the default
        // handling, which would close the activity at once, and every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
