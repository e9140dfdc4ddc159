/*
 * Web page that shows the ad link, with title, return and close buttons built into a custom title
 * bar. title, url and the message extras are read before the base class is created. The page is
 * loaded when the base class hands over its X5WebView. The return button and Back both walk the
 * web history first. Close, and Back with no history left, go through launchMainActivity, which
 * forwards the message extras. The return button with no history only finishes.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.dormenex.pxb.component.PxbServiceFactory;

/**
 * webview页面
 * 管理页面跳转关系
 */
public class AdWebViewActivity extends BaseWebViewActivity {

    private String navigateValue;

    private String navigateType;

    TextView mTextView;
    /**
     * Assigned only in initWebView, so it stays null until the base class supplies the view; the
     * return button guards against that.
     */
    X5WebView mWebView;

    private String title;
    private String url;

    /**
     * 初始化intent的参数
     *
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
    }

    /**
     * 返回按钮初始化
     * 
     * @param returnBtnTv
     */
    private void initReturnBtn(TextView returnBtnTv) {
        returnBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no web history left, this button only finishes the page and, unlike close,
                // opens no index page.
                if (mWebView != null && mWebView.canGoBack()) {
                    // 如果webview可回退其回退，否则直接退出当前页面
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected View initTitleLayout() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        // 关闭按钮
        TextView closeBtnTv = (TextView) titleLayout.findViewById(R.id.close_btn);
        // Close skips any remaining web history and goes straight to the main-page routing.
        closeBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMainActivity();
            }
        });
        // 返回按钮
        TextView returnBtnTv = (TextView) titleLayout.findViewById(R.id.app_webview_return_btn);
        initReturnBtn(returnBtnTv);

        mTextView = (TextView) titleLayout.findViewById(R.id.app_webview_title_tv);
        // 标题
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }

        return titleLayout;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns the title view only when no title extra was passed; with a title it returns
        // null.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }

    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed before the base class tears
        // down.
        if (this.mWebView != null) {
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back goes back one page in web history while any exists, and otherwise leaves for
            // the main page; either way the key is consumed.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                launchMainActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转至首页
     */
    private void launchMainActivity(){
        // Same routing as the splash: the index page opens unless the user's code starts with
        // "abc" and the Pxb start returns true. This page always finishes.
        if(MainApplication.getUserInfo() == null ||!MainApplication.getUserInfo().getEmployeeCode().startsWith("abc") || !PxbServiceFactory.startActivity(this, 1)){
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so title and url are already set if the base
        // class builds the title bar or web view during creation.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView(@NonNull X5WebView webview) {
        mWebView = webview;
        System.out.println("webview.url------->"+url);
        webview.loadUrl(url);
    }
}
