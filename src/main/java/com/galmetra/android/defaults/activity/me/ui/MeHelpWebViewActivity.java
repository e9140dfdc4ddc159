/*
 * Shows a help page: it reads the help_url extra, sets the layout, makes the close button finish
 * the activity and loads the page into the layout's web view, which is torn down in onDestroy.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;

/**
 * @desc 帮助webview
 */
public class MeHelpWebViewActivity extends BaseAppCompatActivity {

    private String url;
    private X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_help_webview);

        // setContentView must run first so findViewById can find the close button and web view,
        // and initData must come before initWebView so url is already set; a missing extra leaves
        // url null.
        initData();
        initComponents();
    }

    private void initComponents() {
        initCloseBtn();
        initWebView();
    }

    private void initWebView() {
        mWebView = (X5WebView) findViewById(R.id.me_help_webview);

        System.out.println("meHelpUrl------->" + url);
        mWebView.loadUrl(url);
    }

    private void initCloseBtn() {
        TextView close_btn = (TextView) findViewById(R.id.close_btn);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initData() {
        url = getIntent().getStringExtra("help_url");
    }

    @Override
    protected void onDestroy() {
        // The children are removed before destroy so the web view is released together with the
        // activity.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
