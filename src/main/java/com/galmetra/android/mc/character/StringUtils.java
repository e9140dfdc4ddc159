/*
 * Null-tolerant string checks and helpers. isEmpty and isBlank treat null as empty, and each
 * not-variant is a plain negation.
 */
package com.galmetra.android.mc.character;

import java.util.Collection;
import java.util.Iterator;

/**
 * @Description: 字符串工具类
 */
public class StringUtils {

	/**
	 * @Description: 字符串是否为null或""
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * @Description: 字符串是否为null、""或只含空白字符
	 */
	public static boolean isBlank(CharSequence str) {
		if (isEmpty(str)) {
			return true;
		}
		// Character.isWhitespace decides, so tabs and newlines count as blank but the no-break
		// space U+00A0 does not.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	/**
	 * @Description: 去掉末尾的分隔符（如"a,b,"得"a,b"），末尾不是分隔符时原样返回
	 */
	public static String cutLastSubContent(String content, String sub) {
		// Only one trailing separator is removed: "a,b,," with "," becomes "a,b,". Null or empty
		// input comes back as given.
		if (isEmpty(content) || isEmpty(sub) || !content.endsWith(sub)) {
			return content;
		}
		return content.substring(0, content.length() - sub.length());
	}

	/**
	 * @Description: 用分隔符连接集合元素
	 */
	public static String join(Collection<?> collection, String separator) {
		if (collection == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		Iterator<?> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			// A null element becomes an empty string, so [a, null, b] with "," gives "a,,b". A
			// null separator joins with nothing.
			builder.append(item == null ? "" : item);
			if (iterator.hasNext() && separator != null) {
				builder.append(separator);
			}
		}
		return builder.toString();
	}
}
