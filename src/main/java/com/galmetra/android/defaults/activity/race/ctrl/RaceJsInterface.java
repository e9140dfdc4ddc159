/*
 * Extends the WxPayJsInterface bridge with a script-callable method that closes the hosting
 * activity.
 */
package com.galmetra.android.defaults.activity.race.ctrl;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.activity.wxapi.WxPayJsInterface;

public class RaceJsInterface extends WxPayJsInterface {

	private Activity mActivity;

	public RaceJsInterface(Activity activity) {
		super(activity);
		this.mActivity = activity;
	}

	/**
	 * Page script calls this on a WebView background thread.
	 */
	@JavascriptInterface
	public void goToHomePage(){
		mActivity.finish();
	}
}
