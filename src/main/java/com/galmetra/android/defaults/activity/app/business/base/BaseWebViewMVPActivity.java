/*
 * Abstract base for activities that show a page in an X5WebView under a subclass-supplied title
 * view, with a presenter behind it. onCreate inflates the shared layout and inserts the title view
 * at index 0 of the linear container. It then sets a chrome client that drives an inline load bar
 * and swaps the web view out for custom views. Only after that does it let the subclass configure
 * the web view and ask it for the presenter. A separate dialog held in progressBar serves
 * showProgress and hideProgress. onDestroy clears the window, destroys the web view, detaches the
 * presenter and dismisses the dialog.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public abstract class BaseWebViewMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements
		BaseMVPView {
	
	/**
	 * Set from initPresenter at the end of onCreate, so it is null during initTitleLayout and
	 * initWebView.
	 */
	protected P mPresenter;
	
	/**
	 * A new dialog is created on each showProgress call; it stays null until the first call.
	 */
	protected TbcProgressBar progressBar;
	
	private X5WebView mX5WebView;
	
	/**
	 * Inline bar for page-load percent; onProgressChanged only ever sets it GONE, never back to
	 * VISIBLE.
	 */
	private ProgressBar mProgressBar;
	
	private LinearLayout tbcWebViewLinearLayout;
	
	/**
	 * Keeps the removed web view, the custom view and its callback between show and hide so
	 * onHideCustomView can undo the swap.
	 */
	private class ProgressBarWebChromeClient extends WebChromeClient {
		
		View myNormalView;
		
		View myVideoView;
		
		IX5WebChromeClient.CustomViewCallback callback;
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// Once a load reaches 100 the bar is hidden; later loads still update its value but
			// stay invisible.
			if(newProgress == 100){
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// The custom view takes the web view's slot in the same parent, so it appears where
			// the page was laid out.
			FrameLayout normalView = (FrameLayout) findViewById(R.id.base_tbc_webview);  
	        ViewGroup viewGroup = (ViewGroup) normalView.getParent();  
	        viewGroup.removeView(normalView);  
	        viewGroup.addView(view);  
	        this.myVideoView = view;  
	        this.myNormalView = normalView;
	        this.callback = callback;
		}
		
		@Override
		public void onHideCustomView() {
			// The engine is notified first, and the callback is then cleared so a repeated hide
			// call does not report twice.
			if(null != callback) {
                callback.onCustomViewHidden();  
                this.callback = null;  
            }  
  
            // Puts the saved web view back into the custom view's current parent; this is skipped
            // when no custom view is showing.
            if(null != myVideoView) {  
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();  
                viewGroup.removeView(myVideoView);  
                viewGroup.addView(myNormalView);  
                this.myVideoView = null;
            }  
		}
	}

	@Override
	public void hideProgress() {
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout is set through super directly, and the title view goes in at index 0,
		// ahead of the container's own children.
		super.setContentView(R.layout.base_tbc_webview);
		tbcWebViewLinearLayout = (LinearLayout) findViewById(R.id.base_tbc_webview_ll);
		tbcWebViewLinearLayout.addView(initTitleLayout(), 0);
		mX5WebView = (X5WebView) findViewById(R.id.base_tbc_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.base_tbc_webview_progressbar);
		mX5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
		// Runs after the chrome client is set, so a subclass that sets its own client replaces the
		// progress and custom-view handling.
		initWebView(mX5WebView);
		P presenter = initPresenter();
		mPresenter = presenter;
	}

	protected abstract View initTitleLayout();

	protected abstract void initWebView(@NonNull X5WebView webView);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		if(mX5WebView != null){
			mX5WebView.destroy();
		}

		if (mPresenter != null) {
			mPresenter.detachView();
		}

		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		ActivityUtils.showShortToast(this, errorInfo.getCause());
	}

	@Override
	public void showProgress() {
		// Dismisses any dialog still showing first, so repeated calls replace the old dialog
		// instead of stacking a second one.
		hideProgress();
		progressBar = new TbcProgressBar.Builder().createOn(this).build();
		progressBar.show();
	}

	protected abstract P initPresenter();

}
