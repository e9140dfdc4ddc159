/*
 * Shows a headline web page in an X5WebView with a custom title bar. The page URL and title come
 * from intent extras. initWebView installs the shared web client, exposes HeadlineJsInterface to
 * the page as mobile_android, and loads the URL. Both the title bar's return button and the
 * hardware back key step back through the web history, and close the activity when no history is
 * left.
 */
package com.galmetra.android.defaults.activity.headline.ui;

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
import com.galmetra.android.defaults.activity.headline.constants.HeadlineConstants;
import com.galmetra.android.defaults.activity.headline.ctrl.HeadlineJsInterface;
import com.galmetra.android.mc.character.StringUtils;

public class HeadlineWebViewActivity extends BaseWebViewActivity {

    private TextView mTitleTextView;
    private String referenceTitle;
    private String home_url;
    private X5WebView tbcWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reading the title before super.onCreate means referenceTitle is ready whenever the base
        // class asks for the title layout.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        referenceTitle = getIntent().getStringExtra(HeadlineConstants.WEB_TITLE);
    }

    /**
     * Also records the loaded URL in home_url, which isHomePage compares against.
     */
    private String getUrl() {
        String url = getIntent().getStringExtra(HeadlineConstants.WEB_URL);
        home_url = url;
        return url;
    }

    @Override
    protected View initTitleLayout() {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // here.
        View headerView = LayoutInflater.from(this).inflate(R.layout.headline_webview, null);

        TextView backTextView = (TextView) headerView.findViewById(R.id.close_btn);
        initFinishBtn(backTextView);

        TextView returnBtn = (TextView) headerView.findViewById(R.id.app_webview_return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mTitleTextView = (TextView) headerView.findViewById(R.id.headline_webview_title_tv);
        // Without a title extra, the layout's own text stays; the null check covers a layout that
        // lacks the view.
        if (mTitleTextView != null && StringUtils.isNotEmpty(referenceTitle)) {
            mTitleTextView.setText(referenceTitle);
        }
        return headerView;
    }

    @Override
    protected TextView showPageTitle() {
        return null;
    }

    @Override
    protected void initWebView(@NonNull X5WebView x5WebView) {
        tbcWebView = x5WebView;
        GlobalH5UrlDefine.setWebViewClient(tbcWebView);
        // Added before loadUrl so the first page can already call it, e.g.
        // mobile_android.getMicroCourseUrl(url, jsonArray).
        tbcWebView.addJavascriptInterface(new HeadlineJsInterface(this), "mobile_android");
        tbcWebView.loadUrl(getUrl());
    }
    /**
     * True only when url equals the URL loaded from the intent; false before initWebView has run,
     * since home_url is still null.
     */
    private boolean isHomePage(String url){
        return home_url != null && home_url.equals(url);
    }

    /**
     * Shared by the return button and the back key: each press goes back one history entry, or
     * closes the screen when there is none.
     */
    private void handleBack(){
        if (tbcWebView.canGoBack() ) {
            tbcWebView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Only ACTION_DOWN is handled and consumed, so one press steps back once; other keys
            // go to the base handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
