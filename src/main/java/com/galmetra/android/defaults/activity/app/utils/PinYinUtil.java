/*
 * Reduces a name to its pinyin initials through the jpinyin library.
 */
package com.galmetra.android.defaults.activity.app.utils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 拼音工具类
 */
public class PinYinUtil {

	/**
	 * 每个汉字拼音的首字母（非汉字原样保留），如"张三"得"zs"
	 */
	public static String getFirstSpell(String name) {
		try {
			return PinyinHelper.getShortPinyin(name);
		} catch (PinyinException e) {
			// If conversion fails, the original name is returned in place of an exception.
			return name;
		}
	}
}
