/*
 * Runs the reader core: it sets up bundled resources and fonts, opens documents on a background
 * thread, keeps a map of open files, reports download progress and launches the reader activities.
 * Non-EPUB files go through ReaderExLib and EPUB files through EpubBase. init must run first: it
 * extracts resources, configures both libraries, registers the native message callback and starts
 * a timer, and shutdown later undoes each of these steps. open hands requests to OpenThread, which
 * opens each file, stores it in openedFiles and calls the listener. The timer, a Handler and the
 * native callback read the same map, so every access to it goes through mMapLock.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * cajreader 核心代码的管理类，例如打开文件,需要完成Manager类
 */
public class CAJReaderManager extends Manager {
	/**
	 * Binder proxy for the AutoXML service. It is non-null only between onServiceConnected and
	 * onServiceDisconnected, and shutdown unbinds only while it is set.
	 */
	private IAutoXMLService autoXMLService;
	/**
	 * Connection used by getAutoXML to bind the service. Its callbacks only set or clear
	 * autoXMLService, and getAutoXML polls that field to learn when the bind has finished.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			autoXMLService = IAutoXMLService.Stub.asInterface(iservice);
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			autoXMLService = null;
		}
	};

	/**
	 * Selects which toolbar array setupReaderToolbar stores. The first five values are for
	 * non-EPUB documents and the last five for EPUB.
	 */
	public static enum CUSTOM_TOOLBAR_RES {
		TOP_TOOLBAR, BOTTOM_TOOLBAR, BOTTOM_TOOLBAR1, BOTTOM_TOOLBAR2, MENU_MORE, // caj
		EPUB_TOP_TOOLBAR, EPUB_BOTTOM_TOOLBAR, EPUB_BOTTOM_TOOLBAR1, EPUB_BOTTOM_TOOLBAR2, EPUB_MENU_MORE // epub
	}

	public interface CustomToolbarListener {
		public void setButtonStatus(View view);
	}

	private static final String TAG = "CAJReaderManager";

	// 搜图片
	public static final int PIC_SEARCH = 0x0001;
	// 更多
	public static final int MORE_MENU = 0x0002;
	// 搜索 框
	public static final int SEARCH_INFILE = 0x0004;
	/**
	 * Each flag takes its own bit, so flags can be ORed together, for example PIC_SEARCH | SHARE
	 * gives 0x0011.
	 */
	public static final int OCR = 0x0008;
	public static final int SHARE = 0x0010;
	public static final int SHARE_FILE = 0x0020;
	/**
	 * Open documents keyed by the name the caller passed to open, before any scheme rewrite. The
	 * open thread, the Handler, the timer and the native callback all read this map, so every read
	 * and write here holds mMapLock.
	 */
	private Map<String, Object> openedFiles = new HashMap<String, Object>();
	private Lock mMapLock = new ReentrantLock();
	private DownloadUtility mDownloadUtil = new DownloadUtility();
	/**
	 * Set by each constructor call, so Instance returns the most recently built manager, or null
	 * before any has been built.
	 */
	private static CAJReaderManager ourInstance = null;

	/**
	 * Returns the manager stored by the constructor, with no lazy creation.
	 */
	public static CAJReaderManager Instance() {
		return ourInstance;
	}

	public CAJReaderManager() {
		ourInstance = this;
	}

	/**
	 * The document whose reader activity was started last. Each start*ReaderActivity method sets
	 * it and onReaderActivityResult clears it. readermsg forwards native messages to PageRender
	 * only while the message's document is this one.
	 */
	private CAJObject mCurOpenedHandle = null;

	/**************************************************
	 * 重要计时器
	 * 
	 **************************************************/
	Timer mUpdateTimer;

	/**
	 * 判断内存是否够用，如果够用，则生成缩略图
	 * 
	 * @param fileName
	 *            文件名称
	 * @param width
	 *            缩略图的宽
	 * @param height
	 *            缩略图的高
	 * @param outFileName
	 *            缩略图的路径
	 * @return boolean
	 */
	public static boolean CreateEpubThumbnail(String fileName, int width, int height, String outFileName) {
		// The collection runs before the check so freed memory shows up in getAvailMem.
		Runtime.getRuntime().gc();
		long memAvail = GeneralUtil.getAvailMem();
		// Estimated bitmap size at 4 bytes per pixel, for example 200 x 300 gives 240000 bytes.
		// Below that amount no thumbnail is attempted and false is returned.
		long needMem = width * height * 4;
		Log.d(TAG, "availmem=" + memAvail + ", need=" + needMem);
		Log.d(TAG, "width=" + width + ", height=" + height);
		if (memAvail < needMem) {
			return false;
		}
		// With no EpubBase instance the result is false even when enough memory is free.
		if (EpubBase.getInstance() != null)
			return EpubBase.getInstance().createThumbnail(fileName, width, height, outFileName);
		return false;
	}

