/*
 * Builds and reads the XML bodies of WeChat Pay requests. genNonceStr makes a random string,
 * getSign signs a parameter map, toXml writes the map as flat child elements of one xml root, and
 * decodeXml reads such a reply back into a map. Both getSign and toXml walk the keys in sorted
 * order through a TreeMap. getSign skips any existing sign entry, so the signature can be computed
 * from the same map it is then added to before toXml.
 */
package com.galmetra.android.defaults.activity.wxapi.util;

import com.galmetra.android.defaults.activity.wxapi.constants.Constants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付：随机串、签名（参数按名排序，key=API_KEY，MD5 大写）、XML 的拼装和解析
 */
public class WxPayUtil {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String genNonceStr() {
		StringBuilder sb = new StringBuilder();
		// Each of the 32 chars is drawn uniformly from the 36 lowercase letters and digits.
		for (int i = 0; i < 32; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 空值和 sign 本身不参与签名
	 */
	public static String getSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders keys by String.compareTo. For example, {b=2, sign=X, a=1, c=""} yields
		// "a=1&b=2&" here, before the key part is appended: the null or empty values and the sign
		// entry are dropped.
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			if (entry.getValue() == null || entry.getValue().length() == 0 || "sign".equals(entry.getKey())) {
				continue;
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(Constants.API_KEY);
		// md5 returns lowercase hex; upper-casing gives the 32-char uppercase signature.
		return md5(sb.toString()).toUpperCase();
	}

	public static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			sb.append('<').append(entry.getKey()).append('>');
			// Values are escaped, but keys are written as given, so they must already be valid
			// element names.
			sb.append(entry.getValue() == null ? "" : escapeXml(entry.getValue()));
			sb.append("</").append(entry.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	/**
	 * Only &, < and > are replaced; quotes pass through because they matter only inside
	 * attributes, and no attributes are written.
	 */
	private static String escapeXml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 解析 &lt;xml&gt; 下一层的各项；解析不了时返回 null
	 */
	public static Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<>();
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// The root element is skipped. For every other start tag, nextText reads its text
				// and moves to the end tag, so an element that itself contains elements makes the
				// whole parse fail and return null. A repeated tag keeps its last value.
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					xml.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
			return xml;
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so %02x always gives two hex digits;
				// for example -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
