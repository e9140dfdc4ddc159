/*
 * Sends one POST request and returns the whole response body as bytes. The connect timeout and the
 * read timeout are both fixed at 15 seconds. Any failure collapses into an empty array, so callers
 * check the length instead of catching exceptions. The connection is disconnected on every path.
 */
package com.galmetra.android.defaults.activity.wxapi.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信支付的 HTTP 请求
 */
public class Util {

	/**
	 * POST 内容（ISO8859-1 字节）到 url，返回应答字节；失败时返回空数组
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			OutputStream out = conn.getOutputStream();
			// ISO8859-1 writes one byte per char, so entity is expected to hold only chars up to
			// U+00FF.
			out.write(entity.getBytes("ISO8859-1"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
