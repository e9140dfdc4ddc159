/*
 * Shows a learning road map in an X5 web view. onCreate sets the layout, then wires the close
 * button and loads the map; the close button and the back key both open IndexActivity and finish
 * this screen.
 */
package com.galmetra.android.defaults.activity.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

public class LearningMapActivity extends BaseAppCompatActivity{

	TextView closeBtn;
	X5WebView learningMapWebview;

	/**
	 * @description:
	 * 初始化关闭按钮
	 *
	 */
	private void initCloseBtn(){
		closeBtn = (TextView) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent();
				// The index screen is started explicitly, so leaving here lands on it even if
				// another screen launched this one.
				intent.setClass(LearningMapActivity.this, IndexActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * @description:
	 * 初始化所有组件
	 *
	 */
	private void initComponents(){
		initCloseBtn();
		initWebView();
	}

	/**
	 * @description:
	 * 初始化WebView
	 *
	 */
	private void initWebView(){
		learningMapWebview = (X5WebView) findViewById(R.id.learning_map_webview);
		// The URL comes from the app entry registered under this code, and the web view loads
		// whatever string is returned.
		String modelLink = MobileAppUtil.getModelLink("els_my_road_map");
		System.out.println("modelLink------->" + modelLink);
		learningMapWebview.loadUrl(modelLink);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initComponents, or its findViewById calls would find
		// nothing.
		setContentView(R.layout.learning_map_activity);

		initComponents();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press (ACTION_DOWN) of the back key is handled; returning true consumes it, so
		// the default back handling in super is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK  &&  event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent  intent = new Intent();
			intent.setClass(this, IndexActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
