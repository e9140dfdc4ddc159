/*
 * Sends the collection requests (add, check, count, list and cancel) to the ServerAddr endpoints
 * as JSON posts, and reports each answer back through a caller's Handler. Each public request
 * method returns silently, without sending anything or posting a message, when the account is not
 * logged in or the sync token is empty. Otherwise it puts the token and its own fields into a
 * JSONObject and passes the text to postData. postData enqueues the call on the shared OkHttp
 * client and turns either callback into a Message carrying the caller's what code and an optional
 * position. canGetUserData is a separate check on the activity, the network and the login.
 */
package com.drarorel.android.cnkimobile.library.oper.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.server.ServerAddr;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONObject;

public class LibraryData {

	/**
	 * Empty or null arguments become "" so that every key is still present in the body, because
	 * org.json's put with a null value removes the key instead of storing it.
	 */
	@Statistics(type = "0407")
	public static void addCollection(String type, String id, String title,
			String author, String source, Handler handler, int what,
			String flag) {
		// The login check comes before any other work, so a logged-out user gets no request and no
		// Handler message, and a caller waiting on what will not hear back.
		if (!MainActivity.getMyCnkiAccount().isLogin())
			return;
		if (TextUtils.isEmpty(type))
			type = "";
		if (TextUtils.isEmpty(id))
			id = "";
		if (TextUtils.isEmpty(title))
			title = "";
		if (TextUtils.isEmpty(author))
			author = "";
		if (TextUtils.isEmpty(source))
			source = "";

		JSONObject jo = new JSONObject();
		try {
			// The token is read once for this check and again for the put below. A null or empty
			// token ends the call before anything is sent.
			if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken())) {
				return;
			}
			jo.put("usertoken", MainActivity.GetSyncUtility().getToken());
			jo.put("odatatype", type);
			jo.put("fileid", id);
			jo.put("title", title);
			jo.put("author", author);
			jo.put("source", source);
			postData(ServerAddr.URL_ADD_COLLECTION, jo.toString(), handler,
					what, flag);
		} catch (Exception e) {
			// JSON or request-building failures are only printed, so, as with the early returns,
			// the Handler receives nothing.
			e.printStackTrace();
		}
	}

	/**
	 * Unlike addCollection, type and id are not normalised, so a null value drops its key from the
	 * body.
	 */
	public static void hasCollected(String type, String id, Handler handler,
			int what, String flag) {
		if (!MainActivity.getMyCnkiAccount().isLogin())
			return;
		JSONObject jo = new JSONObject();
		try {
			if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken())) {
				return;
			}
			jo.put("usertoken", MainActivity.GetSyncUtility().getToken());
			jo.put("odatatype", type);
			jo.put("fileid", id);
			postData(ServerAddr.URL_COLLECTED, jo.toString(), handler, what,
					flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The body holds only the user token.
	 */
	public static void getCollectionCount(Handler handler, int what, String flag) {
		if (!MainActivity.getMyCnkiAccount().isLogin())
			return;
		JSONObject jo = new JSONObject();
		try {
			if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken()))
				return;
			jo.put("usertoken", MainActivity.GetSyncUtility().getToken());
			postData(ServerAddr.URL_COLLECTION_COUNT, jo.toString(), handler,
					what, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * start and length go into the body as JSON strings, exactly as given and without any range
	 * check.
	 */
	public static void getCollection(String start, String length,
			Handler handler, int what, String flag) {
		if (!MainActivity.getMyCnkiAccount().isLogin())
			return;
		JSONObject jo = new JSONObject();
		try {
			if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken()))
				return;
			jo.put("usertoken", MainActivity.GetSyncUtility().getToken());
			jo.put("start", start);
			jo.put("length", length);
			postData(ServerAddr.URL_COLLECTION, jo.toString(), handler, what,
					flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the ids into one comma-separated "id" value, for example ["a","b","c"] gives "a,b,c"
	 * and ["a"] gives "a". A null or empty list returns before the token is read.
	 */
	public static void cancelCollection(List<String> fileId, Handler handler,
			int what, String flag) {
		if (!MainActivity.getMyCnkiAccount().isLogin())
			return;
		StringBuilder sb = null;
		if (fileId == null || fileId.size() < 1)
			return;
		else {
			sb = new StringBuilder();
			for (int i = 0; i < fileId.size(); i++) {
				if (i != fileId.size() - 1)
					sb.append(fileId.get(i)).append(",");
				else
					sb.append(fileId.get(i));
			}
		}

		JSONObject jo = new JSONObject();
		try {
			if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken()))
				return;
			jo.put("usertoken", MainActivity.GetSyncUtility().getToken());
			jo.put("id", sb.toString());
			postData(ServerAddr.URL_CANCEL_COLLECTION, jo.toString(), handler,
					what, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both callbacks send what, with the server's answer under "result" (a failure sends the
	 * request's URL, which the receivers do not parse as an answer).
	 */
	private static void postData(String url, String json, final Handler handler,
			final int what, final String flag) {
		// The client is shared through MainActivity, and every request carries the CloudAuth
		// header taken from CommonUtils. enqueue returns at once, and the callbacks run on
		// OkHttp's worker thread, so sendMessage is what moves the result onto the Handler's own
		// thread.
		OkHttpClient okHttpClient = MainActivity.getHttpClient();
		RequestBody requestBody = RequestBody.create(MediaType
				.parse("application/json; charset=utf-8"), json);
		Request.Builder builder = new Request.Builder();
		builder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
		Request request = builder.url(url).post(requestBody).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call failedCall, IOException e) {
				String url = "";
				try {
					// If the failed call's URL cannot be read, "" is sent.
					url = failedCall.request().url().toString();
				} catch (Exception ex) {
				}
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.getData().putString("result", url);
					// A non-empty flag must be a decimal integer string, for example "3" gives
					// position 3, because Integer.parseInt runs inside the callback.
					if (flag != null && !flag.equals(""))
						msg.getData().putInt("position",
								Integer.parseInt(flag));
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(Call doneCall, Response response) throws IOException {
				String url = "";
				try {
					// The body text is read once here. A read failure leaves the value as "".
					url = response.body().string();
				} catch (Exception e) {
				}
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.getData().putString("result", url);
					if (flag != null && !flag.equals(""))
						msg.getData().putInt("position",
								Integer.parseInt(flag));
					handler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * Returns true only for a live, non-finishing activity that has a network connection and a
	 * logged-in account.
	 */
	public static boolean canGetUserData(Activity activity) {
		if (activity == null || activity.isFinishing())
			return false;
		boolean isNetWorkConnect = CommonUtils.isNetworkConnected(activity);
		if (!isNetWorkConnect) {
			Toast.makeText(
					activity,
					CnkiApplication.getInstance().getResources()
							.getString(R.string.withoutavailablenet),
					Toast.LENGTH_SHORT).show();
		}
		// The login check still runs when offline, so both the no-network toast and any prompt
		// from isLoginWithPrompt can appear.
		boolean isLogin = MainActivity.getMyCnkiAccount().isLoginWithPrompt(
				activity);
		return isNetWorkConnect && isLogin;
	}
}
