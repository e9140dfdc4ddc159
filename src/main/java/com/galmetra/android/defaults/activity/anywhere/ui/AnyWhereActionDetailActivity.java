/*
 * Web page screen that shows the link chosen by the shake search. The URL and title come from
 * intent extras keyed ACTION_URL and ACTION_TITLE. The URL is loaded after LinkUtil formats it
 * with the tag "shake". A custom title bar with a back control replaces the default page title.
 */
package com.galmetra.android.defaults.activity.anywhere.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;

public class AnyWhereActionDetailActivity extends BaseWebViewActivity {
    private String url;
    private String title;

    private void initData() {
        Intent intent = getIntent();
        this.url = intent.getStringExtra("ACTION_URL");
        this.title = intent.getStringExtra("ACTION_TITLE");
    }

    @Override
    protected TextView showPageTitle() {
        // Returns no title TextView to the base class; the inflated title layout takes its place.
        return null;
    }

    @Override
    protected View initTitleLayout() {
        // Inflated with no parent, so the layout root's own layout params are not applied here.
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.anywhere_action_detail, null);
        // The back control is a TextView, and tapping it only finishes this activity.
        TextView backBtn = (TextView) titleLayout.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return titleLayout;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // url comes from initData; if the ACTION_URL extra was absent it is null when passed to
        // LinkUtil.
        webView.loadUrl(LinkUtil.getFormatLink(url, "shake"));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so url is already set if the base class builds
        // the web view during its own onCreate.
        initData();
        super.onCreate(savedInstanceState);
    }
}
