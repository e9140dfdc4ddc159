/*
 * Formats counts as short Chinese magnitude strings and turns a past Date into a relative Chinese
 * phrase such as "3天前". Both helpers are static and keep no state.
 */
package com.elretec.util;

import core.util.CommonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormateTools {

	/**
	 * 保留两位小数
	 */
	private static String formatDouble2(double dts) {

		BigDecimal bDecimal = BigDecimal.valueOf(dts);
		// Rounds away from zero at two decimals and always prints two places, so 1.234 becomes
		// "1.24" and 1.0 becomes "1.00".
		BigDecimal setScale = bDecimal.setScale(2, RoundingMode.UP);
		return setScale.toString();
	}

	/**
	 * 返回按数量级（百、千、万……）格式化的数字
	 */
	public static String getFormateNumber(Object number) {
		int numeral = CommonUtil.null2Int(number);
		// Values up to 100, negatives included, print as plain integers. 101 gives "1.01百", and
		// 1234 gives 1.234, rounded up to "1.24千".
		if (numeral <= 100)
			return "" + numeral;
		if (numeral < 1000) {
			return formatDouble2(numeral / 100.0) + "百";
		}
		if (numeral < 10000) {
			return formatDouble2(numeral / 1000.0) + "千";
		}
		if (numeral < 100000) {
			return formatDouble2(numeral / 10000.0) + "万";
		}
		if (numeral < 1000000) {
			return formatDouble2(numeral / 100000.0) + "十万";
		}
		if (numeral < 10000000) {
			return formatDouble2(numeral / 1000000.0) + "百万";
		}
		if (numeral < 100000000) {
			return formatDouble2(numeral / 10000000.0) + "千万";
		}

		if (numeral < 1000000000) {
			return formatDouble2(numeral / 100000000.0) + "亿";
		}
		return "数字太大了";
	}

	/**
	 * 计算相差时间,转化为中文
	 * 
	 * @param date
	 */
	public static String getFriendlytime(Date date) {
		// 获取当前时间
		Date cur = new Date();
		// 两个时间差
		long count = (cur.getTime() - date.getTime()) / 1000;
		// count holds whole seconds, so a future date or one less than a second old falls back to
		// the locale string. date must not be null, or getTime throws.
		if (count <= 0) {
			return date.toLocaleString();
		}
		// 计算差距时间
		if (count / (60 * 60 * 24 * 365) > 0) {
			return +(count / (60 * 60 * 24 * 365)) + "年前";
		} else if (count / (60 * 60 * 24 * 30) > 0) {
			return +(count / (60 * 60 * 24 * 30)) + "个月前";
		} else if (count / (60 * 60 * 24 * 7) > 0) {
			return +(count / (60 * 60 * 24 * 7)) + "周前";
		} else if (count / (60 * 60 * 24) > 0) {
			return +(count / (60 * 60 * 24)) + "天前";
		} else if (count / (60 * 60) > 0) {
			return +(count / (60 * 60)) + "小时前";
		} else if (count / 60 > 0) {
			return +(count / 60) + "分钟前";
		} else {
			return "刚刚";
		}
	}

	// test
	public static void main(String[] args) throws ParseException {
		// Demo only; what it prints depends on the clock at the time it runs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");

		Date d = sdf.parse("2016-05-09 16:02:35");
		System.out.println(FormateTools.getFriendlytime(d));
	}
}
