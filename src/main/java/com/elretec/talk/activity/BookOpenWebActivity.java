/*
 * Hosts a library page in an embedded web view. initData asks the server for a login URL with an
 * empty parameter map and loads the string that comes back. A loading view covers the page until
 * its progress passes 60. System back, the back header button and the close text all step back
 * through web history first, and leave the screen only when there is no history.
 * InsideWebViewClient reports page height after each load, answers HTTP auth from stored
 * credentials, and routes tel: and dzuo: links to other activities while loading all other links
 * in this view.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.webview.TencentWebView;

import java.util.HashMap;

public class BookOpenWebActivity extends CBaseActivity {

    TencentWebView webView;
    ViewGroup parentGroup;
    ImageView head_refresh;
    TextView close_tv;
    ImageView head_close;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, BookOpenWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.bookopenweb_web_activity;
    }

    /**
     * The returned data is loaded as a ready URL. On error the toast is the only feedback, and the
     * loading view shown in setView stays because progress never reaches 60.
     */
    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        showProgressDialog("正在获取数据",true);
        HttpUtil.post(map, CUrl.getBookLoginUrl,new BaseParser<String>(){
            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                webView.loadUrlNew(data);
            }
        });
    }

    /**
     * System back pops web history before leaving, so a user several pages deep goes back through
     * each page in turn.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void setView() {
        setHeadText("图书馆");
        parentGroup = (ViewGroup) findViewById(R.id.parentGroup);
        webView = (TencentWebView) findViewById(R.id.webview);
        head_refresh = (ImageView) findViewById(R.id.head_refresh);
        close_tv = (TextView) findViewById(R.id.close_tv);
        head_close = (ImageView) findViewById(R.id.head_close);
        // head_goback comes from the base activity; here it walks web history the same way as
        // onBackPressed, while head_close leaves at once.
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        initLoadViewHelper(webView);
        helper.showLoading("正在加载");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Loading is hidden as soon as progress exceeds 60 (e.g. at 61), so the page appears
        // before it has fully finished.
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 60) {
                    helper.restore();
                }
            }
        });
        webView.setCacheMode(2);

        webView.setWebViewClient(new InsideWebViewClient());

        head_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        head_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class InsideWebViewClient extends WebViewClient {
        public InsideWebViewClient() {
            super();
        }

        /**
         * After each load, runs script that passes the body's rendered height to App.resize in the
         * page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
        }

        /**
         * Proceeds only when the handler allows stored credentials and the view returns exactly
         * two non-null entries, a user and a password. Every other case cancels the request.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            String[] creds = handler.useHttpAuthUsernamePassword() ? view.getHttpAuthUsernamePassword(host, realm) : null;
            if (creds != null && creds.length == 2 && creds[0] != null && creds[1] != null) {
                handler.proceed(creds[0], creds[1]);
            } else {
                handler.cancel();
            }
        }

        /**
         * Every URL is consumed here and true is returned. tel: goes to an ACTION_VIEW intent,
         * dzuo: is routed to an activity, and all other URLs are loaded explicitly in this web
         * view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri.parse(url).getScheme();
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("dzuo:")) {
                try {
                    Class clz = null;
                    Uri uri = Uri.parse(url);
                    switch ("" + uri.getHost()) {
                        case "toLogin":
                            clz = Class.forName("com.rongyi.store.activity.StoreSignInOrUpActivity");
                            break;
                        case "toPay":
                            clz = Class.forName("com.rongyi.store.activity.PayOrderActivity");
                            break;
                        case "toMap":
                            clz = Class.forName("com.rongyi.ui.activity.CShowMapActivity");
                            break;
                        case "dz_refreshCar":
                            break;
                    }
                    if (clz != null) {
                        Intent intent = new Intent(context, clz);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    //判断一下，如果是订单，这里就结束了
                    if (("" + uri.getHost()).equals("toMyOrder")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
    }
}
