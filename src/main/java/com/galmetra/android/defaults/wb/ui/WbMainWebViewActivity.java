/*
 * Shows one web page in a screen built on BaseWebViewActivity, taking the title, URL and header
 * visibility from the intent. initData runs before super.onCreate, so these fields are set before
 * any setup that the base onCreate triggers. The header's return button steps back through web
 * history or closes the screen, and the title view shows the intent title if one was given, or
 * else is handed to the base class through showPageTitle. The web view is kept in a field so the
 * return button and onDestroy can use it.
 */
package com.galmetra.android.defaults.wb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;

public class WbMainWebViewActivity extends BaseWebViewActivity {
	
	private String title;
	private String url;
	/**
	 * Defaults to true, and the intent lookup also defaults to true, so the header is hidden only
	 * when show_native_head is explicitly false.
	 */
	private boolean isShowNativeHead = true;
	X5WebView mWebView;
	TextView mTextView;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// 初始化基础数据
		initData();
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected View initTitleLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
		RelativeLayout headTitle = (RelativeLayout) view.findViewById(R.id.app_webview_title_layout);
		headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
		//关闭按钮，将原生按钮赋值到Base中，进行基类关闭页面时间处理
		TextView closeBtn = (TextView) view.findViewById(R.id.close_btn);
		initFinishBtn(closeBtn);
		//返回按钮
		TextView returnBtn = (TextView) view.findViewById(R.id.app_webview_return_btn);
		initReturnBtn(returnBtn);
		//标题
		mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
		if (mTextView != null && StringUtils.isNotEmpty(title)) {
			mTextView.setText(title);
		}
		return view;
	}
	
	private void initReturnBtn(TextView returnBtn) {
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// mWebView stays null until initWebView runs; until then, and at the first page,
				// return simply finishes.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		
	}
	
	@Override
	protected TextView showPageTitle() {
		//如果有初始化标题，那么就显示该标题，否则显示H5页面的标题
		return StringUtils.isNotEmpty(title) ? null : mTextView;
	}
	
	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		mWebView = webView;
		// The client is set before loadUrl so that the first load already goes through it.
		GlobalH5UrlDefine.setWebViewClient(mWebView);
		System.out.println("webview.url------->" + url);
		webView.loadUrl(url);
	}
	
	private void initData() {
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
		
	}
	
	@Override
	protected void onDestroy() {
		// Null when initWebView never ran; child views are removed before the web view is
		// destroyed.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
