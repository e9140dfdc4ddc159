package com.drarorel.android.cajreader.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end, as bytes or as UTF-8 text; the stream is closed afterwards.
 */
public class StreamUtility {

	public static byte[] readAsBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	public static String readAsString(InputStream in) throws IOException {
		return new String(readAsBytes(in), "UTF-8");
	}
}
