/*
 * Parses a scanned URL-style string: getUrlParams takes the text after the first '?' (through
 * getUrlParamStr) and splits it into key/value pairs, while getUrlProtocol returns the text before
 * the first ':'.
 */
package com.galmetra.android.defaults.activity.qrc.util;

import com.galmetra.android.mc.character.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class QrcDecodeUrlUtil {

	/**
	 * 根据url 获取param的字符串
	 * @param url
	 * @return
	 */
	private static String getUrlParamStr(String url){
		if(StringUtils.isNotBlank(url)){
			String[] str = url.trim().split("[?]", 2);
			if(str != null && str.length > 1){
				return str[1];
			}
		}
		return null;
	}

	/**
	 * 根据url 获取其中的参数列表
	 * @param url
	 * @return
	 */
	public static Map<String,String> getUrlParams(String url){
		String urlParamStr = getUrlParamStr(url);
		if(StringUtils.isBlank(urlParamStr)){
			return null;
		}
		String[] paramArray = urlParamStr.split("[&]");
		if(paramArray == null || paramArray.length <= 0){
			return null;
		}
		// The capacity keeps the pairs below HashMap's 0.75 load factor; for example, 3 pairs give
		// ceil(4.29) = 5.
		Map<String,String> urlParamMap = new HashMap<String, String>((int) Math.ceil(paramArray.length/0.7));
		for (String tmpString: paramArray) {
			String[] subParamArray = tmpString.split("[=]", 2);
			if(subParamArray != null && subParamArray.length > 1){
				urlParamMap.put(subParamArray[0], subParamArray[1]);
			}else{
				// A pair without '=' maps to an empty value, and a repeated key keeps its last
				// value.
				urlParamMap.put(subParamArray[0], "");
			}
		}
		return urlParamMap;
	}

	public static String getUrlProtocol(String url){
		String[] splitStrings = url.split(":");
		if(splitStrings != null && splitStrings.length > 0){
			return splitStrings[0];
		}
		return null;
	}
}
