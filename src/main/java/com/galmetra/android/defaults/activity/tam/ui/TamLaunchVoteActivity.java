/*
 * Hosts a web page for creating a quick vote for an activity and passes the identifiers of the
 * published vote back to the caller. The URL is built from the configured host, the current
 * session id and the "activityId" intent extra. The page calls back into publishVote through a
 * JavaScript bridge registered under the name "mobile_android".
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;

public class TamLaunchVoteActivity extends BaseAppCompatActivity {

    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_launch_vote);

        initData();
        initComponents();
    }

    private void initData() {
        mActivityId = getIntent().getStringExtra("activityId");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initComponents() {
        // If the layout has no web view with this id, no page is loaded and no bridge is
        // registered.
        initFinishBtn(R.id.iv_back);
        X5WebView webView = (X5WebView) findViewById(R.id.tam_launch_vote_webview);
        if (webView != null) {
            webView.loadUrl(getUrl());
            // "mobile_android" is the name the page's scripts use to reach publishVote.
            webView.addJavascriptInterface(this, "mobile_android");
        }
    }

    /**
     * The session id goes into the query string and the activity id after the
     * "#/create_quick_vote/" fragment; for example, an activity id of "42" makes the URL end in
     * "#/create_quick_vote/42".
     */
    private String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append("https://")
                .append(AppEnvConstants.host)
                .append("/mobile/html/mobile/trainActivity.index.do?eln_session_id=")
                .append(MainApplication.getSessionId())
                .append("#/create_quick_vote/")
                .append(mActivityId);
        return url.toString();
    }


    //js调用的方法
    @JavascriptInterface
    public void publishVote(String materialId, String voteType, String actMatId) {
        // This is invoked from page script rather than from Java; it returns the three strings as
        // result extras with RESULT_OK and closes the page.
        Intent intent = new Intent(this,EimChatActivity.class);
        intent.putExtra("materialId",materialId);
        intent.putExtra("voteType",voteType);
        intent.putExtra("actMatId",actMatId);

        setResult(RESULT_OK,intent);
        finish();
    }
}
