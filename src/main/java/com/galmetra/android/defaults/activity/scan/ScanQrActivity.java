/*
 * Shows a web page with a native scan button; either that button or page script, through the
 * object registered under JSOBJECTNAME, opens CaptureActivity for a result. A successful scan's
 * "result" extra is toasted and passed back to the page by calling its checkData function through
 * a javascript: URL. A bar tracks page loading, and the back key steps through web history before
 * finishing.
 */
package com.galmetra.android.defaults.activity.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.base.mvp.BaseActivity;
import com.galmetra.android.defaults.activity.base.mvp.MvpMarker;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import zxing.com.zxing.activity.CaptureActivity;

public class ScanQrActivity extends BaseActivity implements MvpMarker, OnClickListener {
	private static final String	TAG	            = "ScanQrActivity";

	private ScanQrPresenter		mPresenter	    = null;

	private TbcDrawableTextView	mDtvBack;
	private TextView			mTvTitle;
	private ProgressBar			mPbLoad;
	private WebView				mWvContent;
	private Button				mBtnScan;

	private String				mUrl            = "";

	/**
	 * Both launch paths use this code so onActivityResult handles either one.
	 */
	private static final int	SCAN_REQUEST_CODE	= 0x101;
	/**
	 * Page script reaches WebViewMethod under this name, for example mobile_android.jump2Scan().
	 */
	public static final String	JSOBJECTNAME	= "mobile_android";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_qr);
		initData();
		initViews();
	}

	private void initData() {

	}

	private void initViews() {
		mDtvBack = (TbcDrawableTextView) findViewById(R.id.dtv_back);
		mDtvBack.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mPbLoad = (ProgressBar) findViewById(R.id.pb_load);
		mWvContent = (WebView) findViewById(R.id.wv_content);
		// Set before initWebView calls loadUrl, so the bar follows the first load.
		mWvContent.setWebChromeClient(mWebViewClient);
		initWebView();
		mBtnScan = (Button) findViewById(R.id.btn_scan);
		mBtnScan.setOnClickListener(this);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		WebSettings webSetting = mWvContent.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setDomStorageEnabled(true);
		// Registered before loadUrl so the page's scripts can find the object when they run.
		mWvContent.addJavascriptInterface(new WebViewMethod(), JSOBJECTNAME);
		mWvContent.loadUrl(mUrl);
	}

	public void jump2Scan() {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivityForResult(intent, SCAN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Cancelled scans and other request codes are ignored.
		if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				String content = data.getExtras().getString("result");
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
				// String.valueOf turns a missing result into the text "null", so escaping never
				// sees null; a scan of it's becomes checkData('it\'s').
				mWvContent.loadUrl("javascript:checkData('" + escapeJsString(String.valueOf(content)) + "')");
			}
		}
	}

	/** Escapes a value for use inside a single-quoted JavaScript string in a javascript: URL. */
	private static String escapeJsString(String value) {
		// Backslashes are doubled first so the backslashes added by later steps stay single; %
		// becomes \x25 because javascript: URLs are percent-decoded before they run; the line
		// breaks and U+2028/U+2029 would otherwise end the string literal.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("%", "\\x25")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}

	private class WebViewMethod {

		@JavascriptInterface
		public void jump2Scan() {
			Intent intent = new Intent();
			intent.setClass(ScanQrActivity.this, CaptureActivity.class);
			startActivityForResult(intent, SCAN_REQUEST_CODE);
		}
	}

	private WebChromeClient	mWebViewClient	= new WebChromeClient() {

												@Override
												public void onProgressChanged(WebView view, int newProgress) {
													mPbLoad.setProgress(newProgress);
													// Once hidden, nothing here shows the bar again for
													// later loads.
													if (newProgress == 100) {
														mPbLoad.setVisibility(View.GONE);
													}
													super.onProgressChanged(view, newProgress);
												}

											};

	/** Back goes back in the web view history first, otherwise finishes the activity. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true after stepping back in history; otherwise it finishes and still passes the
		// key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWvContent.canGoBack()) {
				mWvContent.goBack();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (mPresenter != null) {
			mPresenter.destory();
			mPresenter = null;
		}
		// Releases the web view's resources along with the activity.
		if (mWvContent != null) {
			mWvContent.destroy();
		}
		// progressBar is inherited and separate from mPbLoad.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Chooses the action by the clicked view's id.
		switch (view.getId()) {
			case R.id.dtv_back:
				finish();
				break;
			case R.id.btn_scan:
				jump2Scan();
				break;
			default:
				break;
		}
	}
}
