/*
 * Downloads a URL on a background thread, either into a byte array or into a file, and reports
 * progress to a caller-supplied Handler. A caller picks the mode through downloadToFile or
 * downloadToStream, which store the URL, target and options in instance fields and then start a
 * DownloadThread that reads them. Each report is a Message whose what is the type given to the
 * constructor, arg1 one of the DOWN_ constants, arg2 a detail code and obj this object, so the
 * handler can read getDownloadStream, getFilePath, getDownLoadProcess or getContentLength from it.
 * When the stored type is 1 the body is fetched as a series of ranged OkHttp requests; otherwise
 * one Apache HttpClient GET is used, with a Range header to resume.
 */
package com.drarorel.android.cnkimoble.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadUtility {

	private static final String TAG = "DownloadUtility";
	private static final int DOWNLOAD_TO_STREAM = 1;
	private static final int DOWNLOAD_TO_FILE = 2;
	private static final int DOWNLOAD_TO_FILE2 = 3;
	/**
	 * Holds DOWNLOAD_TO_STREAM or DOWNLOAD_TO_FILE, set by the public entry point before the
	 * thread starts; run does nothing for any other value.
	 */
	private int mDownloadTo;

	/**
	 * Total expected bytes including any resumed prefix; the download paths fill it from the
	 * response only while it is still 0, so a value from setContentLength is kept.
	 */
	private long mContentLength = 0;
	/**
	 * Bytes reached so far, counting the resume offset; the handler reads it through
	 * getDownLoadProcess on each DOWN_POSITION message.
	 */
	private long mDownLoadFilePosition = 0;

	/**
	 * Size of each read and, when throttled, the most bytes asked for in one ranged request.
	 */
	public static final int BUF_SIZE = 4096;

	/**
	 * Values sent in arg1 of every callback message.
	 */
	public static final int DOWN_ERROR = 0;
	public static final int DOWN_START = 1;
	public static final int DOWN_POSITION = 2;
	public static final int DOWN_COMPLETE = 3;

	// 设定回调消息类型
	private int WHAT_BACK = 0;

	/**
	 * When null, sendMsg drops every message, so the caller gets no result notice.
	 */
	private Handler mHandlerBack;

	String mFileName;
	/**
	 * Holds the whole body in stream mode, or the error body of a StatusCodeEx or 500 reply in
	 * ranged mode.
	 */
	private byte mStream[] = null;
	String mUrl;
	private Object mDataItem;
	private boolean mAppend = false;  // 是否在DownloadToFile时指定断点续传
	private int mEpub = 0;  // 为1时按Range分段请求下载
	/**
	 * Total length as decimal text; the ranged loop and getContentLength parse it, so it must be
	 * numeric when the type is 1.
	 */
	private String mLength = "";
	/**
	 * Resume offset from the long overload; only stream mode passes it on, because file mode takes
	 * its offset from the existing file size.
	 */
	private long mStart = 0;
	/**
	 * When true, each ranged request asks for at most BUF_SIZE bytes.
	 */
	private boolean mStep = false;
	/**
	 * Last thread created, started or not; stopDownload signals it.
	 */
	private DownloadThread mThread = null;

	// type是按按需消息类型
	public DownloadUtility(Handler back, int type) {
		mHandlerBack = back;
		WHAT_BACK = type;
	}

	/**
	 * Splits the text with URL and rebuilds it through the multi-argument URI constructor, which
	 * quotes illegal characters, e.g. a path "/a b.pdf" becomes "/a%20b.pdf". Returns null when
	 * the text is not a valid URL or URI.
	 */
	public static String URLEncodeEx(String url) {
		try {
			URL urlTemp = new URL(url);
			URI uri = new URI(urlTemp.getProtocol(), urlTemp.getUserInfo(),
					urlTemp.getHost(), urlTemp.getPort(), urlTemp.getPath(),
					urlTemp.getQuery(), urlTemp.getRef());
			return uri.toURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts one message: arg1 is the DOWN_ state, arg2 a detail code, and obj this object so the
	 * handler can fetch results.
	 */
	private void sendMsg(int msgType, int what)
	{
		if (mHandlerBack != null)
		{
			// 消息体，一定要用系统提供的obtainMessage()方法
			Message msg = mHandlerBack.obtainMessage();

			msg.what = WHAT_BACK;   // 消息标志
			msg.arg1 = msgType;   // 进度消息
			msg.arg2 = what;
			msg.obj = this;
			mHandlerBack.sendMessage(msg);
		}
	}

	/**
	 * Stores the ranged-mode options in fields before delegating; start goes to mStart, which the
	 * file branch of run does not read.
	 */
	public DownloadThread downloadToFile(String url, String folder,
			String fileName, boolean append, Object data, int type, long start, String length, boolean throttle)
	{
		mStart = start;
		mEpub = type;
		mLength = length;
		mDataItem = data;
		mStep = throttle;
		return downloadToFile(url, folder, fileName, append);
	}

	/**
	 * Sets the type and length but keeps any mStart and mStep left from earlier calls.
	 */
	public DownloadThread downloadToFile(String url, String folder,
			String fileName, boolean append, Object data, int type, String length)
	{
		mEpub = type;
		mLength = length;
		mDataItem = data;
		return downloadToFile(url, folder, fileName, append);
	}

	public DownloadThread downloadToFile(String url, String folder,
			String fileName, boolean append, Object data)
	{
		mDataItem = data;
		return downloadToFile(url, folder, fileName, append);
	}
	public DownloadThread downloadToFile(String url, String folder,
			String fileName, boolean append)
	{

		if (fileName != null && !fileName.isEmpty()) {
			mFileName = fileName;
		} else {
			mFileName = url.substring(url.lastIndexOf("/") + 1);
		}

		mUrl = url;
		mDownloadTo = DOWNLOAD_TO_FILE;
		mAppend = append;
		if (folder != null) {
			File dir = new File(folder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File target = new File(folder, mFileName);
			// Rejects names such as "../x" that resolve outside the folder.
			if (!isInsideFolder(dir, target)) {
				mThread = new DownloadThread();
				sendMsg(DOWN_ERROR, 1);
				return mThread;
			}
			mFileName = target.getAbsolutePath();
		}
		mThread = new DownloadThread();
		mThread.start();

		return mThread;
	}

	/**
	 * Compares canonical paths so ".." and links are resolved first; the separator is appended so
	 * "/data/abc" does not count as inside "/data/ab". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File dir, File target) {
		try {
			String dirPath = dir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Starts a download into memory; on DOWN_COMPLETE the bytes are in getDownloadStream. It uses
	 * mStart and mEpub as left by earlier calls.
	 */
	public DownloadThread downloadToStream(String url) {
		mUrl = url;
		mDownloadTo = DOWNLOAD_TO_STREAM;
		mThread = new DownloadThread();
		mThread.start();

		return mThread;
	}

	public byte[] getDownloadStream() {
		return mStream;
	}

	public String getFilePath() {
		return mFileName;
	}

	public Object getDataItem() {
		return mDataItem;
	}

	/**
	 * Reads the whole body through URLConnection into memory with 15 s connect and 20 s read
	 * timeouts, posting every message with arg2 1.
	 */
	public class DownThread1 extends Thread {
		private boolean mStop = false;

		public void stopDownThread() {
			mStop = true;
		}

		@Override
		public void run() {
			try {
				// A null result from URLEncodeEx ends in the catch below, which reports
				// DOWN_ERROR.
				String encode = URLEncodeEx(mUrl);
				Log.d("URL", encode);
				URL server = new URL(encode);

				URLConnection conn = server.openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(20 * 1000);
				conn.connect();

				InputStream is = conn.getInputStream();

				if (is == null) {
					sendMsg(DOWN_ERROR, 1);
					throw new RuntimeException(
							CnkiApplication.getInstance().getResources()
									.getString(R.string.get_file_fail));
				}

				byte[] buffer = new byte[1024];
				int length = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				sendMsg(DOWN_START, 1);

				try {
					while ((length = is.read(buffer)) != -1) {
						// A stop returns with no message and leaves mStream unchanged.
						if (mStop) {
							Log.d("downthread", "stop");
							return;
						}

						bos.write(buffer, 0, length);
					}
				} finally {
					is.close();
				}
				mStream = bos.toByteArray();

				sendMsg(DOWN_COMPLETE, 1);
			} catch (MalformedURLException e) {
				sendMsg(DOWN_ERROR, 1);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsg(DOWN_ERROR, 1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Worker started by the entry points; run picks the target from mDownloadTo, and the helpers
	 * write the body into an OutputStream while updating the shared position fields.
	 */
	public class DownloadThread extends Thread {

		/**
		 * One GET resuming from start with an open-ended Range header. 416 means nothing is left
		 * and counts as success; codes other than 200 and 206 become an IOException. The total is
		 * body length plus start, e.g. 700 remaining after 300 gives 1000. DOWN_START and
		 * DOWN_POSITION are sent regardless, DOWN_ERROR and DOWN_COMPLETE only when callback is
		 * true; a stop or error returns false.
		 */
		private boolean downloadToStream(OutputStream out, long start,
				boolean callback, Integer callbackWhat) {
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				Log.d(TAG, new URI(mUrl).toString());
				HttpGet get = new HttpGet(new URI(mUrl));
				// 断点续传：从已下载的位置接着请求
				if (start > 0) {
					get.addHeader("Range", "bytes=" + start + "-");
				}
				HttpResponse response = client.execute(get);
				int code = response.getStatusLine().getStatusCode();
				if (code == 416) { // 数据已经下载完毕
					return true;
				}
				if (code != 200 && code != 206) {
					throw new IOException("code = " + code);
				}
				HttpEntity entity = response.getEntity();
				if (0 == mContentLength) {
					mContentLength = entity.getContentLength() + start;
				}
				mDownLoadFilePosition = start;
				sendMsg(DOWN_START, 0);
				InputStream in = entity.getContent();
				byte[] buf = new byte[BUF_SIZE];
				int len;
				while ((len = in.read(buf)) != -1) {
					if (mStop) {
						in.close();
						return false;
					}
					out.write(buf, 0, len);
					mDownLoadFilePosition += len;
					sendMsg(DOWN_POSITION, 0);  // 更新下载百分比
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogSuperUtil.i(TAG, "yi chang");
				if (callback) {
					sendMsg(DOWN_ERROR, 0);
				}
				return false;
			} finally {
				// Releases the client's connections on every exit, including the returns inside
				// the try.
				client.getConnectionManager().shutdown();
			}
			if (callback) {
				sendMsg(DOWN_COMPLETE, 0);
			}
			return true;
		}

		/**
		 * Set from another thread by stopDownThread and checked before each chunk is written.
		 */
		private boolean mStop = false;
		/**
		 * Detail code that run puts in arg2 of DOWN_ERROR: 1 after a StatusCodeEx reply, 3 after a
		 * stop, otherwise 0.
		 */
		private int mCallbackWhat = 0;
		/**
		 * Ranged download used when mEpub is 1; any other value falls through to the
		 * single-request path. It loops from start up to the parsed mLength, asking each time for
		 * begin to begin+wantRead in a header; with mStep, e.g. length 10000 from 0, the first
		 * request asks for 0-4096, and the next begins where the bytes actually read ended.
		 */
		private boolean downloadToStream2(OutputStream out,
										  long start, boolean callback, Integer callbackWhat) {
			if (1 != mEpub) {
				return downloadToStream(out, start, callback, callbackWhat);
			} else {
				OkHttpClient client = MainActivity.getHttpClient();
				Request.Builder builder = new Request.Builder();
				byte[] buf = new byte[BUF_SIZE];
				int len = 0;
				mDownLoadFilePosition = start;
				long wantRead;
				long begin;
				// mLength must hold a decimal number here, or parseLong throws.
				long length = Long.parseLong(mLength);
				// A start past the end returns success without DOWN_START. A start equal to the
				// end skips the loop and returns success.
				if (mDownLoadFilePosition > length) {
					return true;
				}
				LogSuperUtil.i(TAG, "mLength = " + mLength);
				sendMsg(DOWN_START, 0);
				while (mDownLoadFilePosition < length) {
					wantRead = length - mDownLoadFilePosition;
					begin = mDownLoadFilePosition;
					if (mStep && BUF_SIZE < wantRead) {
						wantRead = BUF_SIZE;
					}
					// The builder is reused across iterations, so the previous range header is
					// removed before the next is added.
					builder.removeHeader("Accept-Range");
					if (1 == mEpub) {
						builder.addHeader("Accept-Range", "bytes=" + begin + "-" + (begin + wantRead));
					}
					Request request = builder.url(mUrl).build();
					Response response = null;
					try {
						response = client.newCall(request).execute();
						int code = response.code();
						LogSuperUtil.i(TAG, "code = " + code);
						if (code == 200 || code == 206) {
							// A StatusCodeEx header marks an error reply: its body is kept in
							// mStream and the download fails with detail code 1.
							String tResponse = response.header("StatusCodeEx");
							if (!TextUtils.isEmpty(tResponse)) {
								mStream = response.body().bytes();
								callbackWhat = mCallbackWhat = 1;
								return false;
							} else {
								if (0 == mContentLength) {
									mContentLength = response.body().contentLength() + start;
								}
								LogSuperUtil.i(TAG, "mContentLength = " + mContentLength);
								InputStream in = response.body().byteStream();
								while ((len = in.read(buf)) != -1) {
									if (mStop) {
										int stop = 3;
										callbackWhat = mCallbackWhat = stop;
										LogSuperUtil.i(TAG, "stop");
										return false;
									}
									out.write(buf, 0, len);
									mDownLoadFilePosition += len;
									sendMsg(DOWN_POSITION, 0);  // 更新下载百分比
								}
								// With callback true, DOWN_COMPLETE is sent after each request as
								// well as after the loop.
								if (callback) {
									sendMsg(DOWN_COMPLETE, 0);
								}
							}
						} else if (code == 416) { // 数据已经下载完毕,跳出循环
							if (callback) {
								sendMsg(DOWN_COMPLETE, 0);
							}
							return true;
						} else if (code == 500) { // 错误处理
							// The 500 body is kept in mStream for the handler, and this message
							// carries arg2 1.
							mStream = response.body().bytes();
							if (callback) {
								sendMsg(DOWN_ERROR, 1);
							}
							return false;
						} else {
							// Any other status fails with no message from here; run then reports
							// DOWN_ERROR.
							return false;
						}
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					} finally {
						if (response != null) {
							// Closing the body releases the connection on each iteration and on
							// every return.
							response.body().close();
						}
					}
				}
				if (callback) {
					sendMsg(DOWN_COMPLETE, 0);
				}
				return true;
			}
		}

		/**
		 * Only sets a flag; the loop sees it before the next write, so a blocked read is not
		 * interrupted.
		 */
		public void stopDownThread() {
			mStop = true;
		}

		/**
		 * Stream mode collects into memory and publishes the bytes only on success. File mode
		 * appends when mAppend is set and resumes from the file size, e.g. a 300-byte partial file
		 * asks from byte 300. The helpers get callback false, so this method sends the single
		 * final DOWN_COMPLETE or DOWN_ERROR.
		 */
		@Override
		public void run() {
			Integer callback = new Integer(0);
			if (mDownloadTo == DOWNLOAD_TO_STREAM) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				if (downloadToStream2(bos, mStart, false, callback)) {
					mStream = bos.toByteArray();
					sendMsg(DOWN_COMPLETE, 0);
				} else {
					sendMsg(DOWN_ERROR, 1);
				}
			} else if (mDownloadTo == DOWNLOAD_TO_FILE) {
				File file = new File(mFileName);
				int start = 0;
				if (file.exists() && mAppend) {
					// The cast keeps the offset in int range.
					start = (int) file.length();
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file, mAppend);
					if (downloadToStream2(fos, start, false, callback)) {
						fos.close();
						sendMsg(DOWN_COMPLETE, 0);
					} else {
						fos.close();  // 应该关闭流
						// arg2 lets the handler tell a stop (3) or StatusCodeEx reply (1) from
						// other failures (0).
						sendMsg(DOWN_ERROR, mCallbackWhat);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sendMsg(DOWN_ERROR, 1);
				} catch (IOException e) {
					e.printStackTrace();
					sendMsg(DOWN_ERROR, 1);
				}
			}
		}
	}

	/**
	 * A non-zero value stops the download paths from overwriting the total.
	 */
	public void setContentLength(long length) {
		mContentLength = length;
	}

	/**
	 * Returns mLength parsed as a number, not mContentLength; 0 when it is not numeric.
	 */
	public long getContentLength() {
		long longLength;
		try
		{
			longLength = Long.parseLong(mLength);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			longLength = 0;
		}
		return longLength;
	}

	public long getDownLoadProcess()
	{
		return mDownLoadFilePosition;
	}

	/**
	 * Signals the thread and waits at most 500 ms, so it may still be running on return; does
	 * nothing if the thread was never started or has ended.
	 */
	public void stopDownload()
	{
		if (mThread != null && mThread.isAlive())
		{
			mThread.stopDownThread();
			try {
				mThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
