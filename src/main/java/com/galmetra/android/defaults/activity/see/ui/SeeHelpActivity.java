/*
 * Shows a help page in an X5 web view under a custom title bar with a back button and a feedback
 * button. The page URL and title are read from the launching intent. The feedback button opens
 * AppWebViewActivity with the question URL formatted with the "SEE" tag. The web view reference is
 * kept so onDestroy can tear it down.
 */
package com.galmetra.android.defaults.activity.see.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.see.util.SeeUtil;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.mc.comp.textview.TbcTextView;

public class SeeHelpActivity extends BaseWebViewActivity {

    private String mTitle;
    private String mUrl;

    private X5WebView mWebView;

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
    }

    @Override
    protected View initTitleLayout() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.see_help_webview, null);
        initFinishBtn((TextView) titleView.findViewById(R.id.iv_back));
        TbcTextView feedbackBtn = (TbcTextView) titleView.findViewById(R.id.see_help_feedback_btn);
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeeHelpActivity.this, AppWebViewActivity.class);
                String url = SeeUtil.getQuestionUrl();
                intent.putExtra("url", LinkUtil.getFormatLink(url, "SEE"));
                intent.putExtra("title", ResourcesUtils.getString(R.string.see_feedback_title));
                startActivity(intent);
            }
        });
        return titleView;
    }

    @Override
    protected TextView showPageTitle() {
        // Returning null hands the base class no separate page title view; the inflated title
        // layout stands in for it.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData runs before super.onCreate, so mUrl is already set if the base class prepares
        // the web view during its own onCreate.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        // The JavaScript bridge is registered under "mobile_android" before loadUrl, so the page's
        // scripts can reach it from the first load.
        webView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android");
        webView.loadUrl(mUrl);
    }


    @Override
    protected void onDestroy() {
        // The null check covers the case where initWebView never ran. Child views are removed
        // before destroy, and super.onDestroy is called last.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
