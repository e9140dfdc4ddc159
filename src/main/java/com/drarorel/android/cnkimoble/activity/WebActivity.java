/*
 * Loads the address from the "url" extra in a WebView built in code, with a thin horizontal
 * progress bar laid over its top edge. The page client keeps link navigation inside this view and
 * shows the bar again on each page start. The chrome client moves the bar to each new progress
 * value and starts a dismiss animation once loading reaches 100.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

public class WebActivity extends BaseActivity {

	private ProgressBar mPb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPb = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		mPb.setProgress(0);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The height is in pixels, so the bar is 5 px tall whatever the screen density.
		layoutParams.height = 5;

		WebView webView = new WebView(this);
		// Added as a child of the WebView, so the bar sits over the page instead of beside it in a
		// separate layout.
		webView.addView(mPb, layoutParams);
		setContentView(webView);

		WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(true);// 支持缩放

		// 设置自适应屏幕，两者合用
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webSettings.setDomStorageEnabled(true);
		webSettings.setSavePassword(true);

		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);

		// enable navigator.geolocation
		webSettings.setGeolocationEnabled(true);

		// enable Web Storage: localStorage, sessionStorage
		webSettings.setDomStorageEnabled(true);

		webView.requestFocus();

		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				MyLog.v("html", "finished url = " + url);
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MyLog.v("html", "started url = " + url);
				// Makes the bar visible and opaque again for every new page, whatever state an
				// earlier load's dismiss animation left it in.
				mPb.setVisibility(View.VISIBLE);
				mPb.setAlpha(1);
			}

			// Loads every link in this same view and returns true, so the system does not hand the
			// link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLog.v("html", "override url = " + url);
				view.loadUrl(url);
				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Read before setProgress so the animation runs from the old value to the new one,
				// for example from 30 to 60.
				int currentProgress = mPb.getProgress();
				mPb.setProgress(newProgress);
				MyLog.v(TAG, newProgress);
				if (newProgress >= 100) {
					CommonUtils.startDismissAnimation(mPb, mPb.getProgress());
				} else {
					CommonUtils.startProgressAnimation(mPb, currentProgress,
							newProgress);
				}
			}
		});

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		webView.loadUrl(url);
	}
}
