/*
 * Shows the web page named by the intent's web_url under a title bar. The bar's close button
 * finishes the screen. Its return button, like the back key, first steps back through page history
 * and finishes only when none is left. initData reads the extras before super.onCreate,
 * initTitleLayout builds the bar, and initWebView keeps the web view in tbcWebView, loads the
 * formatted link and registers TamWebViewActivityJsInterface.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.mc.character.StringUtils;

public class TamWebViewActivity extends BaseWebViewActivity {
	private TextView mTitleTextView;// 标题
	private String referenceTitle;// 标题
	X5WebView tbcWebView;
	private String scanUrl;
	private String home_url;
	private String mImmediatelyFinishedId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Runs before super.onCreate, so referenceTitle and the material ID are set before the
		// base setup runs.
		initData();
		super.onCreate(savedInstanceState);
		if (StringUtils.isNotEmpty(mImmediatelyFinishedId)){
			// EimPopupActUtil.finishedMaterialId is a static field, so the ID outlives this screen
			// and other code can read it. An empty or missing extra leaves any earlier value in
			// place.
			EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		referenceTitle = intent.getStringExtra("web_title");
		mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
	}

	@Override
	protected View initTitleLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.tam_webview, null);
		TextView closeBtn = (TextView) view.findViewById(R.id.close_btn);
		initFinishBtn(closeBtn);
		TextView returnBtn = (TextView) view.findViewById(R.id.app_webview_return_btn);
		initReturnBtn(returnBtn);
		mTitleTextView = (TextView) view.findViewById(R.id.tam_webview_title_tv);
		if (null != mTitleTextView && StringUtils.isNotEmpty(referenceTitle)) {
			mTitleTextView.setText(referenceTitle);
		}
		return view;
	}

	private void initReturnBtn(TextView returnBtn) {
		returnBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// tbcWebView stays null until initWebView runs, so this check covers taps that
				// come before then.
				if (null != tbcWebView && tbcWebView.canGoBack()) {
					tbcWebView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override protected TextView showPageTitle() {
		// Returns null when the intent supplied a title, which initTitleLayout has already set;
		// otherwise it returns the title view.
		return StringUtils.isNotEmpty(referenceTitle) ? null : mTitleTextView;
	}

	@Override
	protected void initWebView(@NonNull X5WebView x5WebView) {
		tbcWebView = x5WebView;
        GlobalH5UrlDefine.setWebViewClient(tbcWebView);
		x5WebView.loadUrl(getUrl());

		//add js
		x5WebView.addJavascriptInterface(new TamWebViewActivityJsInterface(this,tbcWebView), "mobile_android");
	}

	private boolean isHomePage(String url) {
		return null != home_url && home_url.equals(url);
	}

	private String getUrl() {
		Intent intent = getIntent();
		String webUrl = intent.getStringExtra("web_url");
		String enterFrom = intent.getStringExtra("enter_from");
		// home_url keeps the raw web_url from before formatting. isHomePage compares against it
		// and returns false when no web_url was given.
		home_url = webUrl;
		System.out.println("url------------>" + webUrl);
		return LinkUtil.getFormatLink(webUrl, enterFrom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are consumed here: web history is stepped back first, and the screen
		// closes only when no history remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if(tbcWebView.canGoBack()){
				tbcWebView.goBack();
			} else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
