/*
 * Collects small static helpers used across the app: parsing, formatting and comparing time
 * strings, lowercase hex digests, a page-cache key, a little-endian integer read, heap headroom,
 * network and service checks, the device id and hiding the soft keyboard. The time helpers all go
 * through FormatParse, so each accepts the same two patterns. The digest helpers all go through
 * digest, so each turns null into an empty input. The class holds no state; each call works only
 * on its arguments.
 */
package com.drarorel.android.component;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：时间串（yyyy-MM-dd HH:mm:ss）的解析与比较、摘要、网络状态等
 */
public class GeneralUtil {

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new formatter is built on each call because SimpleDateFormat keeps mutable state and must
	 * not be shared between threads; Locale.US keeps the digits and separators ASCII.
	 */
	private static SimpleDateFormat timeFormat() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US);
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTodayString() {
		// Formats the current instant in the device's default time zone.
		return timeFormat().format(new Date());
	}

	/**
	 * 解析时间串；不是 yyyy-MM-dd HH:mm:ss 时再按 yyyy-MM-dd 解析，都不是则返回 null
	 */
	public static Date FormatParse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// Parsing starts at the beginning of the trimmed string, so "2020-01-02" fails here
			// for lack of a time part and falls through to the date-only pattern, which gives
			// midnight of that day.
			return timeFormat().parse(time.trim());
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time.trim());
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	/**
	 * 时间串转为毫秒数；无法解析时抛出 IllegalArgumentException
	 */
	public static long TimeStringToLong(String time) {
		Date date = FormatParse(time);
		if (date == null) {
			throw new IllegalArgumentException("bad time: " + time);
		}
		return date.getTime();
	}

	/**
	 * first 减去 second 的毫秒数；任一无法解析时返回 0
	 */
	public static long TimeInterval(String first, String second) {
		// Both strings go through FormatParse, so a date-only value counts as midnight.
		Date d1 = FormatParse(first);
		Date d2 = FormatParse(second);
		if (d1 == null || d2 == null) {
			return 0L;
		}
		// A later first gives a positive result: "2020-01-02 00:00:00" against "2020-01-01" gives
		// 86400000 when no clock change falls between them. Equal times also give 0, the same as
		// unparseable input.
		return d1.getTime() - d2.getTime();
	}

	/**
	 * Returns 0 for null, blank, non-numeric or out-of-int-range text; " 42 " gives 42 because of
	 * the trim.
	 */
	public static Integer ParseInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String SHA1(String text) {
		return digest("SHA-1", text);
	}

	public static String CalcMd5(String text) {
		return digest("MD5", text);
	}

	/**
	 * Turns null into an empty input and turns any failure, such as an unknown algorithm name,
	 * into an empty string. Output is lowercase hex with two digits per byte: 32 characters for
	 * MD5 and 40 for SHA-1.
	 */
	private static String digest(String algorithm, String text) {
		if (text == null) {
			text = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes a negative byte such as -1 print as "ff", always two
				// digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 页面缓存的键：文件、页码与缩放比例的 MD5
	 */
	public static String getHashKey(String path, int page, int scale) {
		// For path "a.pdf", page 3 and scale 2 the digested text is "a.pdf_3_2", so changing any
		// of the three gives a different key.
		return CalcMd5(path + "_" + page + "_" + scale);
	}

	/**
	 * 小端序的 4 字节整数
	 */
	public static int byte2int(byte[] b, int offset) {
		// Reads four bytes from offset, least significant first: bytes 01 02 00 00 give 0x0201 =
		// 513. The array needs at least offset + 4 bytes.
		return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8) | ((b[offset + 2] & 0xff) << 16)
				| ((b[offset + 3] & 0xff) << 24);
	}

	/**
	 * 本进程还可使用的内存（字节）
	 */
	public static long getAvailMem() {
		Runtime rt = Runtime.getRuntime();
		// The heap the VM may still grow into: the maximum heap minus what is in use now (total
		// minus free).
		return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean IsWifiConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when the active network is connected and is of the Wi-Fi type; mobile data
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Unlike the network checks, context is not checked for null here. The name is compared
	 * exactly, so it must be the service's fully qualified class name.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设备序列号：取 ANDROID_ID
	 */
	public static String GetSerialNumber(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null; an absent id becomes an empty string.
		return id == null ? "" : id;
	}

	public static void CloseSoftInput(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The view only supplies a window token; flags 0 hides the keyboard however it was
			// shown.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
