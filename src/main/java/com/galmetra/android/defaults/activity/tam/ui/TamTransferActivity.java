/*
 * Opens the transfer-request web page for one sign id in an X5WebView, with a close button and a
 * loading bar. The URL is the shared H5 base address, built from the corp code, session id and app
 * version, followed by the transfer path formatted with the sign id. A WebChromeClient subclass
 * moves the progress bar and hides it once loading completes. onDestroy tears down the web view
 * before the activity itself is destroyed.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class TamTransferActivity extends AppCompatActivity
{

    private X5WebView mWebview;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tam_transfer);
        initComponents();
    }

    private void initComponents()
    {
        initCloseBtn();
        initWebView();
    }

    private void initCloseBtn()
    {
        TextView closeBtn = findViewById(R.id.tam_transfer_close_btn);
        if (closeBtn != null)
        {
            closeBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    private void initWebView()
    {
        // Read from the "signId_transfer" extra, not "signId" as the other screens use.
        String signId = getIntent().getStringExtra("signId_transfer");
        mWebview = findViewById(R.id.tam_transfer_webview);

        StringBuilder buffer = new StringBuilder();
        // The base part carries the corp code, session id and app version name; the false argument
        // is passed as formatH5Url defines it.
        buffer.append(GlobalH5UrlDefine.formatH5Url(
                GlobalH5UrlDefine.wxBaseUrl,
                false,
                MainApplication.getCorpCode(),
                MainApplication.getSessionId(),
                AppInfoUtil.getVersionName(getApplicationContext())));

        // The transfer path is appended after the base and filled in with signId through
        // String.format.
        buffer.append(String.format(GlobalH5UrlDefine.tamTransferApplyUrl,signId));
        String url = buffer.toString();
        mWebview.loadUrl(url);

        // The progress bar is looked up before the chrome client is set, so the first progress
        // callback already finds it.
        mProgressBar = (ProgressBar) findViewById(R.id.tam_transfer__progressbar);
        mWebview.setWebChromeClient(new ProgressBarWebChromeClient());

    }

    @Override
    protected void onDestroy()
    {
        if (mWebview != null)
        {
            // Removes child views and destroys the web view before super.onDestroy(), releasing it
            // while the activity is still being torn down.
            mWebview.removeAllViews();
            mWebview.destroy();
        }
        super.onDestroy();
    }

    private class  ProgressBarWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView webView, int newProgress)
        {
            mProgressBar.setProgress(newProgress);
            // At 100, the page counts as loaded and the bar is removed from the layout.
            if (newProgress == 100)
            {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
