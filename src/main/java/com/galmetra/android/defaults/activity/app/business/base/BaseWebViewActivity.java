/*
 * Sets up the shared web screen: onCreate inflates one layout, inserts the subclass's title bar,
 * opens a blocking progress dialog next to a thin progress bar, then hands the X5 view to
 * initWebView for settings and loading. An inner chrome client drives both indicators, closing
 * them at 100 percent, and copies each page title into showPageTitle's view. onDestroy removes the
 * window's views, destroys the web view and closes the dialog if it is still open.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Base for web screens without a presenter: a title bar from initTitleLayout above one X5 web
 * view. The page's title is shown in the TextView that showPageTitle returns (none when null).
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

	/** 页面标题（Intent的"title"） */
	protected String webView_title;

	/** 标题栏和网页所在的布局，全屏播放视频时隐藏 */
	protected LinearLayout tbcWebViewLinearLayout;

	/** 全屏播放视频的容器 */
	protected FrameLayout mFlVideoContainer;

	/** 页面加载中的提示，加载完成时关闭 */
	protected TbcProgressBar progressBar;

	private X5WebView mX5WebView;

	/**
	 * Thin bar in the layout, separate from the progressBar dialog; both end when progress hits
	 * 100.
	 */
	private ProgressBar mProgressBar;

	private class ProgressBarWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// A load that never reaches 100 leaves the dialog showing until onDestroy.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Runs for every title the page reports, so the bar follows navigation inside the web
			// view.
			TextView titleView = showPageTitle();
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView_title = getIntent().getStringExtra("title");
		// Calling super.setContentView sets the fixed base layout even if a subclass overrides
		// setContentView.
		super.setContentView(R.layout.base_tbc_webview);
		tbcWebViewLinearLayout = (LinearLayout) findViewById(R.id.base_tbc_webview_ll);
		// Index 0 makes the title bar the first child of the layout.
		tbcWebViewLinearLayout.addView(initTitleLayout(), 0);
		mFlVideoContainer = (FrameLayout) findViewById(R.id.base_tbc_webview_video_container);
		// Opened before anything loads; the chrome client closes it at 100 percent.
		progressBar = new TbcProgressBar.Builder().createOn(this).build();
		progressBar.show();
		mX5WebView = (X5WebView) findViewById(R.id.base_tbc_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.base_tbc_webview_progressbar);
		// Set before initWebView, so a subclass installing its own chrome client there replaces
		// this one and loses the progress and title handling.
		mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
		initWebView(mX5WebView);
	}

	protected abstract View initTitleLayout();

	protected abstract void initWebView(@NonNull X5WebView webView);

	protected abstract TextView showPageTitle();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		if (mX5WebView != null) {
			mX5WebView.destroy();
		}
		// A dialog still showing when its activity goes away is reported as a leaked window.
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}
}
