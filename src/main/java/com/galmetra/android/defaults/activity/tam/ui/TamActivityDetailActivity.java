/*
 * Shows an activity's detail page in an X5 web view and lets the page's script ask the app to
 * close the screen or open another activity. getUrl assembles the page address from intent extras,
 * the app host, the user's corp code and the session id. Script calls arrive through an object
 * registered as mobile_android. They are turned into messages for a handler built on the thread
 * running onCreate. The handler either finishes the screen, or parses the JSON into ActInfo and
 * passes it to TamUtil.openActivityByState.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

/**
 * 活动详情页面，使用WebView加载网页
 */
public class TamActivityDetailActivity extends BaseWebViewActivity {

    //返回列表页标识消息
    private static final int BACK_MESSAGEWHAT = 100;

    //跳转至活动管理页面标识消息
    private static final int NAVIGATION_MESSAGEWHAT = 101;

    // 前端调用的JS接口对象名称
    public static final String JSOBJECTNAME = "mobile_android";

    // 消息处理Handler
    private Handler handler;

    @Override
    protected TextView showPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 初始化Handler
        initHandler();
        // The handler is created first, so it already exists while the base onCreate runs and
        // before any script call can post to it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {
        // Inflated with no parent and returned to the base class as the title area, with its close
        // button wired through initFinishBtn.
        View mView = LayoutInflater.from(this).inflate(R.layout.tam_activity_detail, null);
        TextView closeBtn = (TextView) mView.findViewById(R.id.close_btn);
        initFinishBtn(closeBtn);
        return mView;
    }

    /**
     * 初始化webview
     */
    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        GlobalH5UrlDefine.setWebViewClient(webView);
        // 加载网页
        webView.loadUrl(getUrl());
        // 添加前端调用android接口
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @JavascriptInterface
            public void goToActivityListPage() {
                // Script calls only post messages, so finishing and navigation run on the
                // handler's thread instead of inside the bridge call.
                Message.obtain(handler, BACK_MESSAGEWHAT).sendToTarget();
            }

            @JavascriptInterface
            public void openActivityByState(String activityInfoJson) {
                // The raw JSON string travels as the message object and is parsed only once it
                // reaches the handler.
                Message.obtain(handler, NAVIGATION_MESSAGEWHAT, activityInfoJson).sendToTarget();
            }

            @Override
            public void onJsFunctionCalled(String tag) {

            }
        }, JSOBJECTNAME);
    }

    /**
     * 根据Intent获得url信息
     * @return String url地址
     */
    private String getUrl(){
        String url;

        Intent intent = getIntent();
        String activityId = intent.getStringExtra("activityId");
        // Both flags default to false when their extras are absent.
        boolean needAuthority = intent.getBooleanExtra("need_authority", false);
        boolean isExtension = intent.getBooleanExtra("is_extension", false);

        String host = AppEnvConstants.host;
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append(host);
        sb.append("/mobile/html/mobile/trainActivity.index.do?");
        // Each optional parameter ends with an ampersand, so the session parameter that follows
        // always joins cleanly. With only needAuthority set, the query reads
        // corpCode=<corp>&eln_session_id=<session>.
        if(needAuthority){
            sb.append("corpCode=");
            sb.append(MainApplication.getUserInfo().getCorpCode());
            sb.append("&");
        }
        if(isExtension){
            sb.append("activityOrigin=");
            sb.append("extension");
            sb.append("&");
        }

        sb.append("eln_session_id=");
        sb.append(MainApplication.getSessionId());
        // The activity id is placed after the hash as a client-side route, so it is not part of
        // the query sent to the server.
        sb.append("#/activity_detail/");
        sb.append(activityId);
        url = sb.toString();

        return url;
    }


    /**
     * 初始化handler，用于处理消息
     */
    private void initHandler(){
        // Looper.myLooper() returns the looper of the thread that calls onCreate, which is where
        // both message cases run.
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case BACK_MESSAGEWHAT:
                        finish();
                        break;
                    case NAVIGATION_MESSAGEWHAT:
                        String jsonData = (String)msg.obj;
                        Gson gson = new Gson();
                        // Gson returns null for a null string and throws on malformed JSON; in
                        // either case the result is decided here, inside handleMessage.
                        ActInfo info = gson.fromJson(jsonData, ActInfo.class);
                        TamUtil.openActivityByState(info, TamActivityDetailActivity.this);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


}
