/*
 * Shows a web page for creating a quick vote inside a training activity and returns the published
 * vote to the calling screen. The activity ID from the intent goes into the page address. The
 * page's script then calls publishVote, which sets the result and closes the screen.
 */
package com.galmetra.android.defaults.tam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;

public class TamLaunchVoteActivity extends BaseAppCompatActivity {

	private String mActivityId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_launch_vote);
		initData();
		initComponents();
	}

	private void initData(){
		mActivityId = getIntent().getStringExtra("activityId");
	}

	private String getUrl(){
		StringBuilder url = new StringBuilder();
		url.append("https://");
		url.append(AppEnvConstants.host);
		url.append("/mobile/html/mobile/trainActivity.index.do?");
		url.append("eln_session_id=");
		url.append(MainApplication.getSessionId());
		// For example, with activity ID 7 the address ends
		// ...trainActivity.index.do?eln_session_id=S#/create_quick_vote/7.
		url.append("#/create_quick_vote/");
		url.append(mActivityId);
		return url.toString();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		X5WebView webview = (X5WebView) findViewById(R.id.tam_launch_vote_webview);
		if(null != webview){
			webview.loadUrl(getUrl());

			//add js
			webview.addJavascriptInterface(this, "mobile_android");
		}
	}

	@JavascriptInterface
    public void publishVote(String voteId,String voteType,String actMatId){
		// The intent serves only as result data for the caller; the EimChatActivity it targets is
		// not started here.
		Intent intent = new Intent(this,EimChatActivity.class);
		intent.putExtra("materialId",voteId);
		intent.putExtra("voteType",voteType);
		intent.putExtra("actMatId",actMatId);
		setResult(RESULT_OK, intent);
		finish();
    }
}
