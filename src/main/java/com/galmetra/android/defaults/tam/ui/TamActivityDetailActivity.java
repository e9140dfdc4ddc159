/*
 * Hosts a web page with one training activity's details and lets the page's script close the
 * screen or open another activity. getUrl builds the page address from intent extras. initWebView
 * loads that address and registers a script object whose methods only post messages to handler.
 * handler then either finishes the screen or decodes the JSON into ActInfo and hands it to
 * TamUtil. handler is built in onCreate before super.onCreate runs.
 */
package com.galmetra.android.defaults.tam.ui;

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
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;

public class TamActivityDetailActivity extends BaseWebViewActivity {

    /**
     * Message codes shared by the script callbacks and handler: BACK_MESSAGEWHAT closes the
     * screen, and NAVIGATION_MESSAGEWHAT, below, opens an activity from JSON.
     */
    private static final int BACK_MESSAGEWHAT = 100;
    private Handler handler;
    private static final int NAVIGATION_MESSAGEWHAT = 101;
    /**
     * Name under which the page's script sees the registered interface object.
     */
    public static final String JSOBJECTNAME = "mobile_android";

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so handler is already assigned before the base setup runs.
        initHandler();
        super.onCreate(savedInstanceState);
    }

    @Override protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.tam_activity_detail, null);
        TextView returnBtn = (TextView) view.findViewById(R.id.close_btn);
        initFinishBtn(returnBtn);
        return view;
    }

    @Override protected TextView showPageTitle() {
        return null;
    }

    @Override protected void initWebView(@NonNull X5WebView x5WebView) {
        GlobalH5UrlDefine.setWebViewClient(x5WebView);
        x5WebView.loadUrl(getUrl());

        x5WebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void goToActivityListPage() {
                // Script interface methods are not called on the UI thread, so the work is posted
                // to handler, whose looper is the one onCreate ran on.
                Message.obtain(handler, BACK_MESSAGEWHAT).sendToTarget();
            }

            @JavascriptInterface
            public void openActivityByState(String activityInfoJson) {
                Message.obtain(handler, NAVIGATION_MESSAGEWHAT, activityInfoJson).sendToTarget();
            }
        }, JSOBJECTNAME);
    }

    private void initHandler() {
        // Looper.myLooper() here is the looper of the thread running onCreate, which is the main
        // thread, so finish and activity launches run there.
        handler = new Handler(Looper.myLooper()) {

            @Override public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BACK_MESSAGEWHAT:
                        finish();
                        break;
                    case NAVIGATION_MESSAGEWHAT:
                        Gson gson = new Gson();
                        // msg.obj is the JSON string passed by openActivityByState; it is parsed
                        // into ActInfo before TamUtil opens the matching screen.
                        ActInfo actInfo = gson.fromJson((String) msg.obj, ActInfo.class);
                        TamUtil.openActivityByState(actInfo, TamActivityDetailActivity.this);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private String getUrl() {
        Intent intent = getIntent();
        String activityId = intent.getStringExtra("activityId");
        boolean isNeedAuthority = intent.getBooleanExtra("need_authority", false);
        boolean isExtension = intent.getBooleanExtra("is_extension", false);

        StringBuilder url = new StringBuilder();
        url.append("https://");
        url.append(AppEnvConstants.host);
        url.append("/mobile/html/mobile/trainActivity.index.do?");
        // Each optional query parameter ends with "&", so eln_session_id always closes the query
        // and the activity ID follows in the fragment. For example, activityId "42" with
        // need_authority true and is_extension false gives
        // ...trainActivity.index.do?corpCode=C&eln_session_id=S#/activity_detail/42. A missing
        // activityId is appended as the text "null".
        if (isNeedAuthority) {
            url.append("corpCode=");
            url.append(MainApplication.getUserInfo().getCorpCode());
            url.append("&");
        }
        if (isExtension) {
            url.append("activityOrigin=");
            url.append("extension");
            url.append("&");
        }
        url.append("eln_session_id=");
        url.append(MainApplication.getSessionId());
        url.append("#/activity_detail");
        url.append("/");
        url.append(activityId);
        return url.toString();
    }
}
