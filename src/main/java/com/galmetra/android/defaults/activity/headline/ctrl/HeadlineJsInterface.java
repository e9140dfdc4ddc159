/*
 * Bridge object exposed to headline web pages, extending WxPayJsInterface with one
 * JavaScript-callable method that opens a native image viewer. The page passes the clicked image
 * URL and a JSON array of all image URLs. The array becomes the viewer's list, and the clicked
 * URL's index becomes its start position.
 */
package com.galmetra.android.defaults.activity.headline.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.activity.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.activity.wxapi.WxPayJsInterface;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class HeadlineJsInterface extends WxPayJsInterface {

	private Activity mActivity;

	public HeadlineJsInterface(Activity mHeadlineWebViewActivity) {
		super(mHeadlineWebViewActivity);
		mActivity = mHeadlineWebViewActivity;
	}

	@JavascriptInterface
	public void getMicroCourseUrl(String v, String param) {
		ArrayList<String> paramList = new ArrayList<String>();
		try {
			JSONArray vs = new JSONArray(param);
			for (int i = 0; i < vs.length(); i++) {
				paramList.add(vs.getString(i));
			}
		} catch (JSONException e) {
			// Malformed JSON opens nothing: the method returns silently.
			return;
		}

		// indexOf gives -1 when v is absent from the array, and that -1 is passed on unchanged;
		// for v "b" and ["a","b"] the position is 1.
		int position = paramList.indexOf(v);
		Intent intent = new Intent(mActivity, CommonShowImageActivity.class);
		intent.putStringArrayListExtra("url", paramList);
		intent.putExtra("save_img", true);
		intent.putExtra("position", position);
		mActivity.startActivity(intent);
	}
}
