package com.galmetra.android.defaults.activity.headline.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.activity.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.activity.wxapi.WxPayJsInterface;

import java.util.ArrayList;

public class HeadlineJsInterface extends WxPayJsInterface {

	private Activity mActivity;

	public HeadlineJsInterface(Activity mHeadlineWebViewActivity) {
		super(mHeadlineWebViewActivity);
		mActivity = mHeadlineWebViewActivity;
	}

	@JavascriptInterface
	public void getMicroCourseUrl(String v, String param) {
		param = param.substring(1, param.length() - 1);
		String[] vs = param.split(",");
		ArrayList<String> paramList = new ArrayList<String>();
		for (String s : vs) {
			paramList.add(s.substring(1, s.length() - 1));
		}

		int position = paramList.indexOf(v);
		Intent intent = new Intent(mActivity, CommonShowImageActivity.class);
		intent.putStringArrayListExtra("url", paramList);
		intent.putExtra("save_img", true);
		intent.putExtra("position", position);
		mActivity.startActivity(intent);
	}
}
