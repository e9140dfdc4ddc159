/*
 * Parses home-page JSON replies made of result, count and data into result beans, turning each
 * element of the data array into a bean through GsonUtils.parse2Class. Missing keys leave the bean
 * fields at their defaults.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.base.CommonResultBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParseHomeUtil {

	public static CommonResultBean parse2ResultBean(String jsonString, Class bean) {
		CommonResultBean resultBean = new CommonResultBean();
		try {
			JSONObject object = new JSONObject(jsonString);
			if (object.has("result"))
				resultBean.result = object.getBoolean("result");
			if (object.has("count"))
				resultBean.count = object.getInt("count");
			if (object.has("data")) {
				JSONArray array = object.getJSONArray("data");
				// dataList is created only for a non-empty array, so an empty data array leaves it
				// unset.
				if (array.length() > 0)
					resultBean.dataList = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					// Each element is converted to the class passed in as bean.
					Object tempBean = GsonUtils.parse2Class(obj, bean);
					resultBean.dataList.add(tempBean);
				}
			}

		} catch (Exception e) {
			// Any failure returns the partly filled bean with result false rather than null.
			resultBean.result = false;
			LogSuperUtil.i("themerecommand", "e=" + e);
		}
		return resultBean;
	}

	public static ThemeRecommendResultBean parseThemeRecoBean(String jsonString) {
		ThemeRecommendResultBean resultBean = new ThemeRecommendResultBean();
		try {
			JSONObject object = new JSONObject(jsonString);
			if (object.has("result"))
				resultBean.result = object.getString("result");
			if (object.has("count"))
				resultBean.count = object.getInt("count");
			if (object.has("data")) {
				JSONArray array = object.getJSONArray("data");
				if (array.length() > 0)
					resultBean.data = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ThemeRecommendBean bean = GsonUtils.parse2Class(obj, ThemeRecommendBean.class);
					resultBean.data.add(bean);
				}
			}

		} catch (Exception e) {
			// Unlike parse2ResultBean, any failure discards the bean and returns null.
			resultBean = null;
			LogSuperUtil.i("themerecommand", "e=" + e);
		}
		return resultBean;
	}

}
