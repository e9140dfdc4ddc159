/*
 * Opens one course material in an X5 web view, taking its URL and optional title from the
 * launching Intent's web_url and web_title extras. initTitleLayout builds the title bar,
 * initWebView keeps the web view it is given and loads the URL, and onDestroy tears that view
 * down. The return button and the back key both step back through web history and close the screen
 * only when no history is left.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * des:微课程素材的webView（web_url、web_title）
 */
public class TmcWebviewActivity extends BaseWebViewActivity {
    private String title;
    private String url;
    TextView mTextView;
    X5WebView mWebView;

    /**
     * Either value is null when the Intent lacks that extra.
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("web_title");
        url = intent.getStringExtra("web_url");
    }

    @Override protected View initTitleLayout() {
        View parent = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        TextView view = (TextView) parent.findViewById(R.id.close_btn);
        initFinishBtn(view);
        TextView returnBtn = (TextView) parent.findViewById(R.id.app_webview_return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mTextView = (TextView) parent.findViewById(R.id.app_webview_title_tv);
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        return parent;
    }

    @Override
    protected void initWebView(@NonNull X5WebView mWebView) {
        // Kept in the field so onKeyDown, the return button and onDestroy can reach it; until then
        // they see null and simply finish.
        this.mWebView = mWebView;
        GlobalH5UrlDefine.setWebViewClient(this.mWebView);
        mWebView.loadUrl(url);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so title and url are already set if the base onCreate calls
        // initTitleLayout or initWebView.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is handled and consumed by returning true; every other key
        // gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected TextView showPageTitle() {
        // Returns the title view only when no web_title was passed, so a caller may show the
        // page's own title there; with a fixed title it returns null.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }
}
