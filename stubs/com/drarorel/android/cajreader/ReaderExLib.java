/*
 * Stand-in for the Java binding of the native CAJ/PDF reading library (libreaderex, JNI), which no
 * registry serves: the document renderer is not rebuilt. Written from the reader's callers
 * (CAJObject, CAJReaderManager, the download and settings code). No document opens: OpenEx and
 * OpenExPwd give an object with no handle, so the reader reports the open as failed; queries on a
 * zero handle answer empty; the settings calls are kept (SetSysMetrics, SetBaseFontEx, SetKey) so
 * what was set can be read back through GetSysMetrics.
 */
package com.drarorel.android.cajreader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ReaderExLib {
	private static final Map<String, String> sMetrics = new HashMap<String, String>();
	private static final Map<Integer, String> sBaseFonts = new HashMap<Integer, String>();
	private static String sKey;
	private static ReaderMessageObj sCallback;

	public static void Init(String dataDir, String[] fontPath, String tmpDir) {
	}

	public static void Shutdown() {
	}

	public static void SetLogPath(String logFileName, int logLevel) {
	}

	public static void SetSysMetrics(String name, String value) {
		synchronized (sMetrics) {
			sMetrics.put(name, value);
		}
	}

	public static String GetSysMetrics(String name) {
		synchronized (sMetrics) {
			return sMetrics.get(name);
		}
	}

	public static void SetBaseFontEx(String fontName, int lcid) {
		synchronized (sBaseFonts) {
			sBaseFonts.put(lcid, fontName);
		}
	}

	public static void SetKey(String key) {
		sKey = key;
	}

	public static void SetNotifyMessageCallback(ReaderMessageObj callback) {
		sCallback = callback;
	}

	public static void ReleaseNotifyMessageCallback(ReaderMessageObj callback) {
		if (sCallback == callback)
			sCallback = null;
	}

	public static void EnableDrawCache(long memoryCacheSize, long diskCacheSize, String diskCacheDir, int enable,
			long diskCacheMinimum, long diskCacheMax) {
	}

	public static void UnZip(String zipFile, String entryPrefix, String outDir) {
	}

	/** No engine: no fonts of its own. */
	public static FontList GetFontList() {
		return new FontList();
	}

	/** The font's name is its file's name without the extension. */
	public static String GetFontName(String fontFile) {
		if (fontFile == null)
			return null;
		String name = new java.io.File(fontFile).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** No engine to decrypt with: nothing is decoded. */
	public static byte[] DecodeDocInfo(byte[] info, int encrypt, String key, int block) {
		return null;
	}

	public static String CreateRequest(Context context, String fileName, long param) {
		return null;
	}

	public static CAJObject OpenEx(String fileName, boolean inThread) {
		return new CAJObject(fileName, 0, 0);
	}

	public static CAJObject OpenExPwd(String fileName, int cam, int block, String pwd, boolean inThread) {
		return new CAJObject(fileName, 0, 0);
	}

	public static void CloseEx(long fileHandle, int flag) {
	}

	public static void ReleaseErrorObject(long errorHandle) {
	}

	public static int GetErrorCode(long errorHandle) {
		return 0;
	}

	public static byte[] GetDocInfoEx(long fileHandle, int item) {
		return null;
	}

	public static boolean IsFileComplete(long fileHandle) {
		return fileHandle == 0;
	}

	public static long OpenXML(String xmlPath) {
		return 0;
	}

	public static void SetAutoXML(long fileHandle, long xmlHandle) {
	}

	public static int GetPageCount(long fileHandle) {
		return 0;
	}

	public static int[] GetPageSize(long fileHandle, int page) {
		return new int[] { 0, 0 };
	}

	public static int[] GetPageSize1(long xmlHandle, int page) {
		return new int[] { 0, 0 };
	}

	public static byte[] GetCatalogXML(long fileHandle) {
		return null;
	}

	public static byte[] FindAll(long fileHandle, String key, TextFindListener listener) {
		return null;
	}

	public static PageTextObject GetTextInfo(long fileHandle, int page) {
		return null;
	}

	public static SelectTextObject SelectTextEx(long fileHandle, int page, int startX, int startY, int endX, int endY,
			int selMode) {
		return null;
	}

	public static int PreparePage(long fileHandle, int page, boolean inThread) {
		return -1;
	}

	public static int PreparePageImage(long fileHandle, int page, int flag, int width, int height, boolean inThread) {
		return -1;
	}

	public static int PreparePageImage2(long fileHandle, int page, int width, int height, boolean inThread) {
		return -1;
	}

	public static PixmapObject GetPageImage(long fileHandle, int page, int flag, int width, int height) {
		return null;
	}

	public static PixmapObject GetPageImage2(long fileHandle, int page, int width, int height) {
		return null;
	}

	public static PixmapObject DrawPageSlice1(long fileHandle, int page, int width, int height, int sl, int st,
			int cw, int ch, int cx, int cy, int flag, int crop) {
		return null;
	}

	public static PixmapObject DrawPageSlice2(long fileHandle, long xmlHandle, int page, int width, int height,
			int sl, int st, int cw, int ch, int cx, int cy, int flag, int crop) {
		return null;
	}
}