	/**
	 * 生成缩略图
	 * 
	 * @param fileName
	 *            文件所在路径
	 * @param cam
	 *            加密卷
	 * @param block
	 *            加密块
	 * @param pwd
	 *            密码
	 * @param scale
	 *            缩放倍数
	 * @param dpi
	 *            精度
	 * @param outFileName
	 *            缩略图存储路径
	 * @return boolean
	 */
	public static boolean CreateFileThumbnail(String fileName, int cam, int block, String pwd, float scale, int dpi,
			String outFileName) {
		boolean ret = false;
		try {
			// Two collections run before memory is sampled, so the sample is taken after freeing
			// as much as possible.
			Runtime.getRuntime().gc();
			Runtime.getRuntime().gc();
			long memAvail = GeneralUtil.getAvailMem();
			CAJObject cajObject = null;
			// The password variant is used only when cam and block are both non-zero and pwd is
			// non-null. Otherwise the file is opened without credentials.
			if (cam != 0 && block != 0 && pwd != null) {
				cajObject = ReaderExLib.OpenExPwd(fileName, cam, block, pwd, false);
			} else {
				cajObject = ReaderExLib.OpenEx(fileName, false);
			}
			if (cajObject == null) {
				return false;
			}
			// The thumbnail is drawn from page 1 only. The finally block closes cajObject on every
			// path, including when the bitmap is too large to draw.
			if (cajObject.isOpened()) {
				try {
				int[] sizes = ReaderExLib.GetPageSize(cajObject.getFileHandle(), 1);
				// Output size is scale × page size × dpi / 7200. For example, scale 0.5, a page
				// width of 43200 and dpi 96 give 0.5 × 43200 × 96 / 7200 = 288 pixels.
				int width = (int) (scale * sizes[0] * dpi / 7200.0f);
				int height = (int) (scale * sizes[1] * dpi / 7200.0f);
				long needMem = width * height * 4;
				Log.d(TAG, "availmem=" + memAvail + ", need=" + needMem);
				Log.d(TAG, "width=" + width + ", height=" + height);
				// Drawing happens only when the available memory exceeds width × height × 4.
				// Otherwise ret stays false.
				if (memAvail > needMem) {
					// The zoom argument is 100 × scale, so scale 0.5 passes 50. The output
					// rectangle starts at 0,0 and is width × height.
					PixmapObject pixmapObject = ReaderExLib.DrawPageSlice1(cajObject.getFileHandle(), 1, 0, 0,
							(int) (100 * scale), 0, 0, width, height, 0, 0, dpi);
					// A null or empty outFileName skips writing, and the method then returns
					// false.
					if (pixmapObject != null && outFileName != null && !outFileName.isEmpty()) {
						FileOutputStream out = new FileOutputStream(outFileName);
						try {
						ByteArrayOutputStream barrStream = new ByteArrayOutputStream();
						// The PNG is encoded into memory first and then copied to the file.
						// Quality 100 has no effect for PNG, which is lossless.
						if (pixmapObject.getBitmapNoMemCheck() != null) {
							pixmapObject.getBitmapNoMemCheck().compress(Bitmap.CompressFormat.PNG, 100, barrStream);
							barrStream.writeTo(out);
						}
						} finally {
						// The output stream is closed before the document is closed in the outer
						// finally block.
						out.close();
						}
						ret = true;
					}
				}
				} finally {
				cajObject.close();
				}
			}
		} catch (OutOfMemoryError e) {
			Log.d(TAG, "OutOfMemoryError");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 生成请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param fileName
	 *            文件名称
	 * @param param
	 *            请求参数
	 * @return 请求字符串
	 */
	public static String CreateRequest(Context context, String fileName, long param) {
		// Thin static pass-through to ReaderExLib, with no checks or state.
		return ReaderExLib.CreateRequest(context, fileName, param);
	}

	/**
	 * 是否新的版本
	 * 
	 * @param context
	 *            上下文对象
	 * @param version
	 *            版本号
	 * @return 是否新版本
	 */
	private boolean newResVersion(Context context, int version) {
		// res.ver lives in the app-private data directory, next to the Resource folder it
		// describes.
		File etcdir = context.getDir("data", Context.MODE_PRIVATE);

		File verFile = new File(etcdir.getAbsolutePath() + "/res.ver");

		// With no version file, the resources are treated as outdated, which forces them to be
		// extracted again.
		if (!verFile.exists())
			return true;

		try {
			FileReader reader = new FileReader(verFile);
			BufferedReader bufReader = new BufferedReader(reader);
			String str;
			str = bufReader.readLine();
			bufReader.close();
			reader.close();
			boolean newVersion = true;
			// An empty first line counts as outdated. Otherwise the stored number must be strictly
			// less than version: stored 41 with version 42 gives true, and stored 42 gives false.
			if (TextUtils.isEmpty(str))
				newVersion = true;
			else
				newVersion = Integer.parseInt(str) < version;
			return newVersion;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A read or parse failure also returns true, so a corrupt res.ver leads to a fresh
		// extraction, never to a skipped one.
		return true;
	}

	/**
	 * 查看文件资源
	 * 
	 * @param etcdir
	 *            文件路径
	 * @return 资源文件是否存在
	 */
	private boolean checkResFiles(File etcdir) {
		// The directory checked here is the Resource folder that updateRes passes in, not the data
		// directory.
		String[] files = etcdir.list();
		List<String> list = Arrays.asList(files);
		boolean isExist = true;
		// Every name in lib_resource must be listed and have a non-zero length. The first missing
		// or empty file stops the loop and returns false.
		for (String name : lib_resource) {
			if (!list.contains(name)) {
				isExist = false;
				break;
			} else {
				File f = new File(etcdir, name);
				if (f.length() == 0) {
					isExist = false;
					break;
				}
			}
		}
		if (isExist) {
			// The bundled font file is checked only after all of lib_resource has passed. A
			// missing or empty font also reports false.
			File fontFile = new File(etcdir, "cajfonts/wqy-microhei_0.ttf");
			if (!fontFile.exists() || fontFile.length() == 0) {
				isExist = false;
			}
		}
		return isExist;
	}

	/**
	 * 删除文件资源
	 * 
	 * @param fileOrDirectory
	 *            文件路径
	 */
	private static void DeleteRecursive(File fileOrDirectory) {
		// Children are deleted first, because File.delete removes a directory only once it is
		// empty.
		if (fileOrDirectory.isDirectory()) {
			File[] fileArr = fileOrDirectory.listFiles();
			if (fileArr != null)
				for (File child : fileArr)
					DeleteRecursive(child);
		}
		fileOrDirectory.delete();
	}

	/**
	 * 更新资源文件，最终判断删除原来的资源文件和释放最新的资源文件
	 * 
	 * @param context
	 *            上下文对象
	 */
	private void updateRes(Context context) {
		// version stays 0 if the package lookup fails, and 0 is then written to res.ver.
		PackageInfo info;
		int version = 0;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		File etcdir = context.getDir("data", Context.MODE_PRIVATE);
		File resdir = new File(etcdir.getAbsolutePath() + "/Resource");

		boolean needUnzip = true;
		// Three cases. If the folder is missing, extract. If the folder exists but res.ver is
		// older, delete the folder and extract. If the version is current, extract only when
		// checkResFiles finds a file missing or empty.
		if (resdir.exists()) {
			if (newResVersion(context, version)) {
				DeleteRecursive(resdir);
			} else {
				needUnzip = !checkResFiles(resdir);
			}
		}

		if (needUnzip) {
			Resources res = context.getResources();

			// The raw resource is copied to a temporary zip file, because UnZip takes a file path.
			AssetFileDescriptor afd = res.openRawResourceFd(R.raw.resource);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			File tmpdir = context.getDir("tmp", Context.MODE_PRIVATE);
			File zipRes = new File(tmpdir, "resource.zip");
			try {
				fis = afd.createInputStream();
				fos = new FileOutputStream(zipRes);
				// The buffer is sized from the descriptor length, so the whole archive goes
				// through one read and one write.
				byte[] buf = new byte[(int) afd.getLength()];
				fis.read(buf);
				fos.write(buf);
				fis.close();
				fos.close();
				// Only entries under "Resource/" in the archive are extracted, and they go into
				// data/Resource.
				ReaderExLib.UnZip(zipRes.getAbsolutePath(), "Resource/", context.getDir("data", Context.MODE_PRIVATE)
						.getAbsolutePath()
						+ "/Resource");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block closes both streams and the descriptor on every path. close on
				// an already closed stream is harmless.
				closeQuietly(fis);
				closeQuietly(fos);
				try {
					afd.close();
				} catch (IOException e) {
				}
			}
			// The version is written after the extraction attempt whether or not the copy or unzip
			// threw.
			writeResVersion(context, version);
		}
	}

	/**
	 * Close helper that accepts null and discards IOException, so cleanup in finally blocks cannot
	 * throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 写入资源文件的版本号
	 * 
	 * @param context
	 *            上下文对象
	 * @param version
	 *            版本号
	 */
	private void writeResVersion(Context context, int version) {
		File etcdir = context.getDir("data", Context.MODE_PRIVATE);

		// The same path that newResVersion reads. The file holds only the version number as
		// decimal text on one line.
		File verFile = new File(etcdir.getAbsolutePath() + "/res.ver");

		// Write failures are ignored. A missing res.ver makes the next updateRes extract
		// everything again.
		try {
			FileWriter writer = new FileWriter(verFile);
			BufferedWriter bufWriter = new BufferedWriter(writer);
			String str = Integer.toString(version);
			bufWriter.write(str, 0, str.length());
			bufWriter.close();
			writer.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Files checkResFiles requires inside the Resource folder, each with a non-zero length.
	 */
	private String[] lib_resource = new String[] { "Adobe-CNS1.bin", "Adobe-GB1.bin", "Adobe-Japan1.bin",
			"Adobe-Korea1.bin", "fonts.bin" };

	/**
	 * 文件初始化
	 * 
	 * @param context
	 *            上下文对象
	 * @param docPath
	 *            文档路径
	 * @param logFileName
	 *            日志文件
	 * @param logLevel
	 *            日志等级
	 * @param fontPath
	 *            字体路径
	 * @return 设置是否成功
	 */
	public boolean init(Context context, String docPath, String logFileName, int logLevel, String[] fontPath) {
		// Order matters here. StaticData and the native callback are set up first. updateRes then
		// fills data/Resource before ReaderExLib.Init is pointed at the data directory.
		StaticData.init(context, docPath);
		ReaderExLib.SetNotifyMessageCallback(readermsg);
		Resources res = context.getResources();
		// The icons are shared statics on Bookmark and AnnotationObject, so they are decoded once
		// per init.
		Bookmark.icon = BitmapFactory.decodeResource(res, R.drawable.bookmark);
		AnnotationObject.icon = BitmapFactory.decodeResource(res, R.drawable.annotation);
		updateRes(context);

		if (logFileName != null)
			ReaderExLib.SetLogPath(logFileName, logLevel);
		// Caller font folders come first and /system/fonts is always appended last. For example,
		// {"/sdcard/fonts"} becomes {"/sdcard/fonts", "/system/fonts"}. A null argument leaves
		// only the system folder.
		List<String> fontPathList = new ArrayList<String>();
		if (fontPath != null)
			fontPathList.addAll(Arrays.asList(fontPath));
		fontPathList.add("/system/fonts");
		fontPath = new String[fontPathList.size()];

		fontPathList.toArray(fontPath);
		ReaderExLib.Init(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath(), fontPath, context.getDir(
				"tmp", Context.MODE_PRIVATE).getAbsolutePath());

		ReaderExLib.SetSysMetrics("DocumentPath", docPath);

		// EpubBase gets the same font list and log level as the native library, and only when an
		// instance exists.
		if (EpubBase.getInstance() != null) {
			EpubBase.getInstance().init(context, fontPathList, logLevel);
		}

		// First run after 1 second, then every 500 ms. shutdown cancels this timer, so init must
		// run before shutdown.
		mUpdateTimer = new Timer();
		mUpdateTimer.schedule(mUpdateTask, 1000, 500);

		return true;
	}

	/**
	 * 关闭所有的文件
	 */
	private void closeAll() {
		List<Object> objs;
		mMapLock.lock();
		try {
			objs = new ArrayList<Object>(openedFiles.values());
			openedFiles.clear();
		} finally {
			mMapLock.unlock();
		}
		for (Object obj : objs) {
			if (obj != null && CAJObject.class.isInstance(obj)) {
				((CAJObject) obj).close();
			}
		}
	}

	/**
	 * 关闭文件
	 * 
	 * @param obj
	 *            cajObject，关闭的文件对象 。
	 */
	public void close(CAJObject obj) {
		// The entry is removed under the key obj.getFileName(). A null obj does nothing.
		if (obj != null) {
			String fileName = obj.getFileName();
			mMapLock.lock();
			openedFiles.remove(fileName);
			mMapLock.unlock();
			obj.close();
		}
	}

	/**
	 * 打开文件，已打开的文件直接回调，否则交给打开线程
	 * 
	 * @param urlStr
	 *            url地址
	 * @param listener
	 *            打开对象的监听
	 */
	public void open(String urlStr, OpenListener listener) {
		// Bad input returns silently and no listener callback fires.
		if (urlStr == null || urlStr.length() == 0 || listener == null)
			return;

		// A file already in the map is answered at once on the caller's thread. This includes one
		// that failed to open earlier, which gets onOpenFailed again.
		CAJObject obj = getObjectFromFileName(urlStr);
		if (obj != null) {
			if (obj.isOpened()) {
				listener.onOpenSuccess(obj);
			} else {
				listener.onOpenFailed(obj);
			}
			return;
		}

		// The worker starts on the first open that is not a cache hit. shutdown clears openT, so
		// the next open starts a new thread.
		if (openT == null) {
			openT = new OpenThread();
			openT.start();
		}

		openT.openUrl(urlStr, listener);
	}

	/**
	 * Single worker that handles open requests in order. Accessed only through open and shutdown.
	 */
	private OpenThread openT = null;

	/**
	 * Consumer thread with a FIFO queue guarded by mOpenUrlQueueLock and a monitor on mWaitObj to
	 * sleep while the queue is empty. close only sets the stop flag, so a sleeping thread also
	 * needs downloadThreadWaitObj to wake up and exit.
	 */
	private class OpenThread extends Thread {
		private boolean mStopThread;
		private Lock mOpenUrlQueueLock = new ReentrantLock();
		private Object mWaitObj = new Object();
		private boolean mIsStart = false;
		private boolean mIsWait = false;

		/**
		 * Holds one queued open request. cam, block and password are 0, 0 and null when no
		 * credentials are given.
		 */
		private class OpenFileParam {
			private String filename;
			private int cam;
			private int block;
			private String password;
			private OpenListener openListener;

			public int getBlock() {
				return block;
			}

			public int getCam() {
				return cam;
			}

			public String getFilename() {
				return filename;
			}

			public OpenFileParam(String filename, int cam, int block, String password, OpenListener listener) {
				this.filename = filename;
				this.cam = cam;
				this.block = block;
				this.password = password;
				this.openListener = listener;
			}

			public OpenListener getOpenListener() {
				return openListener;
			}

			public String getPassword() {
				return password;
			}
		}

		/**
		 * Filled by the openUrl overloads on the caller thread and drained by run on this thread.
		 */
		private Queue<OpenFileParam> mOpenUrlQueue = new LinkedList<OpenFileParam>();

		public void close() {
			mStopThread = true;
		}

		/**
		 * notify runs inside synchronized(mWaitObj) and wakes the worker if it is waiting. If the
		 * worker is not waiting, the notify has no effect.
		 */
		public void downloadThreadWaitObj() {
			synchronized (mWaitObj) {
				mWaitObj.notify();
			}
		}

		public boolean isWait() {
			return mIsWait;
		}

		/**
		 * Enqueue, then notify. Because run checks for an empty queue while holding mWaitObj, this
		 * notify cannot arrive between that check and the wait, so a request is never left waiting
		 * in the queue.
		 */
		public void openUrl(String urlStr, int cam, int block, String password, OpenListener listener) {
			mOpenUrlQueueLock.lock();
			mOpenUrlQueue.add(new OpenFileParam(urlStr, cam, block, password, listener));
			mOpenUrlQueueLock.unlock();
			downloadThreadWaitObj();
		}

		/**
		 * Same as the credential overload with cam 0, block 0 and no password, which selects the
		 * plain open path in run.
		 */
		public void openUrl(String urlStr, OpenListener listener) {
			mOpenUrlQueueLock.lock();
			mOpenUrlQueue.add(new OpenFileParam(urlStr, 0, 0, null, listener));
			mOpenUrlQueueLock.unlock();
			downloadThreadWaitObj();
		}

		@Override
		public void run() {
			while (!mStopThread) {
				mOpenUrlQueueLock.lock();
				// The lock is held only to poll, so callers can enqueue while a file is being
				// opened.
				OpenFileParam param = mOpenUrlQueue.poll();
				mOpenUrlQueueLock.unlock();

				if (param != null) {
					CAJObject object = null;
					// onBeforeOpen receives the name as queued, before the scheme rewrite.
					if (param.getOpenListener() != null) {
						param.getOpenListener().onBeforeOpen(param.getFilename());
					}

					Object objectEpub = null;
					String urlStr = param.getFilename().replace("cnki:", "http:").replace("CNKI:", "http:");

					// Only the exact suffixes ".epub" and ".EPUB" count as EPUB. A name ending in
					// ".Epub" takes the ReaderExLib path.
					if (urlStr.endsWith(".epub") || urlStr.endsWith(".EPUB")) {
						if (EpubBase.getInstance() != null) {
							objectEpub = EpubBase.getInstance().open(urlStr);
							if (objectEpub != null) {
								object = new CAJObject(urlStr, objectEpub);
							}
						}
					} else {
						// The password open is used only when cam and block are non-zero and a
						// password was given, which matches CreateFileThumbnail.
						if (param.getCam() != 0 && param.getBlock() != 0 && param.getPassword() != null) {
							object = ReaderExLib.OpenExPwd(urlStr, param.getCam(), param.getBlock(), param
									.getPassword(), true);
						} else {
							object = ReaderExLib.OpenEx(urlStr, true);
						}
					}

					if (object != null) {
						// Any object that came back is stored under the original name, even if it
						// is not opened. Later open calls for that name then get an immediate
						// onOpenFailed.
						addToMap(param.getFilename(), object);
					}

					if (object != null && object.isOpened()) {
						// The listener is attached to the object so refreshAllDownload and
						// readermsg can report progress to it later.
						object.setOpenListener(param.getOpenListener());
						if (object.getOpenListener() != null) {
							object.getOpenListener().onOpenSuccess(object);
							// If the download is already complete at open time, completion is
							// reported here once. The flag stops the Handler and readermsg from
							// reporting it again.
							if (object.isDownloadComplete() && !object.isSendComplleteMessage()) {
								object.setSendCompleteMessaeg();
								object.getOpenListener().onDownloadComplete(object);
							}
						}
					} else {
						if (param.getOpenListener() != null) {
							// object may be null here when the open returned nothing.
							param.getOpenListener().onOpenFailed(object);
						}
					}

				} else {
					if (mStopThread)
						return;
					else {
						// The emptiness check and the wait both happen while holding mWaitObj,
						// which pairs with downloadThreadWaitObj so a notify cannot be lost.
						synchronized (mWaitObj) {
							try {
								mOpenUrlQueueLock.lock();
								boolean empty = mOpenUrlQueue.isEmpty();
								mOpenUrlQueueLock.unlock();
								// mIsWait is true only while the thread is blocked in wait, and
								// isWait reports it.
								if (empty && !mStopThread) {
									mIsWait = true;
									mWaitObj.wait();
									mIsWait = false;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}

				if (mStopThread)
					return;

			}
		}

		@Override
		public void start() {
			// The flag is recorded before the thread actually starts.
			mIsStart = true;
			super.start();
		}

	};

	/**
	 * 添加 到文本对象
	 * 
	 * @param filename
	 *            文本所在路径
	 * @param obj
	 *            cajObject，open之后的文本对象
	 */
	private void addToMap(String filename, CAJObject obj) {
		// A second open under the same name replaces the earlier entry without closing it.
		mMapLock.lock();
		openedFiles.put(filename, obj);
		mMapLock.unlock();

	}

	/**
	 * 找到该文本文件
	 * 
	 * @param id
	 *            文本对象的标识号
	 * @return 文本对象cajObject
	 */
	private CAJObject getObjectFromHandle(long id) {
		// Linear scan for the object whose native handle matches id. Returns null when none
		// matches. Called from the native message callback.
		mMapLock.lock();
		Iterator<Map.Entry<String, Object>> it;
		it = openedFiles.entrySet().iterator();

		CAJObject obj = null;
		while (it.hasNext()) {
			// Each value is cast to CAJObject. The open thread is the only writer shown, and it
			// stores only CAJObject values.
			obj = (CAJObject) it.next().getValue();
			if (obj.getFileHandle() == id)
				break;
			obj = null;
		}
		mMapLock.unlock();
		return obj;
	}

	/**
	 * 找到该文本文件
	 * 
	 * @param filename
	 *            文本路径
	 * @return 文本对象cajobject
	 */
	public CAJObject getObjectFromFileName(String filename) {
		mMapLock.lock();
		try {
			// Names with an http or cnki scheme are looked up directly by key. Any other name is
			// matched against each object's getPathName, so a local file can be found by its path
			// even if it was stored under another key.
			if (filename.startsWith("http://") || filename.startsWith("HTTP://") || filename.startsWith("cnki://")
					|| filename.startsWith("CNKI://")) {
				return (CAJObject) openedFiles.get(filename);
			} else {
				Iterator<Map.Entry<String, Object>> it;
				it = openedFiles.entrySet().iterator();
				CAJObject obj = null;
				while (it.hasNext()) {
					obj = (CAJObject) it.next().getValue();
					// compareTo == 0 is an exact, case-sensitive match.
					if (obj.getPathName().compareTo(filename) == 0)
						break;
					obj = null;
				}
				return obj;
			}
		} finally {
			mMapLock.unlock();
		}
	}

	/**
	 * 下载完成后关闭文件
	 * 
	 * @param obj
	 *            CAJObject 文本对象
	 */
	private void closeFileProxy(CAJObject obj) {
		// Posted through CLOSE_FILE. A file whose download has not finished is left open and the
		// request is dropped.
		if (obj == null)
			return;
		if (obj.isDownloadComplete())
			close(obj);
	}

	/**
	 * 消息机制
	 */
	private static final int PEEK_MESSAGE = 1;
	/**
	 * Handler message codes. PEEK_MESSAGE is accepted by handleMessage, which does nothing for it.
	 */
	private static final int REFRESH_ALL_DOWNLOAD = 2;
	private static final int CLOSE_FILE = 3;

	/**
	 * Counts timer ticks while files are open. It resets after reaching 4, so progress is posted
	 * about every 2 seconds (4 × 500 ms).
	 */
	private int mTimerCallCount = 0;

	/**
	 * Runs on the Timer thread. It only posts to the Handler, so refreshAllDownload and the
	 * listener callbacks run on the Handler's thread, not on the timer.
	 */
	TimerTask mUpdateTask = new TimerTask() {
		@Override
		public void run() {
			// Ticks with no open files do not advance the counter, so refreshes start 4 ticks
			// after a file appears.
			if (openedFiles.size() > 0) {
				mTimerCallCount++;
				if (mTimerCallCount >= 4) {
					handler.sendEmptyMessage(REFRESH_ALL_DOWNLOAD);
					mTimerCallCount = 0;
				}
			}
		}
	};

	/**
	 * 文本上的数据操作
	 */
	private Handler handler = new Handler() {

		// new Handler() binds to the Looper of the thread that built this manager. Every case
		// below runs on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PEEK_MESSAGE
					:

						break;
			case REFRESH_ALL_DOWNLOAD
					:
						refreshAllDownload();
						break;

			case CLOSE_FILE
					:
						closeFileProxy((CAJObject) msg.obj);
						break;
			}
		}
	};

	/**
	 * 刷新所有的数据
	 */
	private void refreshAllDownload() {
		// The lock is held while listeners are called, so a listener that calls back into methods
		// that take mMapLock on another thread would wait until this finishes.
		mMapLock.lock();
		try {
			for (Map.Entry<String, Object> entry : openedFiles.entrySet()) {
				Object obj = entry.getValue();
				if (obj != null && CAJObject.class.isInstance(obj)) {
					CAJObject cajObj = (CAJObject) obj;
					// Only opened, non-EPUB network files that have a listener are reported. Local
					// files and EPUB books get no progress callbacks.
					if (cajObj.isNetFile() && !cajObj.isEpub() && cajObj.isOpened()
							&& cajObj.getOpenListener() != null) {
						if (cajObj.isDownloadComplete()) {
							if (!cajObj.isSendComplleteMessage()) {
								cajObj.setSendCompleteMessaeg();
								// The flag makes completion fire at most once, across this method,
								// the open thread and readermsg.
								cajObj.getOpenListener().onDownloadComplete(cajObj);
							}
						} else {
							// The total size is passed before the current size, so listeners
							// receive (object, total, current).
							int sys = cajObj.getFileSize();
							int cur = cajObj.getCurSize();
							cajObj.getOpenListener().onDownload(cajObj, sys, cur);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mMapLock.unlock();
		}
	}

	/**
	 * 关闭某个文件，加入到消息队列中
	 * 
	 * @param obj
	 *            关闭某个具体的文件
	 */
	public void closeFile(CAJObject obj) {
		// Closing is queued to the Handler thread instead of done here. The close happens there
		// only if the download has completed.
		if (obj != null && CAJObject.class.isInstance(obj)) {
			handler.sendMessage(handler.obtainMessage(CLOSE_FILE, obj));
		}
	}

	/**
	 * 返回当前打开的视图
	 * 
	 * @return 当前打开的文件（cajObject）
	 */
	public CAJObject getCurOpenedHandle() {
		// Null whenever no reader activity has been started, or after onReaderActivityResult has
		// cleared it.
		return mCurOpenedHandle;
	}

	/**
	 * 打开新的加密的文件
	 * 
	 * @param filename
	 *            文件路径
	 * @param cam
	 *            加密卷
	 * @param block
	 *            加密块
	 * @param password
	 *            密码
	 * @param listener
	 *            打开一个文件的监听类
	 */
	public void open(String filename, int cam, int block, String password, OpenListener listener) {
		// Same cache behavior as the other overload, but the name and listener are not checked for
		// null or empty.
		CAJObject obj = getObjectFromFileName(filename);
		if (obj != null) {
			if (obj.isOpened()) {
				listener.onOpenSuccess(obj);
			} else {
				listener.onOpenFailed(obj);
			}
			return;
		}

		if (openT == null) {
			openT = new OpenThread();
			openT.start();
		}

		openT.openUrl(filename, cam, block, password, listener);
	}

	/**
	 * 下载并到文件
	 * 
	 * @param url
	 *            下载路径
	 * @param docDir
	 *            文件存储路径
	 * @param verification
	 *            是否需要验证
	 * @param listener
	 *            下载监听类
	 * @return 下载文件对应的对象
	 */
	public DownloadUtility.DownloadJob downloadEpub(String url, String docDir, boolean verification,
			DownloadUtility.DownloadListener listener) {
		// Delegates to the shared DownloadUtility. shutdown stops all its jobs with stopAll.
		return mDownloadUtil.downloadEpub(url, docDir, verification, listener);
	}

	/**
	 * 下载并到文件
	 * 
	 * @param url
	 *            下载路径
	 * @param etcDir
	 *            配置路径
	 * @param docDir
	 *            文本路径
	 * @param verification
	 *            是否需要验证
	 * @param listener
	 *            下载监听器
	 * @return 下载文件对应的对象
	 */
	public DownloadUtility.DownloadJob downloadToFile(String url, String etcDir, String docDir, boolean verification,
			DownloadUtility.DownloadListener listener) {
		return mDownloadUtil.downloadToFile(url, etcDir, docDir, verification, listener);
	}

	/**
	 * 下载到流
	 * 
	 * @param url
	 *            下载文件路径
	 * @param listener
	 *            下载监听类
	 * @return 下载文件对应的对象
	 */
	public DownloadUtility.DownloadJob downloadToStream(String url, DownloadUtility.DownloadListener listener) {
		return mDownloadUtil.downloadToStream(url, listener);
	}

	/**
	 * 开始电子书视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            cajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记记录地址
	 * @param BlockIntoStandby
	 *            锁屏
	 * @param CommentObject
	 *            评论对象
	 * @param ShareObject
	 *            共享对象
	 * @param requestCode
	 *            请求码
	 */
	public void startEpubReaderActivity(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, boolean BlockIntoStandby, Serializable CommentObject, Serializable ShareObject,
			int requestCode) {
		// A null or unopened handle does nothing. An opened non-EPUB handle still becomes
		// mCurOpenedHandle, but no activity is started.
		if (cajHandle == null || !cajHandle.isOpened())
			return;

		mCurOpenedHandle = cajHandle;

		if (cajHandle.isEpub()) {
			// EpubBase builds the intent. The extras below are added on top, so their keys must
			// match what the EPUB reader reads.
			Intent intent = EpubBase.getInstance().newIntent(activity, cajHandle.getBook(), notePath);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
			intent.putExtra("NotePath", notePath);
			intent.putExtra("BlockIntoStandby", BlockIntoStandby);
			// Null serializables are left out and not stored as null extras.
			if (CommentObject != null)
				intent.putExtra("CommentObject", CommentObject);
			if (ShareObject != null)
				intent.putExtra("ShareObject", ShareObject);

			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 开始caj文件的界面视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            CajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记记录地址
	 * @param lastPage
	 *            上一页
	 * @param lastPageMode
	 *            最后翻页的模式
	 * @param BlockIntoStandby
	 *            锁屏
	 * @param CommentObject
	 *            评论对象
	 * @param ShareObject
	 *            共享对象
	 * @param BtnHide
	 *            按键隐藏
	 * @param requestCode
	 *            请求码
	 */
	public void startReaderActivity(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, int lastPage, int lastPageMode, boolean BlockIntoStandby, Serializable CommentObject,
			Serializable ShareObject, int BtnHide, int requestCode) {
		// Mirror of the EPUB starter. An opened EPUB handle becomes mCurOpenedHandle but no
		// activity is started.
		if (cajHandle == null || !cajHandle.isOpened())
			return;

		mCurOpenedHandle = cajHandle;

		if (!cajHandle.isEpub()) {
			// PageRender reads these extra keys. Renaming one here breaks it on that side.
			Intent intent = new Intent(activity, PageRender.class);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
			intent.putExtra("NotePath", notePath);
			intent.putExtra("LastReadPage", lastPage);
			intent.putExtra("LastPageMode", lastPageMode);
			intent.putExtra("BlockIntoStandby", BlockIntoStandby);
			intent.putExtra("BtnHide", BtnHide);
			if (CommentObject != null)
				intent.putExtra("CommentObject", CommentObject);
			if (ShareObject != null)
				intent.putExtra("ShareObject", ShareObject);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 开始caj文件的界面视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            CajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记记录地址
	 * @param lastPage
	 *            上一页
	 * @param lastPageMode
	 *            最后翻页的模式
	 * @param BlockIntoStandby
	 *            锁屏
	 * @param CommentObject
	 *            评论对象
	 * @param ShareObject
	 *            共享对象
	 * @param requestCode
	 *            请求码
	 */
	public void startReaderActivity(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, int lastPage, int lastPageMode, boolean BlockIntoStandby, Serializable CommentObject,
			Serializable ShareObject, int requestCode) {
		// Convenience overload that passes 0 for BtnHide.
		startReaderActivity(activity, cajHandle, title, enableNote, notePath, lastPage, lastPageMode,
				BlockIntoStandby, CommentObject, ShareObject, 0, requestCode);
	}

	/**
	 * 开始caj文件的界面视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            CajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记记录地址
	 * @param autoxml
	 *            autoxml
	 * @param lastPage
	 *            上一页
	 * @param lastPageMode
	 *            最后翻页的模式
	 * @param BlockIntoStandby
	 *            锁屏
	 * @param CommentObject
	 *            评论对象
	 * @param ShareObject
	 *            共享对象
	 * @param BtnHide
	 *            按键隐藏
	 * @param requestCode
	 *            请求码
	 */
	public void startReaderActivity1(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, String autoxml, int lastPage, int lastPageMode, boolean BlockIntoStandby,
			Serializable CommentObject, Serializable ShareObject, int BtnHide, int requestCode) {
		// Same as startReaderActivity except that it also adds the AutoXML string extra.
		if (cajHandle == null || !cajHandle.isOpened())
			return;

		mCurOpenedHandle = cajHandle;

		if (!cajHandle.isEpub()) {
			Intent intent = new Intent(activity, PageRender.class);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
			intent.putExtra("NotePath", notePath);
			intent.putExtra("AutoXML", autoxml);
			intent.putExtra("LastReadPage", lastPage);
			intent.putExtra("LastPageMode", lastPageMode);
			intent.putExtra("BlockIntoStandby", BlockIntoStandby);
			intent.putExtra("BtnHide", BtnHide);
			if (CommentObject != null)
				intent.putExtra("CommentObject", CommentObject);
			if (ShareObject != null)
				intent.putExtra("ShareObject", ShareObject);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 开始电子书视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            cajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记路径
	 * @param extra
	 *            附件
	 * @param extraObject
	 *            附件对象
	 * @param ShareObject
	 *            共享对象
	 * @param CommentObject
	 *            评论对象
	 * @param requestCode
	 *            请求码
	 */
	public void startEpubReaderActivity2(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, String extra, Object extraObject, Serializable CommentObject, Serializable ShareObject,
			int requestCode) {
		// Uses newIntentEx so extra and extraObject reach EpubBase. Unlike the other EPUB starter,
		// it adds no BlockIntoStandby extra.
		if (cajHandle == null || !cajHandle.isOpened())
			return;

		mCurOpenedHandle = cajHandle;

		if (cajHandle.isEpub()) {
			Intent intent = EpubBase.getInstance().newIntentEx(activity, cajHandle.getBook(), notePath, extra,
					extraObject);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
			intent.putExtra("NotePath", notePath);
			if (CommentObject != null)
				intent.putExtra("CommentObject", CommentObject);
			if (ShareObject != null)
				intent.putExtra("ShareObject", ShareObject);

			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 开始电子书视图
	 * 
	 * @param activity
	 *            Activity 容器
	 * @param cajHandle
	 *            cajObject，打开的文件对象
	 * @param title
	 *            标题
	 * @param enableNote
	 *            是否可以打笔记
	 * @param notePath
	 *            笔记记录地址
	 * @param lastParagraph
	 *            上次阅读的段落
	 * @param BlockIntoStandby
	 *            锁屏
	 * @param CommentObject
	 *            评论对象
	 * @param ShareObject
	 *            共享对象 @param requestCode 请求码
	 */
	public void startEpubReaderActivity1(Activity activity, CAJObject cajHandle, String title, boolean enableNote,
			String notePath, int lastParagraph, boolean BlockIntoStandby, Serializable CommentObject,
			Serializable ShareObject, int requestCode) {
		// Same guard and current-handle update as startEpubReaderActivity. It adds the paragraph
		// to resume at instead of a page.
		if (cajHandle == null || !cajHandle.isOpened()) {
			return;
		}

		mCurOpenedHandle = cajHandle;

		if (cajHandle.isEpub()) {
			Intent intent = EpubBase.getInstance().newIntent(activity, cajHandle.getBook(), notePath);
			intent.putExtra("Title", title);
			intent.putExtra("EnableNote", enableNote);
			intent.putExtra("NotePath", notePath);
			intent.putExtra("LastReadPara", lastParagraph);
			intent.putExtra("BlockIntoStandby", BlockIntoStandby);
			if (CommentObject != null) {
				intent.putExtra("CommentObject", CommentObject);
			}
			if (ShareObject != null) {
				intent.putExtra("ShareObject", ShareObject);
			}
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 系统回调的数据处理
	 * 
	 * @param requestCode
	 *            请求码
	 * @param data
	 *            返回的意图数据
	 */
	public void onReaderActivityResult(int requestCode, Intent data) {
		// Only the current handle is cleared. requestCode and data are ignored and the document
		// stays open in openedFiles.
		mCurOpenedHandle = null;
	}

	/**
	 * 关闭阶段的管理，进行中或者等待中的连接需要关闭，所有已经打开的文件也需要进行关闭，释放空间
	 */
	public void shutdown(Context context) {
		// Teardown order: stop the timer, stop and wake the open thread, close all files, stop
		// downloads, then release the native callback before ReaderExLib.Shutdown.
		mUpdateTimer.cancel();
		if (openT != null) {
			// close only sets the stop flag, and the wake-up lets a waiting thread see the flag
			// and return. The reference is dropped at once, without waiting for the thread to
			// finish.
			openT.close();
			openT.downloadThreadWaitObj();
			openT = null;
		}
		closeAll();
		mDownloadUtil.stopAll();
		ReaderExLib.ReleaseNotifyMessageCallback(readermsg);
		ReaderExLib.Shutdown();
		// Unbinds only while a connection is live. The unbind uses the application context, which
		// is the context bindService used.
		if (autoXMLService != null) {
			context.getApplicationContext().unbindService(conn);
		}
	}

	/**
	 * 设置基本的字体
	 * 
	 * @param fontName
	 *            字体的名称
	 * @param lcid
	 *            地区标识
	 */
	public static void SetBaseFont(String fontName, int lcid) {
		ReaderExLib.SetBaseFontEx(fontName, lcid);
	}

	/**
	 * 设置虚拟文件系统默认密码
	 * 
	 * @param key
	 *            密匙
	 * @return 设置是否成功
	 */
	public static boolean SetKey(String key) {
		// Accepted only when the key is exactly 32 characters. Anything else returns false and
		// leaves both libraries unchanged.
		if (!TextUtils.isEmpty(key) && key.length() == 32) {
			ReaderExLib.SetKey(key);

			if (EpubBase.getInstance() != null)
				EpubBase.getInstance().setKey(key.getBytes());
			return true;
		}
		return false;
	}

	/**
	 * 设置最大的缩放比例
	 * 
	 * @param maxScale
	 *            最大的缩放比例
	 */
	public static void SetMaxScale(float maxScale) {
		// Writes a static field, so it affects every PageRender started afterwards.
		PageRender.maxScale = maxScale;
	}

	/**
	 * 设置页面缓冲区操作，最大缓存数，硬盘缓存数，缓存时间
	 * 
	 * @param maxCacheObj
	 *            缓存最大数目
	 * @param diskCacheSize
	 *            硬盘缓存的大小
	 * @param cacheTime
	 *            缓存时间
	 */
	public static void SetPageCache(int maxCacheObj, int diskCacheSize, int cacheTime) {
		// These are static fields, so the last call wins. SetPageImageCache can later overwrite
		// maxCacheObj.
		CacheQueue.maxCacheObj = maxCacheObj;
		CacheQueue.DISK_CACHE_SIZE = diskCacheSize;
		CacheQueue.CACHE_TIME = cacheTime;
	}

	/**
	 * 设置页面图片的缓存大小
	 * 
	 * @param memory_cache_size
	 *            内存缓存的大小
	 * @param disk_cache_size
	 *            硬盘缓存的大小
	 * @param disk_cache_dir
	 *            硬盘缓存路径
	 * @param disk_cache_minimum
	 *            硬盘缓存中的最小值
	 * @param disk_cache_max
	 *            硬盘缓存中的最大值
	 */
	public static void SetPageImageCache(long memory_cache_size, long disk_cache_size, String disk_cache_dir,
			long disk_cache_minimum, long disk_cache_max) {
		// The image cache is always configured. The CacheQueue changes below apply only when both
		// the memory and disk sizes are positive.
		ReaderExLib.EnableDrawCache(memory_cache_size, disk_cache_size, disk_cache_dir, 1, disk_cache_minimum,
				disk_cache_max);
		if (memory_cache_size > 0 && disk_cache_size > 0) {
			// With the image cache active, CacheQueue's own disk cache is turned off and it is
			// limited to 10 objects.
			CacheQueue.enableDiskCache = false;
			CacheQueue.maxCacheObj = 10;
			PageRender.mUsePageCacheImage = true;
		}
	}

	/**
	 * 获得本地的autoxml
	 * 
	 * @param context
	 *            上下文对象
	 * @param path
	 *            路径
	 * @param autoxml
	 *            本地的autoxml
	 * @return 是否可以自动更新
	 */
	public boolean getAutoXML(Context context, String path, String autoxml) {
		// If the service is not running or not yet connected, the reference is cleared and a bind
		// is requested. The loop then blocks the calling thread in 50 ms steps until both
		// conditions hold.
		if (!GeneralUtil.isServiceRunning(context, AutoXMLService.class.getName()) || autoXMLService == null) {
			autoXMLService = null;
			context.getApplicationContext().bindService(new Intent(context, AutoXMLService.class), conn,
					Context.BIND_AUTO_CREATE);
			while (!GeneralUtil.isServiceRunning(context, AutoXMLService.class.getName()) || autoXMLService == null)
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
		}

		if (autoXMLService != null) {
			try {
				// A RemoteException from the service call is reported as false.
				return autoXMLService.getAutoXML(path, autoxml);
			} catch (RemoteException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 设置 工具按钮的状态
	 * 
	 * @param onclick
	 *            点击按钮的状态
	 */
	@Override
	public void setStatus(View onclick) {
		// No-op until setCustomToolbarListener has been called.
		if (mSetButtonStatus != null)
			mSetButtonStatus.setButtonStatus(onclick);
	}

	public void setCustomToolbarListener(CustomToolbarListener listener) {
		this.mSetButtonStatus = listener;
	}

	/**
	 * Callback that setStatus forwards each toolbar view to, so the host app can set button state.
	 */
	private CustomToolbarListener mSetButtonStatus;

	/**
	 * Resource-id arrays copied in by setupReaderToolbar. Each stays null until its setup
	 * succeeds, and the matching getter then returns null.
	 */
	private int top_toolbar_resid[];
	private int bottom_toolbar_resid[];
	private int bottom_toolbar_resid1[];
	private int bottom_toolbar_resid2[];
	private int more_menu_resid[];

	private int etop_toolbar_resid[];
	private int ebottom_toolbar_resid[];
	private int ebottom_toolbar_resid1[];
	private int ebottom_toolbar_resid2[];
	private int emore_menu_resid[];

	/**
	 * Each slot has a minimum length: TOP 7, MENU_MORE 8, EPUB_BOTTOM_TOOLBAR2 7, and every other
	 * slot 6. A shorter or null array returns false and keeps the previous value. Stored arrays
	 * are copies, so later changes to the caller's array have no effect.
	 */
	public boolean setupReaderToolbar(CUSTOM_TOOLBAR_RES item, int array[]) {
		switch (item) {
		case TOP_TOOLBAR:
			if (array == null || array.length < 7)
				return false;
			top_toolbar_resid = Arrays.copyOf(array, array.length);
			return true;
		case BOTTOM_TOOLBAR:
			if (array == null || array.length < 6)
				return false;
			bottom_toolbar_resid = Arrays.copyOf(array, array.length);
			return true;
		case BOTTOM_TOOLBAR1:
			if (array == null || array.length < 6)
				return false;
			bottom_toolbar_resid1 = Arrays.copyOf(array, array.length);
			return true;
		case BOTTOM_TOOLBAR2:
			if (array == null || array.length < 6)
				return false;
			bottom_toolbar_resid2 = Arrays.copyOf(array, array.length);
			return true;
		case MENU_MORE:
			if (array == null || array.length < 8)
				return false;
			more_menu_resid = Arrays.copyOf(array, array.length);
			return true;
		case EPUB_TOP_TOOLBAR:
			if (array == null || array.length < 6)
				return false;
			etop_toolbar_resid = Arrays.copyOf(array, array.length);
			return true;
		case EPUB_BOTTOM_TOOLBAR:
			if (array == null || array.length < 6)
				return false;
			ebottom_toolbar_resid = Arrays.copyOf(array, array.length);
			return true;
		case EPUB_BOTTOM_TOOLBAR1:
			if (array == null || array.length < 6)
				return false;
			ebottom_toolbar_resid1 = Arrays.copyOf(array, array.length);
			return true;
		case EPUB_BOTTOM_TOOLBAR2:
			if (array == null || array.length < 7)
				return false;
			ebottom_toolbar_resid2 = Arrays.copyOf(array, array.length);
			return true;
		// EPUB_MENU_MORE is always rejected, so emore_menu_resid stays null and
		// getMoreMenuResid(true) returns null.
		case EPUB_MENU_MORE:

			return false;
		}
		return false;
	}

	@Override
	public int[] getTopToolbarResid(boolean isEpub) {
		// isEpub picks between the EPUB array and the non-EPUB array. This and the getters below
		// return the stored arrays themselves, not copies.
		return isEpub ? etop_toolbar_resid : top_toolbar_resid;
	}

	@Override
	public int[] getBottomToolbarResid(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid : bottom_toolbar_resid;
	}

	@Override
	public int[] getBottomToolbarResid1(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid1 : bottom_toolbar_resid1;
	}

	@Override
	public int[] getBottomToolbarResid2(boolean isEpub) {
		return isEpub ? ebottom_toolbar_resid2 : bottom_toolbar_resid2;
	}

	@Override
	public int[] getMoreMenuResid(boolean isEpub) {
		return isEpub ? emore_menu_resid : more_menu_resid;
	}

	public void setDocumentPath(String docDir) {
		// Sets the same metric that init sets from docPath, and replaces it for later use.
		ReaderExLib.SetSysMetrics("DocumentPath", docDir);
	}

	public void enableDefaultHyperlinkColor(boolean  enable) {
		// No-op when no EpubBase instance exists.
		if (EpubBase.getInstance() != null) {
			EpubBase.getInstance().enableDefaultHyperlinkColor(enable);
		}
	}

	/**
	 * Registered with ReaderExLib in init and released in shutdown. It maps a native handle back
	 * to its open document.
	 */
	ReaderMessageObj readermsg = new ReaderMessageObj(new ReaderMessageObj.ReaderMessageListener() {

		@Override
		public void onReaderMessage(int type, String url) {
			Log.d(TAG, "onReaderMessage1");
		}

		@Override
		public void onReaderMessage(int type, long handle, int param) {
			Log.d(TAG, "onReaderMessage");
			// Messages for handles that are not in openedFiles are dropped.
			CAJObject obj = getObjectFromHandle(handle);
			if (obj != null) {
				// Only the document whose reader is showing receives messages in PageRender. Other
				// open documents can still get the completion callback below.
				if (mCurOpenedHandle == obj) {
					PageRender.ReaderMessage(type, param);
				}
				// 8: 下载完成消息
				if (8 == type) {
					// The same once-only flag as the open thread and refreshAllDownload, so
					// onDownloadComplete fires at most once per object.
					if (obj.getOpenListener() != null && !obj.isSendComplleteMessage()) {
						obj.setSendCompleteMessaeg();
						obj.getOpenListener().onDownloadComplete(obj);
					}
				}
			}

		}
	});

}
