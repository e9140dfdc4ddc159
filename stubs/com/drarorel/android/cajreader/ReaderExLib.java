/*
 * Stand-in for the Java binding of the native CAJ/PDF reading library (libreaderex, JNI), which no
 * registry serves: the document renderer is not rebuilt. Written from the reader's callers
 * (CAJObject, CAJReaderManager, the download and settings code). A local file that exists opens as a
 * document of a few blank pages (PAGES pages of A4 size, in 1/7200 inch): it gets a handle, its page
 * count and sizes, a blank white image for each page and empty page text, so the reader's own
 * reading code runs over it; only the text search (FindAll) reads the file: its bytes as UTF-8 text,
 * the pages split at form feeds, laid out in plain lines. A URL (http) is fetched into the data
 * directory given to Init (a file named after the address) and that file opens as a local one does;
 * as the engine answers an open before the download ends, the document reports its download
 * running until the reader first asks how much of it was read (GetDocInfoEx 11, its periodic
 * progress check), which finds it whole. An address that can't be fetched, or a file that is not
 * there, gives an object with no handle, so the reader reports the open as failed; queries on a
 * zero handle answer empty; the settings calls are kept (SetSysMetrics, SetBaseFontEx, SetKey) so
 * what was set can be read back through GetSysMetrics.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReaderExLib {
	private static final Map<String, String> sMetrics = new HashMap<String, String>();
	private static final Map<Integer, String> sBaseFonts = new HashMap<Integer, String>();
	private static String sKey;
	private static ReaderMessageObj sCallback;

	/** The pages of each document the stand-in opens, and their size (A4, in 1/7200 inch). */
	static final int PAGES = 3;
	static final int PAGE_WIDTH = 59528;
	static final int PAGE_HEIGHT = 84188;
	/** The open documents: handle to file. */
	private static final Map<Long, File> sDocs = new HashMap<Long, File>();
	private static long sNextHandle = 1;

	private static synchronized File doc(long fileHandle) {
		return sDocs.get(fileHandle);
	}

	private static CAJObject openFile(String fileName) {
		File file = fileName.contains("://") ? fetch(fileName) : new File(fileName);
		if (file == null || !file.isFile())
			return new CAJObject(fileName, 0, 0);
		long handle;
		synchronized (ReaderExLib.class) {
			handle = sNextHandle++;
			sDocs.put(handle, file);
			if (fileName.contains("://"))
				sDownloading.add(handle);
		}
		return new CAJObject(fileName, handle, 0);
	}

	/** The fetched documents whose download the reader has not yet seen end. */
	private static final Set<Long> sDownloading = new HashSet<Long>();

	/** The data directory given to Init, where fetched documents are kept. */
	private static String sDataDir;

	/** The document at the address, fetched into the data directory; null when it can't be had. */
	private static File fetch(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			byte[] md5 = MessageDigest.getInstance("MD5").digest(address.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder("download-");
			for (byte b : md5)
				name.append(String.format("%02x", b));
			File file = new File(sDataDir != null ? sDataDir : System.getProperty("java.io.tmpdir"), name.toString());
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return file;
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	private static boolean isPage(long fileHandle, int page) {
		return doc(fileHandle) != null && page >= 1 && page <= PAGES;
	}

	private static PixmapObject blankPage(long fileHandle, int page, int width, int height) {
		if (!isPage(fileHandle, page) || width <= 0 || height <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return new PixmapObject(bitmap, fileHandle + ":" + page + ":" + width + "x" + height);
	}

	private static byte[] int2byte(long value) {
		int v = (int) value;
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	public static void Init(String dataDir, String[] fontPath, String tmpDir) {
		sDataDir = dataDir;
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
		return openFile(fileName);
	}

	/** No engine to decrypt with: an encrypted file opens only as the blank pages of a plain one. */
	public static CAJObject OpenExPwd(String fileName, int cam, int block, String pwd, boolean inThread) {
		return openFile(fileName);
	}

	public static synchronized void CloseEx(long fileHandle, int flag) {
		sDocs.remove(fileHandle);
		sDownloading.remove(fileHandle);
	}

	public static void ReleaseErrorObject(long errorHandle) {
	}

	public static int GetErrorCode(long errorHandle) {
		return 0;
	}

	/** 10 the file's size, 11 the size read so far (the whole local file), 13 its path. */
	public static byte[] GetDocInfoEx(long fileHandle, int item) {
		File file = doc(fileHandle);
		if (file == null)
			return null;
		if (item == 11) {
			synchronized (ReaderExLib.class) {
				sDownloading.remove(fileHandle);
			}
		}
		if (item == 10 || item == 11)
			return int2byte(file.length());
		if (item == 13) {
			try {
				return file.getPath().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return null;
	}

	/** A local file is there whole; a fetched one once the reader has seen its download end. */
	public static synchronized boolean IsFileComplete(long fileHandle) {
		return !sDownloading.contains(fileHandle);
	}

	public static long OpenXML(String xmlPath) {
		return 0;
	}

	public static void SetAutoXML(long fileHandle, long xmlHandle) {
	}

	public static int GetPageCount(long fileHandle) {
		return doc(fileHandle) == null ? 0 : PAGES;
	}

	public static int[] GetPageSize(long fileHandle, int page) {
		return isPage(fileHandle, page) ? new int[] { PAGE_WIDTH, PAGE_HEIGHT } : new int[] { 0, 0 };
	}

	public static int[] GetPageSize1(long xmlHandle, int page) {
		return new int[] { 0, 0 };
	}

	public static byte[] GetCatalogXML(long fileHandle) {
		return null;
	}

	/** The text search's layout of a page's text, in page units: its margin, a line's height, a character's width. */
	static final int TEXT_MARGIN = 7200;
	static final int LINE_HEIGHT = 1200;
	static final int CHAR_WIDTH = 600;

	/**
	 * Finds every place of key in the document's text, page by page and line by line, telling the
	 * listener each hit (the line it is on, its page) and asking it whether to stop. Answers the hits
	 * found as XML: result elements with a page attribute, each holding the hit's rect (l, t, r, b)
	 * and the line's text; null for no document or an empty key.
	 */
	public static byte[] FindAll(long fileHandle, String key, TextFindListener listener) {
		File file = doc(fileHandle);
		if (file == null || key == null || key.length() == 0)
			return null;
		String[] pages;
		try {
			pages = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").split("\f", PAGES);
		} catch (java.io.IOException e) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results>\n");
		search: for (int page = 1; page <= pages.length; page++) {
			String[] lines = pages[page - 1].split("\n");
			for (int line = 0; line < lines.length; line++) {
				if (listener != null && listener.stop())
					break search;
				for (int at = lines[line].indexOf(key); at >= 0; at = lines[line].indexOf(key, at + key.length())) {
					String text = lines[line].trim();
					int l = TEXT_MARGIN + at * CHAR_WIDTH;
					int t = TEXT_MARGIN + line * LINE_HEIGHT;
					xml.append("<result page=\"").append(page).append("\"><rect l=\"").append(l).append("\" t=\"")
							.append(t).append("\" r=\"").append(l + key.length() * CHAR_WIDTH).append("\" b=\"")
							.append(t + LINE_HEIGHT).append("\"/><text>").append(escape(text)).append("</text></result>\n");
					if (listener != null)
						listener.newResult(text, page);
				}
			}
		}
		try {
			return xml.append("</results>\n").toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The text as XML character data; control characters (which XML cannot hold) become spaces. */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
	}

	/** A blank page has no text. */
	public static PageTextObject GetTextInfo(long fileHandle, int page) {
		return isPage(fileHandle, page) ? new PageTextObject() : null;
	}

	public static SelectTextObject SelectTextEx(long fileHandle, int page, int startX, int startY, int endX, int endY,
			int selMode) {
		return null;
	}

	public static int PreparePage(long fileHandle, int page, boolean inThread) {
		return isPage(fileHandle, page) ? 0 : -1;
	}

	public static int PreparePageImage(long fileHandle, int page, int flag, int width, int height, boolean inThread) {
		return isPage(fileHandle, page) ? 0 : -1;
	}

	public static int PreparePageImage2(long fileHandle, int page, int width, int height, boolean inThread) {
		return isPage(fileHandle, page) ? 0 : -1;
	}

	public static PixmapObject GetPageImage(long fileHandle, int page, int flag, int width, int height) {
		return blankPage(fileHandle, page, width, height);
	}

	public static PixmapObject GetPageImage2(long fileHandle, int page, int width, int height) {
		return blankPage(fileHandle, page, width, height);
	}

	public static PixmapObject DrawPageSlice1(long fileHandle, int page, int width, int height, int sl, int st,
			int cw, int ch, int cx, int cy, int flag, int crop) {
		return blankPage(fileHandle, page, cw, ch);
	}

	public static PixmapObject DrawPageSlice2(long fileHandle, long xmlHandle, int page, int width, int height,
			int sl, int st, int cw, int ch, int cx, int cy, int flag, int crop) {
		return null;
	}
}
