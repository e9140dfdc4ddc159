/*
 * Runs one worker thread over a FIFO queue of request Jobs and turns each into an asynchronous
 * OkHttp call whose outcome is posted to the Job's Handler. Callers add work with addJob, which
 * returns an already queued job with the same url and handler instead of adding another, then
 * wakes the thread; run takes the head job, dispatches it, then removes it, and waits on mWaitObj
 * while the queue is empty. mOpenUrlQueueLock guards the queue, while mWaitObj and the volatile
 * mStopThread coordinate waking and shutdown through close. Each result Message carries what =
 * msgIndex, arg1, obj and a Bundle under the MSG_KEY_* keys.
 */
package com.drarorel.android.cnkimoble.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpThreadURL extends Thread {
	public static final int NO_HEADER=1;
	public static final int HAS_HEADER=0;
	/**
	 * 消息体中携带的返回结果
	 */
	public static final String MSG_KEY_RESULT = "result";
	/**
	 * 消息体中携带的返回状态
	 */
	public static final String MSG_KEY_SUCC = "msg_key_succ";
	/**
	 * 消息体中携带的状态描述
	 */
	public static final String MSG_KEY_ERROR = "msg_key_error";
	public static final String MSG_KEY_BACK_STRING = "String";
	
	
	private static final String TAG = "HttpThreadURL";
	
	/**
	 * Written by close from another thread and read by run, hence volatile.
	 */
	private volatile boolean	 mStopThread = false;
	
	private Lock mOpenUrlQueueLock;
	private Object mWaitObj = new Object();
	private Queue<Job> mOpenUrlQueue;
	public static final String LOG_TABLE_NAME = "XKCLS";

	/**
	 * One request and its delivery target; msgIndex, mArg1 and mObj are copied into the result
	 * Message, and mBackString is returned under MSG_KEY_BACK_STRING when non-null.
	 */
	public class Job {
		public String mUrl;

		public Handler mHandler;

		public int msgIndex;

		public Object mObj;

		public String mBackString;

		public int mArg1;

		public int mType = HAS_HEADER;

		public String mPostData = null;

		/**
		 * 标识请求是否已经结束
		 */
		public boolean mIsFinish = false;

		Job() {
		}

		Job(String url, Handler handler, int index) {
			mUrl = url;
			mHandler = handler;
			msgIndex = index;
		}

		Job(String url, Handler handler, int index, int arg1) {
			mUrl = url;
			mHandler = handler;
			msgIndex = index;
			mArg1 = arg1;
		}

		Job(String url, Handler handler, int index, String backString) {
			mUrl = url;
			mHandler = handler;
			msgIndex = index;
			mBackString = backString;
		}

		Job(String url, Handler handler, int index, Object obj) {
			mUrl = url;
			mHandler = handler;
			msgIndex = index;
			mObj = obj;
		}

		public boolean isFinish() {
			return mIsFinish;
		}

		@Override
		public String toString() {
			return "Job{" +
					"mUrl='" + getUrlLite(mUrl, LOG_TABLE_NAME) + '\'' +
					", mPostData='" + mPostData + '\'' +
					'}';
		}
	}

	public HttpThreadURL() {
		mOpenUrlQueueLock = new ReentrantLock();
		mOpenUrlQueue = new LinkedList<Job>();
	}

	HttpThreadURL(String url, Handler handler, int index) {
		this();
		mOpenUrlQueue.add(new Job(url, handler, index));
	}
	
	private String getUrlLite(String url,String tableName) {
		// Builds a short log form of url. If the url has a query and its path, minus the fixed
		// service prefix, does not contain tableName, the result is an empty string. Otherwise it
		// keeps the text before the first '%' plus the part from "&query" up to "&group" with
		// "%27" removed, e.g. "a%27x&query=%27b%27&group=c" becomes "a&query=b"; if any marker is
		// missing, substring throws and url is returned unchanged.
		int funcIndex = url.indexOf("?");
		if (funcIndex > 0) {
			String funcString = url.substring(0, funcIndex).replace(
					"http://api2.odata.example/v20/api/db", "");
			if (TextUtils.isEmpty(tableName) || !funcString.contains(tableName)) {
				return "";
			}
		}
		String urlLite = url;
		int queryStarIndex = url.indexOf("%");
		int queryStarEnd = url.indexOf("&query");
		int siteIndex = url.indexOf("&group");
		try {
			urlLite = url.substring(0, queryStarIndex)
					+ url.substring(queryStarEnd, siteIndex).replace("%27", "");
			urlLite = urlLite.replace("http://api2.odata.example/v20/api/db",
					"UrlLite");
		} catch (Exception e) {
		}return urlLite;
	}

	HttpThreadURL(String url, Handler handler, int index, int arg1) {
		this();
		mOpenUrlQueue.add(new Job(url, handler, index, arg1));
	}

	HttpThreadURL(String url, Handler handler, int index, String backString) {
		this();
		mOpenUrlQueue.add(new Job(url, handler, index, backString));
	}

	HttpThreadURL(String url, Handler handler, int index, Object obj) {
		this();
		mOpenUrlQueue.add(new Job(url, handler, index, obj));
	}

	public Job addJob(String url, Handler handler, int index, Object obj,
			String backString, int arg1, String postData,int type) {

		// A job with the same url and handler that run has not yet removed is returned as is, so
		// the new obj, postData and other arguments are ignored for it.
		mOpenUrlQueueLock.lock();
		for (Job job : mOpenUrlQueue) {
			if (job.mUrl.equals(url) && job.mHandler.equals(handler)) {
				LogSuperUtil.e("Tag", "sUrl="+url);
				mOpenUrlQueueLock.unlock();
				return job;
			}
		}
		mOpenUrlQueueLock.unlock();

		Job job = new Job();
		job.mUrl = url;
		job.mHandler = handler;
		job.msgIndex = index;
		job.mObj = obj;
		job.mBackString = backString;
		job.mArg1 = arg1;
		job.mPostData = postData;
		job.mType = type;
		mOpenUrlQueueLock.lock();
		mOpenUrlQueue.add(job);
		mOpenUrlQueueLock.unlock();

		downloadThreadWaitObj();

		return job;
	}

	/**
	 * Sets the stop flag and wakes the thread; run exits at its next loop check, and calls already
	 * dispatched still deliver their results.
	 */
	public void close() {
		mStopThread = true;
		downloadThreadWaitObj();
	}

	private void openJobRequest2(final Job job) {
		// Derives a client from the shared one with 45-second connect and read timeouts and no
		// retry on connection failure; no method is set on the builder, so OkHttp sends a GET.
		// Header keys and values taken from mObj are cast to String.
		OkHttpClient client = MainActivity.getOdataHttpClient()
				.newBuilder().readTimeout(45L, TimeUnit.SECONDS).connectTimeout(45L, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false).build();
		Request.Builder parameter = new Request.Builder();
		// job.mObj 是 Map 时，其中的键值对加入请求头；空键或空值的项不加
		Map<?, ?> map = job.mObj instanceof Map<?, ?> ? (Map<?, ?>) job.mObj : java.util.Collections.emptyMap();
		for (Object key : map.keySet()) {
			if (TextUtils.isEmpty((String) key) || map.get(key) == null) {
				continue;
			}
			parameter.addHeader((String) key, (String) map.get(key));
		}
		parameter.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
		parameter.addHeader("Cookie",CnkiApplication.getApp().getCookie());
		Request request = parameter.url(job.mUrl).build();
		// enqueue returns at once; OkHttp runs the call and then one of these callbacks on its own
		// thread.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				MyLog.v(TAG, "onFailure job.mUrl = "+ job.mUrl);
				LogSuperUtil.i("library_fastnews", "url="+getUrlLite(job.mUrl,LOG_TABLE_NAME)+",arg1="+e+",handler=null?"+(job.mHandler==null));
				String result = "";
				// Only a socket timeout gives result "timeout"; every other failure gives an empty
				// result, with MSG_KEY_SUCC false and the exception text under MSG_KEY_ERROR.
				if (e instanceof SocketTimeoutException) {
					result = "timeout";
				}
				job.mIsFinish = true;
				if (job.mHandler != null) {
					Handler mHandler = job.mHandler;
					Message message = mHandler.obtainMessage();
					message.what = job.msgIndex;
					message.arg1 = job.mArg1;
					message.obj = job.mObj;
					message.getData().putString(MSG_KEY_RESULT, result);
					message.getData().putBoolean(MSG_KEY_SUCC, false);
					message.getData().putString(MSG_KEY_ERROR,
							e != null ? e.toString() : "");
					if (job.mBackString != null) {
						message.getData().putString(MSG_KEY_BACK_STRING,
								job.mBackString);
					}
					job.mHandler.sendMessage(message);
				}
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				String myString = "";
				// The body is read once and the response closed in finally. Any HTTP status counts
				// as success, and if reading fails the empty result is still sent with
				// MSG_KEY_SUCC true.
				try {
					myString = response.body().string();
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					response.close();
				}
				MyLog.v(TAG, "onResponse job.mUrl = "+ job.mUrl);
				MyLog.v(TAG, "onResponse myString = "+ myString);
				job.mIsFinish = true;
				if (job.mHandler != null) {
					Handler mHandler = job.mHandler;
					Message message = mHandler.obtainMessage();
					message.what = job.msgIndex;
					message.arg1 = job.mArg1;
					message.obj = job.mObj;
					message.getData().putString(MSG_KEY_RESULT, myString);
					message.getData().putBoolean(MSG_KEY_SUCC, true);
					if (job.mBackString != null) {
						message.getData().putString(MSG_KEY_BACK_STRING,
								job.mBackString);
					}
					job.mHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Blocking variant using Apache HttpClient: a GET, or a POST of mPostData as the body when it
	 * is set. On failure the message has an empty result and no MSG_KEY_SUCC entry, which reads as
	 * false from the Bundle.
	 */
	private void openJobRequest(Job job) {
		String result;
		try {
			Log.d(TAG, job.mUrl);
			Log.v("getdata", "job.mUrl = " + job.mUrl );
			HttpUriRequest request = new HttpGet(job.mUrl);
			// A job with post data posts it to the url instead.
			if (job.mPostData != null) {
				HttpPost post = new HttpPost(job.mUrl);
				post.setEntity(new StringEntity(job.mPostData, "UTF-8"));
				request = post;
			}
			result = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
		} catch (Exception e) {
			
			job.mIsFinish = true;

			if (job.mHandler != null) {
				Handler mHandler = job.mHandler;

				Message message = mHandler.obtainMessage();

				message.what = job.msgIndex;

				message.arg1 = job.mArg1;

				message.obj = job.mObj;

				message.getData().putString(MSG_KEY_RESULT, "");

				if (job.mBackString != null) {
					message.getData().putString(MSG_KEY_BACK_STRING, job.mBackString);
				}

				job.mHandler.sendMessage(message);
			}

			return;
		}
		job.mIsFinish = true;
		if (job.mHandler != null) {
			Message message = job.mHandler.obtainMessage(job.msgIndex, job.mArg1, 0, job.mObj);
			message.getData().putString(MSG_KEY_RESULT, result);
			message.getData().putBoolean(MSG_KEY_SUCC, true);
			if (job.mBackString != null) {
				message.getData().putString(MSG_KEY_BACK_STRING, job.mBackString);
			}
			job.mHandler.sendMessage(message);
		}
	}

	/** 唤醒开启的线程 */
	public void downloadThreadWaitObj() {
		Log.d(TAG, "Wake up");
		synchronized (mWaitObj) {
			mWaitObj.notify();
		}
	}

	@Override
	public void run() {
		Log.d(TAG, "run");
		// The head is peeked, not polled, so it stays queued while being dispatched and addJob
		// still finds it; only this thread removes, so remove() below takes the same job.
		while (!mStopThread) {

			mOpenUrlQueueLock.lock();
			Job job = mOpenUrlQueue.peek();
			mOpenUrlQueueLock.unlock();

			if (job == null) {
				if (mStopThread) {
					return;
				}
				Log.d(TAG, "wait job");
				// The emptiness check is repeated while holding mWaitObj; since addJob's notify
				// also needs that monitor, a job added after the peek cannot slip in between this
				// check and wait().
				synchronized (mWaitObj) {
					try {
						mOpenUrlQueueLock.lock();
						boolean empty = mOpenUrlQueue.isEmpty();
						mOpenUrlQueueLock.unlock();
						if (empty && !mStopThread) {
							mWaitObj.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				continue;
			}
			openJobRequest2(job);

			mOpenUrlQueueLock.lock();
			// openJobRequest2 only enqueues the call, so the job leaves the queue before its
			// response arrives.
			mOpenUrlQueue.remove();
			mOpenUrlQueueLock.unlock();
		}
	}

}
