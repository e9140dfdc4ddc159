package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.util.MyLogger;
import core.webview.TencentWebView;

public class WebUrlActivity extends CBaseActivity {

    private TencentWebView webView;
    private String url;
    private String title;
    TextView close_tv;
    /**
     * Kept as text: only the exact value "false" hides the title, and null or any other value
     * leaves it visible.
     */
    private String isShowTitle;

    /**
     * @param title 标题
     * @param url   网页地址
     */
    public static void toActivity(Context from, String title, String url, String isShowTitle) {
        Intent intent = new Intent(from, WebUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", isShowTitle);
        from.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.weburl_activity;
    }

    @Override
    public void initData() {
        // url was set in setView from either the incoming link or the extras.
        webView.loadUrlNew(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back moves back one page and returns true so the activity
        // stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();    //Webview页面往后回退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setView() {
        head_goback = (ImageView) findViewById(R.id.head_goback);
        webView = (TencentWebView) findViewById(R.id.webview);
        close_tv = (TextView) findViewById(R.id.close_tv);
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        // The link branch applies only when the data uri has exactly this scheme and host. Every
        // other launch reads the extras written by toActivity.
        if (uri != null && uri.getScheme().equals("dangjianapp") && uri.getHost().equals("towebview")) {
            title = uri.getQueryParameter("title");
            url = uri.getQueryParameter("url");
            isShowTitle = uri.getQueryParameter("isShowTitle");
            // 链接从应用外来：只打开本应用服务器上的网页
            if (!CUrl.isAppServerUrl(url)) {
                url = "about:blank";
            }
        } else {
            title = getIntent().getExtras().getString("title");
            url = getIntent().getExtras().getString("url");
            isShowTitle = getIntent().getExtras().getString("isShowTitle");
        }
        MyLogger.d(TAG, url);
        setHeadText(title);
        // The header text is set in both cases; "false" only makes it invisible, so the header
        // keeps its layout space.
        if (isShowTitle != null && isShowTitle.equals("false")) {
            head_title.setVisibility(View.INVISIBLE);
        }
        // The header's operate button is hidden whichever way the screen was opened.
        head_operate.setVisibility(View.INVISIBLE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches onKeyDown: leave the page history first, then close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //使用默认缓存模式
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
