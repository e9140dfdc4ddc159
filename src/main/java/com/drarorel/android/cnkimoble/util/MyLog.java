/*
 * Wraps a shared CnkiPrint instance behind static methods, so every log call is gated by a single
 * flag. Each method forwards its arguments unchanged to the same-named CnkiPrint method only while
 * canlog is true, and does nothing otherwise.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimobile.aop.Log2;
import com.drarorel.android.cnkimoble.log.CnkiPrint;

/**
 * @ClassName: MyLog 日志类,用于控制程序日志是否输出
 */
public final class MyLog {

	/**
	 * Private and false by default; no shown method assigns it, so every wrapper below is a no-op
	 * while it stays false.
	 */
	private static boolean canlog;
	/**
	 * Public and created once with MyLog.class, so outside code can reach the printer directly and
	 * skip the canlog check.
	 */
	public static CnkiPrint mPrint = new CnkiPrint(MyLog.class);

	@Log2
	public static void v(String tag, String msg) {
		if (canlog)
			mPrint.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (canlog)
			mPrint.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (canlog)
			mPrint.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (canlog)
			mPrint.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (canlog)
			mPrint.e(tag, msg);
	}

	/**
	 * The throwable is passed through with the message, so its stack trace reaches the printer.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (canlog)
			mPrint.e(tag, msg,tr);
	}

	public static void json(String tag, String msg) {
		if (canlog)
			mPrint.json(tag, msg);

	}

	public static void json(String tag, String headString, String msg) {
		if (canlog)
			mPrint.json(tag,headString, msg);

	}

	public static void xml(String tag, String msg) {
		if (canlog)
			mPrint.xml(tag, msg);

	}

	/**
	 * A call with a String argument binds to the String overloads above; any other object type
	 * lands in these Object overloads.
	 */
	public static void v(String tag, Object msg) {
		if (canlog)
			mPrint.v(tag, msg);

	}

	public static void d(String tag, Object msg) {
		if (canlog)
			mPrint.d(tag, msg);
	}

	public static void i(String tag, Object msg) {
		if (canlog)
			mPrint.i(tag, msg);
	}

	public static void w(String tag, Object msg) {
		if (canlog)
			mPrint.w(tag, msg);

	}

	public static void e(String tag, Object msg) {
		if (canlog)
			mPrint.e(tag, msg);

	}

	public static void wtf(String tag, String msg) {
		if (canlog)
			mPrint.wtf(tag, msg);

	}
}
