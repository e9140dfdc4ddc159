package com.drarorel.android.cajreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class WebViewActivity extends BaseActivity {
	public WebView mWebView;
	private static final String TAG = "WebViewActivity";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.cajreader_webview);

		mWebView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		final Context activity = this;
		mWebView.setWebChromeClient(new WebChromeClient() {
			// WebView reports progress from 0 to 100 while setProgress expects 0 to 10000, hence
			// the factor of 100: for example, 50 becomes 5000, which fills half the bar.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				((Activity) activity).setProgress(progress * 100);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "load " + url);
				// Returning super's result keeps WebView's default handling, so links still load
				// inside this view; the override only logs them.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		if (mWebView != null) {
			String url = getIntent().getStringExtra("Url");
			if (url != null && !url.isEmpty()) {
				if (url.startsWith("http://") || url.startsWith("https://")
						|| url.startsWith("file:/")) {
					mWebView.loadUrl(url);
				} else {
					// Values without a recognised scheme are treated as inline HTML markup.
					String content = url.trim();
					WebSettings settings = mWebView.getSettings();
					settings.setDefaultTextEncodingName("UTF-8");
					mWebView.loadDataWithBaseURL("", content, "text/html",
							"UTF-8", "");
				}
			}
		}

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory");
		super.onDestroy();
	}
}
