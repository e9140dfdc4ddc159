/*
 * Wraps the app's scholar, authentication and literature-statistics requests as static methods
 * that answer through an Android Handler. The auth/ and scholar/ calls build a JSON object, POST
 * it with OkHttpUtil under baseurl, and send back a Message whose obj is the reply text.
 * Literature queries build an encoded URL plus a signed text and pass both to
 * DataQueryWebApi.addQuery with mParamMap. Expert queries go through IndirectSearch to
 * /scholar/search. The query builders call initCommonMapData before reading mParamMap, and they
 * share the inherited static start, which paging methods overwrite and the others read as it
 * stands.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchieveLibData extends BaseODataUtil {
	/**
	 * Default page size for the IndirectSearch queries, getFeildRank and getOtherAchieve. Methods
	 * that take their own length parameter shadow this field, so changing it does not affect them.
	 */
	private static int length = 10;
	/**
	 * Fixed page size used by getCitedDetails alone: page 2 skips 20 rows and asks for 20 more.
	 */
	private static final int length1 = 20;
	/**
	 * Prefix for the auth/ and scholar/ endpoints; the trailing slash lets methods append paths
	 * such as auth/addauth directly.
	 */
	private static final String baseurl = ServerAddr.URL_USER_TOKEN_CLOUD
			+ "/";

	String url = null;

	/*
	 * 实名认证。 表示用户实名认证的CardNum（身份证）、front（正面图片）、back（反面图片）
	 */
	public static void addIDConfirmInfo(final Handler handler,
			String userToken, String cardNum, String front, String back,
			final int msgId) throws Exception {
		// The card number and both image values go out in one JSON body. Because the method
		// declares throws Exception, a failure while building the JSON reaches the caller before
		// any request is made.
		String url = baseurl + "auth/addauth";
		JSONObject object = new JSONObject();
		object.put("usertoken", userToken);
		object.put("cardnum", cardNum);
		object.put("front", front);
		object.put("back", back);
		OkHttpUtil.getInstance().post(url, object.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						// Success and failure both carry msgId, so the handler tells them apart
						// only by the text in obj.
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);

					}
				});
	}

	/*
	 * 提交学者浏览记录。
	 */
	public static void addScholarBrowse(final Handler handler, String code,
			final int msgId) {
		// The scholar code is sent under the key code. Both callbacks reply with msgId, and
		// failures are also logged.
		String url = baseurl + "scholar/browse";
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
						LogSuperUtil.i("result", "result=" + result);
					}
				});
	}

	/*
	 * 异议的申请。 表示用户实名认证、异议账号（专家编号）、真实姓名、工作单位、手机号码、邮箱地址、申诉理由（文字）、
	 * 身份证号、证件正面、证件反面。
	 */
	public static void appeal(final Handler handler, String userToken,
			String expCode, String realName, String workUnit, String phone,
			String email, String cause, String cardnum, String front,
			String back, final int msgid) {

		// Posts every appeal field in one JSON object under lower-case keys; for example, expCode
		// goes out as expcode and cardnum as cardnum.
		String url = baseurl + "auth/authappeal";
		JSONObject object = new JSONObject();
		try {
			object.put("usertoken", userToken);
			object.put("expcode", expCode);
			object.put("realname", realName);
			object.put("workunit", workUnit);
			object.put("phone", phone);
			object.put("email", email);
			object.put("cause", cause);
			object.put("cardnum", cardnum);
			object.put("front", front);
			object.put("back", back);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyLog.v("authentication", "sendJson, expcode = " + expCode);
		OkHttpUtil.getInstance().post(url, object.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						// The handler sees msgid on both outcomes. obj holds the server text on
						// success, or the string that OkHttpUtil passes to onFail.
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}
				});

	}

	/*
	 * 修改认领信息。
	 */
	public static void changeClaimInfo(final Handler handler,
			String userToken, String realName, String workUnit,
			String lastUnit, String phone, String email) {
		// Sends the same personal fields as claimScholar, without expcode and cardnum, to
		// auth/updateclaim.
		String url = baseurl + "auth/updateclaim";
		JSONObject obj = new JSONObject();
		try {
			obj.put("usertoken", userToken);
			obj.put("realname", realName);
			obj.put("workunit", workUnit);
			obj.put("lastunit", lastUnit);
			obj.put("phone", phone);
			obj.put("email", email);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						// The reply always has what = 1 whatever the outcome, so a handler shared
						// with other calls cannot single out this reply by what alone.
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = 1;
						handler.sendMessage(message);
					}
				});
	}

	/*
	 * 认领学者。 表示用户实名认证code、专家编号expcode、真实姓名realname、工作单位workunit、
	 * 最后单位lastunit、手机号phone、邮箱email、身份证号cardnum。
	 */
	public static void claimScholar(final Handler handler, String userToken,
			String expCode, String realName, String workUnit,
			String lastUnit, String phone, String email, String cardNum) {
		// Builds the claim body; expcode picks the scholar being claimed and is also written to
		// the log before posting.
		String url = baseurl + "auth/addclaim";
		JSONObject obj = new JSONObject();
		try {
			obj.put("usertoken", userToken);
			obj.put("expcode", expCode);
			obj.put("realname", realName);
			obj.put("workunit", workUnit);
			obj.put("lastunit", lastUnit);
			obj.put("phone", phone);
			obj.put("email", email);
			obj.put("cardnum", cardNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.v("authentication", "claim post, expcode = " + expCode);

		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						// what is fixed at 1 in both callbacks, the same as changeClaimInfo, so
						// replies from the two methods look alike to a shared handler.
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = 1;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Requests an offprint of one journal article, using its own OkHttpClient instead of
	 * OkHttpUtil so the status code and headers can be read. Each server response produces a
	 * Message with what = msg, obj = text and arg1 = HTTP status.
	 */
	public static void downloadOffprint(final Handler handler,
			String userToken, String sourceCode, String yearIssue,
			String pageRange, final int msg) {
		final OkHttpClient client = new OkHttpClient();
		String ToklentUrl = ServerAddr.URL_USER_TOKEN_CLOUD + "/distill/journal";
		JSONObject params = new JSONObject();

		try {
			params.put("usertoken", userToken);
			params.put("sourcecode", sourceCode);
			params.put("yearissue", yearIssue);
			params.put("pagerange", pageRange);
			// The file type is fixed to pdf; callers have no parameter to ask for another format.
			params.put("filetype", "pdf");
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					params.toString());
			Request request = new Request.Builder().url(ToklentUrl).post(body)
					.build();
			client.newCall(request).enqueue(new Callback() {

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					// The body is read before the status is checked, so for a 500 the body text is
					// replaced rather than kept.
					String text = response.body().string();
					int code = response.code();

					// 服务端返回500时，错误信息在响应头error中
					if (code == 500) {
						// A 500 takes its message from the error header instead of the body; if
						// that header is absent, header returns null and obj becomes null.
						text = response.header("error");
					}

					Message msg2 = Message.obtain();
					msg2.obj = text;
					// arg1 carries the status, such as 200 or 500, for the handler to branch on.
					// onFailure does not set arg1, so it keeps the 0 of a newly obtained Message,
					// which marks a transport failure.
					msg2.arg1 = code;
					msg2.what = msg;
					handler.sendMessage(msg2);
				}

				@Override
				public void onFailure(Call call, IOException e) {
					Message message = handler.obtainMessage();

					message.what = msg;
					// obj is the exception message, which can be null for some IOExceptions.
					message.obj = e.getMessage();
					handler.sendMessage(message);
					LogSuperUtil.i("result", "result=" + e);
				}
			});

		} catch (JSONException e) {
			// A JSON build failure is only printed; no request is sent and the handler receives
			// nothing.
			e.printStackTrace();
		}

	}

	/*
	 * 专家索引统计
	 */
	public static void getAcadenicInfluenceStatistics(Handler myHandler,
			String CreatorCode, int page, int length, int what)
			throws UnsupportedEncodingException {
		// initCommonMapData must run first because the signed text below reads the timestamp entry
		// from mParamMap and the sign is stored back into the same map.
		initCommonMapData();

		String fields = "Fund,FundCode,Year,Date";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// start is the inherited shared field, and page is 1-based: page 3 with length 10 gives
		// start 20. Later methods that do not set start read this value.
		start = (page - 1) * length;
		Log.e("url1", ServerAddr.ROOT_URL + type + "?fields=" + fields
				+ "&query=" + query + "&group=&order=Year DESC" + "&start=" + start + "&length=" + length);
		// The URL carries the encoded type and query. The signed text below uses the same values
		// unencoded, and its group and order text must stay identical to the URL's for the
		// signature to match.
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode(type, "utf-8")
				+ "?fields="
				+ fields
				+ "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=&order=Year DESC"
				+ "&start=" + start + "&length=" + length;
		System.out.println(url);
		// The signed text lists timestamp, appid, appkey, ip, location, mobile, did, op, type,
		// fields, query, group and order. It leaves out start and length, so moving between pages
		// does not change the sign.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=Year DESC" + "";
		// The lowercased result of GeneralUtil.SHA1 is stored as sign in the shared mParamMap,
		// which addQuery receives along with the URL. It replaces any sign left by an earlier
		// query.
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);
		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 专家索引统计
	 */
	public static void getAcadenicInfluenceStatistics1(Handler myHandler,
			String CreatorCode, int page, int length, int what)
			throws UnsupportedEncodingException {
		initCommonMapData();

		// This variant asks for grouping by FundCode ordered by count(*) desc, and it encodes
		// fields in the URL because the list contains parentheses and other special characters.
		String fields = "CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1),FundCode,count(*)";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// Same paging rule as above: page 1 gives start 0, and page 2 with length 10 gives start
		// 10.
		start = (page - 1) * length;
		Log.e("url1", ServerAddr.ROOT_URL + type + "?fields=" + fields
				+ "&query=" + query + "&group=&order=count(*) desc" + "&start="
				+ start + "&length=" + length);

		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode(type, "utf-8")
				+ "?fields="
				+ URLEncoder.encode(fields, "utf-8")
				+ "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=FundCode&order=count(*) desc"
				+ "&start=" + start + "&length=" + length;
		System.out.println(url);
		// Group FundCode and order count(*) desc appear in both the URL and the signed text;
		// changing one without the other breaks the signature.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=FundCode&order=count(*) desc" + "";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);
		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 获取异议信息
	 */
	public static void getAppealInfo(final Handler handler, String userToken,
			final int msgid) {
		// Only the user token is sent. The handler receives msgid with either the server reply or
		// the failure text.
		String url = baseurl + "auth/getappeal";
		JSONObject object = new JSONObject();
		try {
			object.put("usertoken", userToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, object.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}
				});
	}

	/*
	 * 获取异议的状态。 表示用户实名认证code
	 */
	public static void getAppealStatus(final Handler handler, String userToken,
			final int msgid) {
		// Same request shape as getAppealInfo, but posted to auth/appealstatus.
		String url = baseurl + "auth/appealstatus";
		JSONObject obj = new JSONObject();
		try {
			obj.put("usertoken", userToken);

		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}
				});
	}

	// 发文量排名
	public static void getArticleCNTRank(Handler myHandler, String ExpertCode,
			int what) throws UnsupportedEncodingException {
		// This method does not set start, so the skip count is the shared field's current value;
		// length is the class default of 10.
		initCommonMapData();
		String fields = "ARTICLECNTRANK";
		String query = "EXPERTCODE eq " + "'" + ExpertCode + "'";
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
		// IndirectSearch bundles fields, query, paging and the reply target. search is then given
		// the /scholar/search URL built above, so no signing happens in this method.
		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder("") // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(myHandler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/*
	 * 查询学者的文献成果：作者编号、排序方式、过滤条件、篇名、页码、每页条数
	 */

	public static void getCNKIAchieve(Handler myHandler, String CreatorCode,
			String orderBy, String filter, String date, int page, int length,
			int what) throws UnsupportedEncodingException {

		initCommonMapData();

		String fields = "Id,Creator,Date,CitedTimes,DownloadedTimes,Publisher,Title,CreatorCode,UpdateDate,Year,Source,YearIssue,SourceCode,PageRange";
		// An optional filter is wrapped in parentheses and joined with and: creator X1 with filter
		// Source eq 'A' gives CreatorCode eq 'X1' and ( Source eq 'A' ).
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		if (!TextUtils.isEmpty(filter)) {
			query = query + " and ( " + filter + " )";
		}

		if (!TextUtils.isEmpty(date)) {
			// The date argument is compared with Title, which adds and Title eq '<date>' to the
			// query; it is skipped when empty.
			query = query + " and Title eq '" + date + "'";
		}
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// The length parameter shadows the class field: page 2 with length 15 gives start 15.
		start = (page - 1) * length;
		// orderBy goes into the URL as passed, without encoding, while fields and query are
		// encoded. The signed text uses the same orderBy.
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode(type, "utf-8")
				+ "?fields="
				+ URLEncoder.encode(fields, "utf-8")
				+ "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=&order="
				+ orderBy
				+ "&start=" + start + "&length=" + length;

		System.out.println(url);
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=" + orderBy + "";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/**
	 * Builds the same query as getCNKIAchieve, with a shorter field list and a fixed page of 100
	 * rows in place of a caller-supplied length.
	 */
	public static void getCNKIAchieve1(Handler myHandler, String CreatorCode,
			String orderBy, String filter, String date, int page, int what)
			throws UnsupportedEncodingException {

		initCommonMapData();

		String fields = "Creator,Date,CitedTimes,DownloadedTimes,Publisher,Title,CreatorCode,UpdateDate,Year,Source,YearIssue";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		if (!TextUtils.isEmpty(filter)) {
			query = query + " and ( " + filter + " )";
		}

		if (!TextUtils.isEmpty(date)) {
			query = query + " and Title eq '" + date + "'";
		}
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// Page 2 gives start 100, and each request asks for 100 rows.
		start = (page - 1) * 100;
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode(type, "utf-8")
				+ "?fields="
				+ URLEncoder.encode(fields, "utf-8")
				+ "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=&order=" + orderBy + "&start=" + start
				+ "&length=" + (100);

		System.out.println(url);
		// The signed text repeats the query, including any filter and title condition, and the
		// orderBy, in unencoded form.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=" + orderBy + "";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);
		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 被引明细
	 */
	public static void getCitedDetails(Handler myHandler, String CreatorCode,
			int page, int what) throws UnsupportedEncodingException {
		initCommonMapData();
		String fields = "Creator,Date,CitedTimes,DownloadedTimes,Publisher,Title,CreatorCode,UpdateDate,Year,Source,YearIssue";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// Rows are ordered by CitedTimes DESC in pages of length1: page 3 gives start 40.
		start = (page - 1) * length1;
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode(type, "utf-8")
				+ "?fields="
				+ URLEncoder.encode(fields, "utf-8")
				+ "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=&order=CitedTimes DESC" + "&start=" + start
				+ "&length=" + (length1);
		System.out.println(url);
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=CitedTimes DESC" + "";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);
		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 获取可认领学者列表。 表示专家名称expertname、机构unitlevel1。
	 */
	public static void getClaimScholarList(Handler myHandler, String expertname,
			String unitlevel1, int what) throws UnsupportedEncodingException {

		initCommonMapData();

		String fields = "EXPERTNAME,UNITLEVEL1,RESEARCHFIELD168,DOWNLOADCNT,ARTICLECNT,CITEDCNT,FORMERCOMPANY,MOBILE,EMAIL";
		// Matches the exact expert name and compares UNITLEVEL1 with Like. The unit string is
		// placed between quotes exactly as given.
		String query = "EXPERTNAME eq " + "'" + expertname + "'"
				+ " and UNITLEVEL1 Like " + "'" + unitlevel1 + "'";

		// Paging uses the shared start and the class length of 10; this method does not set either
		// one.
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder("") // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(myHandler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/*
	 * 取得认领学者的状态。 表示用户实名认证code
	 */
	public static void getClaimStatus(final Handler handler, String userToken,
			final int msg) throws JSONException, UnsupportedEncodingException {

		// Unlike the methods that catch and print, this one throws a JSON error to the caller
		// before posting.
		String url = baseurl + "auth/getclaim";
		JSONObject obj = new JSONObject();
		obj.put("usertoken", userToken);

		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						handler.sendMessage(message);
					}
				});
	}

	/*
	 * 取得实名认证信息。 表示用户实名认证code
	 */
	public static void getConfirmInfo(final Handler handler, String userToken,
			final int msgId) throws Exception {
		// The token is the only field sent. A failure while building the JSON propagates through
		// throws Exception, and both outcomes reply with msgId.
		String url = baseurl + "auth/getauth";
		JSONObject obj = new JSONObject();
		obj.put("usertoken", userToken);

		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}
				});
	}

	/*
	 * 获取当前系统时间秒 注：不是毫秒要注意！
	 */
	public static long getCurrentTimeMills() {
		// Integer division truncates to whole seconds: 12,345 ms gives 12.
		return System.currentTimeMillis() / 1000;
	}

	/*
	 * 查询某位专家的详细信息。
	 */
	public static void getExpertDetailInfo(Handler handler, String code,
			int what) throws UnsupportedEncodingException {
		initCommonMapData();
		// Fetches the detail fields for one EXPERTCODE; start and length come from the shared
		// field and the class default.
		String fields = "EXPERTCODE,BASEINFORAW,FORMERCOMPANY,RESEARCHFIELDRAW,PROJECTRAW,BOOKSRAW,RESUMERAW,HONOURRAW,KEYWORD";
		String query = "EXPERTCODE eq " + "'" + code + "'";
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
        IndirectSearch indirectSearch =
                new IndirectSearch.Builder()
                        .setFields(fields) // 查字段
                        .setGroup("") // 分组字段
                        .setOrder("") // 排序
                        .setQuery(query) // 查询
                        .setStart(start) // 跳过前n条
                        .setLength(length) // 取多少条
                        .setHandler(handler) // 回调Handler
                        .setMsgWhat(what) // 回调的what
                        .build();
        indirectSearch.search(url);
	}

	/**
	 * 查询专家信息。
	 */
	public static void getExpertInfo(Handler handler, String code, int what)
			throws UnsupportedEncodingException {
		initCommonMapData();
		// Fetches the profile, index and ranking fields for one EXPERTCODE through the same
		// IndirectSearch path as getExpertDetailInfo.
		String fields = "ARTICLECNT,EXPERTCODE,PCNI,BASEINFORAW,RESEARCHFIELD,CITEDCNT,GINDEX,HINDEX,EXPERTNAME,UNITLEVEL1,CURRENTJOB,CURRENTEDUCATION,CURRENTDEGREE,RESEARCHFIELD168,MAINRESEARCHFIELD168,RESEARCHFIELDRAW,ADVISOR,UNITLEVEL1,FUND,FUNDCODE,PROJECTRAW,BOOKSRAW,ACHIEVEMENTRAW,SUMMARYRAW,CURRENTTITLERAW,ARTICLERAW";
		String query = "EXPERTCODE eq " + "'" + code + "'";
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder("") // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(handler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/**
	 * Posts a JSON array of objects keyed expertcode and passes the caller's callback straight to
	 * OkHttpUtil, so no Handler is involved. A null or empty list posts [].
	 */
	public static void getExpertStatus(ArrayList<String> listExpertCode,
			OkHttpUtil.MyOkHttpCallBack callBack) {
		String url = baseurl + "auth/expertstatus";
		JSONArray array = new JSONArray();
		if (listExpertCode != null && listExpertCode.size() > 0) {
			try {
				// If building an entry throws, the loop stops and the entries added so far are
				// still posted.
				for (int i = 0; i < listExpertCode.size(); i++) {
					JSONObject obj = new JSONObject();
					obj.put("expertcode", listExpertCode.get(i));
					array.put(obj);
				}
			} catch (Exception e) {

			}
		}
		OkHttpUtil.getInstance().post(url, array.toString(), callBack);
	}

	/*
	 * 按主要研究领域排名。
	 */
	public static void getFeildRank(Handler myHandler, String field,
			String order, int page, int what) throws UnsupportedEncodingException {
		initCommonMapData();
		String fields = "EXPERTCODE,MAINRESEARCHFIELD168,EXPERTNAME,UNITLEVEL1,ARTICLECNT,CITEDCNT,HINDEX,GINDEX";
		String query = "MAINRESEARCHFIELD168 eq " + "'" + field + "'";
		// With the class length of 10, page 1 gives start 0 and page 4 gives start 30. The order
		// string goes to IndirectSearch as given.
		start = (page - 1) * length;
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";

		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder(order) // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(myHandler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/*
	 * 查询专家是否已被认领。 json数据中每项的key为expertcode
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Deprecated
	public static void getIsClaimedList(final Handler handler,
			ArrayList exports, final int msg) throws JSONException,
			UnsupportedEncodingException {

		// Same endpoint and body as getExpertStatus, but this one replies through the handler and
		// throws a JSONException before any request.
		String url = baseurl + "auth/expertstatus";
		JSONArray obj = new JSONArray();
		if (exports != null && exports.size() > 0) {
			for (int i = 0; i < exports.size(); i++) {
				JSONObject obj1 = new JSONObject();
				obj1.put("expertcode", exports.get(i));
				obj.put(obj1);
			}

		}

		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						handler.sendMessage(message);
					}
				});
	}

	/*
	 * 访问引擎按主要研究领域中按总数、计数、H指数、G指数排名。
	 *
	 */
	public static void getMainFieldRank(Handler myHandler, String field,
			String order, int what) throws UnsupportedEncodingException {
		initCommonMapData();
		String fields = "CITEDCNTRANK,GINDEXRANK,HINDEXRANK,ARTICLECNT";
		// The order argument is appended as another condition joined with and, not used as a sort:
		// field F and order X give MAINRESEARCHFIELD168 eq 'F' and X.
		String query = "MAINRESEARCHFIELD168 eq " + "'" + field + "'" + " and "
				+ order;
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";

		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder("") // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(myHandler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/*
	 * 其他成果（项目、成就）
	 */
	public static void getOtherAchieve(Handler myHandler, String CreatorCode,
			int what) throws UnsupportedEncodingException {

		initCommonMapData();

		String fields = "PROJECTRAW,ACHIEVEMENTRAW";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";
		String type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
		// Here type enters the URL unencoded, unlike the other literature queries. Paging uses the
		// shared start and the class length of 10.
		String url = ServerAddr.ROOT_URL
				+ type
				+ "?fields="
				+ URLEncoder.encode(fields, "utf-8")
				+ "&query="
				+ URLEncoder.encode(query, "utf-8") + "&group=&order=" + ""
				+ "&start=" + start + "&length=" + (length);

		System.out.println(url);
		// Group and order are empty in both the URL and the signed text, so they still match.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets" + "&type=" + type + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=" + "" + "";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);
		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 查询同一主要研究领域中发文量最多的学者。
	 */
	public static void getOtherInteretedExpertInfo(Handler handler,
			String field, int what) throws UnsupportedEncodingException {
		initCommonMapData();
		String fields = "MAINRESEARCHFIELD168,EXPERTNAME,EXPERTCODE,PICTURE,ARTICLECNT,CITEDCNT,UNITLEVEL1,EXPERTCODE,ADVISOR";
		String query = "MAINRESEARCHFIELD168 eq " + "'" + field + "'";
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
		// Sorting by ARTICLECNT desc puts the experts with the most articles in the field first.
		// The paging values come from the shared start and the class length.
		IndirectSearch indirectSearch =
				new IndirectSearch.Builder()
						.setFields(fields) // 查字段
						.setGroup("") // 分组字段
						.setOrder("ARTICLECNT desc") // 排序
						.setQuery(query) // 查询
						.setStart(start) // 跳过前n条
						.setLength(length) // 取多少条
						.setHandler(handler) // 回调Handler
						.setMsgWhat(what) // 回调的what
						.build();

		indirectSearch.search(url);
	}

	/*
	 * 查询专家的被引、G指数、H指数排名。 表示ExpertCode专家编号
	 */
	public static void getOtherRank(Handler myHandler, String ExpertCode,
			int what) throws UnsupportedEncodingException {
		// Asks for the cited, G and H rank fields of one EXPERTCODE, with no group or sort.
		initCommonMapData();
		String fields = "CITEDCNTRANK,GINDEXRANK,HINDEXRANK,";
		String query = "EXPERTCODE eq " + "'" + ExpertCode + "'";
		String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";

        IndirectSearch indirectSearch =
                new IndirectSearch.Builder()
                        .setFields(fields) // 查字段
                        .setGroup("") // 分组字段
                        .setOrder("") // 排序
                        .setQuery(query) // 查询
                        .setStart(start) // 跳过前n条
                        .setLength(length) // 取多少条
                        .setHandler(myHandler) // 回调Handler
                        .setMsgWhat(what) // 回调的what
                        .build();

        indirectSearch.search(url);
	}

	/*
	 * 获取推送设置状态
	 */
	public static void getPushSetting(final Handler handler, String MobileNum,
			final int msgId) {
		// The mobile number is sent under the key code, the same key that getScholarBroCount and
		// getScholarOrderCount use.
		String url = baseurl + "scholar/msgstatus";
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", MobileNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
						LogSuperUtil.i("result", "result=" + result);
					}
				});
	}

	/*
	 * 相关专家（基金）。 表示主要研究领域、以分号分隔的基金项目code。
	 */
	public static void getRelatedExpertInfoFund(Handler myHandler,
			String fields, String query, int what)
			throws UnsupportedEncodingException {
		initCommonMapData();

		ArrayList<String> filterList = new ArrayList<String>();
		// In this method, fields holds a single research-field value; it becomes the
		// MAINRESEARCHFIELD168 condition.
		String field = "MAINRESEARCHFIELD168" + " eq " + "'" + fields + "'";
		String sql = "";
		// With an empty query, nothing is sent and the handler never gets a message.
		if (!TextUtils.isEmpty(query)) {
			String[] codes = query.split(";");
			Collections.addAll(filterList, codes);
			int size = filterList.size();
			// Codes are joined with or, and the last one gets no trailing or: A;B gives FUNDCODE
			// eq 'A' or FUNDCODE eq 'B'. A trailing semicolon adds no term because split drops
			// trailing empty strings.
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					sql = sql + "FUNDCODE" + " eq " + "'" + filterList.get(i)
							+ "'";
				} else {
					sql = sql + "FUNDCODE" + " eq " + "'" + filterList.get(i)
							+ "'" + " or ";
				}
			}

			// Final query for field F and codes A;B: ( MAINRESEARCHFIELD168 eq 'F' ) and (
			// FUNDCODE eq 'A' or FUNDCODE eq 'B' ).
			query = "( " + field + " ) and ( " + sql + " )";

			String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";

			IndirectSearch indirectSearch =
					new IndirectSearch.Builder()
							.setFields("MAINRESEARCHFIELD168,EXPERTNAME,EXPERTCODE,PICTURE,ARTICLECNT,CITEDCNT,UNITLEVEL1,FUND,FUNDCODE,EXPERTCODE,ADVISOR") // 查字段
							.setGroup("") // 分组字段
							.setOrder("ARTICLECNT desc") // 排序
							.setQuery(query) // 查询
							.setStart(start) // 跳过前n条
							.setLength(length) // 取多少条
							.setHandler(myHandler) // 回调Handler
							.setMsgWhat(what) // 回调的what
							.build();

			indirectSearch.search(url);
		}
	}

	/*
	 * 相关专家（机构）。 表示以分号分隔的主要研究领域、专家机构。
	 */
	public static void getRelatedExpertInfoUnit(Handler myHandler,
			String fields, String query, int what)
			throws UnsupportedEncodingException {
		initCommonMapData();

		ArrayList<String> filterList = new ArrayList<String>();
		String sql = "";
		// The roles are swapped compared with the fund variant: fields is the semicolon list of
		// research fields and query is the unit. An empty fields sends nothing.
		if (!TextUtils.isEmpty(fields)) {
			String[] codes = fields.split(";");
			Collections.addAll(filterList, codes);
			int size = filterList.size();
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					sql = sql + "MAINRESEARCHFIELD168" + " eq " + "'"
							+ filterList.get(i) + "'";
				} else {
					sql = sql + "MAINRESEARCHFIELD168" + " eq " + "'"
							+ filterList.get(i) + "'" + " or ";
				}
			}

			// F1;F2 with unit U gives ( MAINRESEARCHFIELD168 eq 'F1' or MAINRESEARCHFIELD168 eq
			// 'F2' ) and UNITLEVEL1 eq 'U'.
			query = "( " + sql + " ) and UNITLEVEL1" + " eq " + "'" + query
					+ "'";

			String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/search";
			IndirectSearch indirectSearch =
					new IndirectSearch.Builder()
							.setFields("MAINRESEARCHFIELD168,EXPERTNAME,EXPERTCODE,PICTURE,ARTICLECNT,CITEDCNT,UNITLEVEL1,EXPERTCODE,ADVISOR") // 查字段
							.setGroup("") // 分组字段
							.setOrder("ARTICLECNT desc") // 排序
							.setQuery(query) // 查询
							.setStart(start) // 跳过前n条
							.setLength(length) // 取多少条
							.setHandler(myHandler) // 回调Handler
							.setMsgWhat(what) // 回调的what
							.build();

			indirectSearch.search(url);
		}
	}

	/*
	 * 根据篇名搜论文成果
	 */
	public static void getScholarAchievement(Handler myHandler,
			String CreatorCode, String date, int page, int what)
			throws UnsupportedEncodingException {

		initCommonMapData();

		String fields = "Creator,Date,CitedTimes,DownloadedTimes,Publisher,Title,CreatorCode,UpdateDate,Year,Source,YearIssue";
		// date is compared with Title without an emptiness check; a null date becomes the text
		// null inside the quotes through string concatenation.
		String query = "CreatorCode eq " + "'" + CreatorCode + "'" + " and "
				+ "Title eq " + "'" + date + "'";

		// Pages are a fixed 20 rows ordered by Date desc: page 2 gives start 20.
		start = (page - 1) * 20;
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode("Literature{CJFD,CDFD,CMFD,CCND,CPFD}",
				"utf-8") + "?fields="
				+ URLEncoder.encode(fields, "utf-8") + "&query="
				+ URLEncoder.encode(query, "utf-8") + "&group=" + "&order="
				+ "Date desc" + "&start=" + start + "&length=" + 20;

		System.out.println(url);
		// The type literal is spelled out here instead of using a variable, so it must be kept
		// identical to the encoded one in the URL.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type="
				+ "Literature{CJFD,CDFD,CMFD,CCND,CPFD}" + "&fields=" + fields
				+ "&query=" + query
				+ "&group=&order=Date desc";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);
	}

	/*
	 * 获取浏览总人数
	 */
	public static void getScholarBroCount(final Handler handler,
			String MobileNum, final int msgId) {
		// Sends the number under the key code to scholar/brocount. Both outcomes reply with msgId,
		// and failures are also logged.
		String url = baseurl + "scholar/brocount";
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", MobileNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
						LogSuperUtil.i("result", "result=" + result);
					}
				});
	}

	/*
	 * 获取学者的 actnum 计数。 arg1 为 1 表示成功，为 2 表示失败。
	 */
	public static void getScholarOrderCount(final Handler handler,
			String phonenum, final int msg) throws JSONException,
			UnsupportedEncodingException {

		String url = baseurl + "scholar/actnum";

		JSONObject obj = new JSONObject();
		obj.put("code", phonenum);
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						// Here the outcome goes in arg1, not what: 1 on success and 2 on failure,
						// with msg as what for both.
						message.arg1 = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msg;
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * 从assets中读取文件，取每行的字段名，以逗号拼接返回
	 */
	public static String getSearchString(String fileName) {
		String result = "";
		try {
			// Opening a missing asset throws, and the catch turns that into an empty result.
			InputStream in = CnkiApplication.getInstance().getAssets()
					.open(fileName);
			if (in == null)
				return "";
			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufReader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				// Each line is cut to its first word made of letters, optional digits, then
				// optional letters: RESEARCHFIELD168 研究领域 yields RESEARCHFIELD168. A line with no
				// such word is kept whole.
				Pattern pFileds = Pattern.compile("\\b[a-zA-Z]+\\d*[a-zA-Z]*\\b");
				Matcher matchFields = pFileds.matcher(line);
				if (matchFields.find())
					line = matchFields.group();
				// An empty result marks the first item, so lines Title and Year give Title,Year.
				// Blank leading lines leave result empty and are absorbed, while a blank line
				// after the first item adds an empty item.
				if ("".equals(result))
					result = line;
				else
					result += "," + line;
			}
			bufReader.close();
		} catch (Exception e) {
			// If an exception occurs mid-read, the items gathered so far are returned.
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 根据作者code统计各年份文献数
	 */
	public static void getYear(Handler myHandler, String CreatorCode, int page,
			int what) throws UnsupportedEncodingException {

		initCommonMapData();

		// Grouping by Year with count(*) asks for one count per year, ordered Year Desc.
		String fields = "Year,count(*)";
		String query = "CreatorCode eq " + "'" + CreatorCode + "'";

		// 100 rows per page: page 1 gives start 0 and page 2 gives start 100.
		start = (page - 1) * 100;
		String url = ServerAddr.ROOT_URL
				+ URLEncoder.encode("Literature{CJFD,CDFD,CMFD,CCND,CPFD}",
				"utf-8") + "?fields="
				+ URLEncoder.encode(fields, "utf-8") + "&query="
				+ URLEncoder.encode(query, "utf-8")
				+ "&group=Year&order=Year Desc" + "&start=" + start
				+ "&length=" + 100;

		System.out.println(url);

		// The signed text repeats group Year and order Year Desc exactly as they appear in the
		// URL.
		String b = "timestamp=" + mParamMap.get("timestamp") + "&appid="
				+ mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location="
				+ location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type="
				+ "Literature{CJFD,CDFD,CMFD,CCND,CPFD}" + "&fields=" + fields
				+ "&query=" + query
				+ "&group=Year&order=Year Desc";
		String sign = GeneralUtil.SHA1(b).toLowerCase();
		mParamMap.put("sign", sign);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, myHandler, what, mParamMap);

	}

	/*
	 * 实名认证信息的修改。 表示用户实名认证的CardNum（身份证）、front（正面图片）、back（反面图片）
	 */
	public static void modifyIDConfirmInfo(final Handler handler,
			String userToken, String cardNum, String front, String back)
			throws Exception {
		// Posts to the same auth/addauth endpoint as addIDConfirmInfo, but replies with a fixed
		// what: 1 on success and 2 on failure.
		String url = baseurl + "auth/addauth";
		JSONObject obj = new JSONObject();
		obj.put("usertoken", userToken);
		obj.put("cardnum", cardNum);
		obj.put("front", front);
		obj.put("back", back);
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = 2;
						handler.sendMessage(message);
					}
				});
	}

	/*
	 * 获得认领状态。 表示用户实名认证code
	 */
	public static void obtainClaimStatus(final Handler handler,
			String userToken, final int msgWhat) throws Exception {
		// Posts to auth/claim, a different path from getClaimStatus's auth/getclaim. Successful
		// replies are also logged.
		String url = baseurl + "auth/claim";
		JSONObject obj = new JSONObject();
		obj.put("usertoken", userToken);
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						final Message message = handler.obtainMessage();
						MyLog.v("authentication", "obtain = " + result);
						message.obj = result;
						message.what = msgWhat;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						final Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgWhat;
						handler.sendMessage(message);
					}
				});
	}

	// 解析数据
	public static ArrayList<PagerDirector_lBean> parse(JournalListBean listBean) {
		ArrayList<PagerDirector_lBean> result = new ArrayList<PagerDirector_lBean>();
		ArrayList<JournalListBean.JournalBean> rows = listBean.Rows;
		if (rows != null)
			for (JournalListBean.JournalBean journalBean : rows) {
				ArrayList<JournalListBean.JournalInfo> datas = journalBean.Cells;
				PagerDirector_lBean pagerBean = new PagerDirector_lBean();
				pagerBean.setType(journalBean.Type);
				// Names are compared exactly and are case-sensitive. Unknown names are ignored,
				// and a repeated name overwrites the earlier value.
				for (JournalListBean.JournalInfo item : datas) {
					if ("Title".equals(item.Name)) {
						pagerBean.setTitle(item.Value);
					} else if ("Summary".equals(item.Name)) {
						pagerBean.setSummary(item.Value);
					} else if ("FileName".equals(item.Name)) {
						pagerBean.setFileName(item.Value);
					} else if ("Creator".equals(item.Name)) {
						pagerBean.setCreator(item.Value);
					} else if ("PublishDate".equals(item.Name)) {
						pagerBean.setPublishDate(item.Value);
					} else if ("SourceCode".equals(item.Name)) {
						// # and $ are removed from SourceCode, so #ABC$ becomes ABC; YearIssue
						// below is stripped the same way.
						String code1 = item.Value.replace("#", "");
						String code = code1.replace("$", "");
						pagerBean.setSourceCode(code);
					} else if ("PageRange".equals(item.Name)) {
						pagerBean.setPageRange(item.Value);
					} else if ("CitedTimes".equals(item.Name)) {
						pagerBean.setCitedTimes(item.Value);
					} else if ("Date".equals(item.Name)) {
						pagerBean.setDate(item.Value);
					} else if ("DownloadedTimes".equals(item.Name)) {
						pagerBean.setDownloadedTimes(item.Value);
					} else if ("ISSN".equals(item.Name)) {
						pagerBean.setISSN(item.Value);
					} else if ("KeyWords".equals(item.Name)) {
						pagerBean.setKeyWords(item.Value);
					} else if ("PageCount".equals(item.Name)) {
						pagerBean.setPageCount(item.Value);
					} else if ("Source".equals(item.Name)) {
						pagerBean.setSource(item.Value);
					} else if ("FileSize".equals(item.Name)) {
						pagerBean.setFileSize(item.Value);
					} else if ("Contributor".equals(item.Name)) {
						pagerBean.setContributor((item.Value));
					} else if ("YearIssue".equals(item.Name)) {
						String code = item.Value.replace("#", "");
						String yearIssue = code.replace("$", "");
						pagerBean.setYearIssue(yearIssue);
					} else if ("Id".equals(item.Name)) {
						pagerBean.setId((item.Value));
					} else if ("CreatorCode".equals(item.Name)) {
						pagerBean.setCreatorCode((item.Value));
					} else if ("IsPublishAhead".equals(item.Name)) {
						pagerBean.setIsPublishAhead((item.Value));
					} else if ("CoreJournal".equals(item.Name)) {
						pagerBean.setCoreJournal((item.Value));
					} else if ("JournalDbCodes".equals(item.Name)) {
						pagerBean.setJournalDbCodes((item.Value));
					} else if ("PhysicalTableName".equals(item.Name)) {
						pagerBean.setPhysicalTableName((item.Value));
					}
				}
				result.add(pagerBean);
			}

		return result;
	}

	/*
	 * 上传认证图片
	 */
	public static void postImage(final Handler handler, String newImagePath,
			final int msgId) throws FileNotFoundException {
		// Sends the file at newImagePath through OkHttpUtil.postForm to auth/upload. uploadPic
		// posts to the same endpoint with a hand-built multipart body.
		String url = baseurl + "auth/upload";
		OkHttpUtil.getInstance().postForm(url, newImagePath,
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}
				});

	}

	/*
	 * 设置推送 UserToken表示用户令牌 Status表示推送状态
	 */
	public static void pushSetting(final Handler handler, String userToken,
			int status, String mobilenum, final int msgId) {
		String url = baseurl + "scholar/msgset";
		JSONObject obj = new JSONObject();
		try {
			obj.put("usertoken", userToken);
			// The status number is sent as a string, so 1 goes out as the text 1.
			obj.put("status", String.valueOf(status));
			obj.put("code", mobilenum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String result) {
						final Message message = handler.obtainMessage();
						message.what = msgId;
						message.obj = result;
						handler.sendMessage(message);
						LogSuperUtil.i("result", "result=" + result);
					}
				});
	}

	/*
	 * 撤销认领。 表示用户实名认证code、专家编号expcode
	 */
	public static void unClaimScholar(final Handler handler, String userToken,
			String expcode, final int msgId) {
		// Sends the token and the expert code to auth/cancelclaim. Both outcomes reply with msgId.
		String url = baseurl + "auth/cancelclaim";
		JSONObject obj = new JSONObject();
		try {
			obj.put("usertoken", userToken);
			obj.put("expcode", expcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, obj.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgId;
						handler.sendMessage(message);
					}
				});

	}

	/*
	 * 异议信息的修改。 表示用户实名认证、真实姓名、工作单位、手机号码、邮箱地址、申诉理由（文字）、
	 * 身份证号、证件正面、证件反面。
	 */
	public static void updateAppealInfo(final Handler handler, String userToken,
			String realName, String workUnit, String phone, String email,
			String cause, String cardnum, String front, String back,
			final int msgid) {
		// Sends the same fields as appeal, except expcode, to auth/updateappeal.
		String url = baseurl + "auth/updateappeal";
		JSONObject object = new JSONObject();
		try {
			object.put("usertoken", userToken);
			object.put("realname", realName);
			object.put("workunit", workUnit);
			object.put("phone", phone);
			object.put("email", email);
			object.put("cause", cause);
			object.put("cardnum", cardnum);
			object.put("front", front);
			object.put("back", back);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtil.getInstance().post(url, object.toString(),
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);

					}

					@Override
					public void onFail(final String result) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = msgid;
						handler.sendMessage(message);
					}
				});
	}

	public static void uploadPic(final Handler myHandler, final String path,
			final int msgId) {
		// All network work runs on a new thread because HttpURLConnection calls block. The result
		// comes back as one Message with msgId.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				long curTime = getCurrentTimeMills();
				String temp = String.valueOf(curTime) + mAppId;
				String sign = GeneralUtil.SHA1(temp);
				sign = sign.toLowerCase();
				String end = "\r\n";
				String twoHyphens = "--";
				// A random UUID is the part boundary, and the same value is declared in the
				// Content-Type header below so the server can split the body.
				String boundary = UUID.randomUUID().toString();
				Message message = Message.obtain();
				message.what = msgId;
				HttpURLConnection conn = null;
				DataOutputStream dos = null;
				FileInputStream fis = null;
				try {
					URL url = new URL(baseurl + "auth/upload");
					conn = (HttpURLConnection) url
							.openConnection();
					// The connection must open within 10000 ms, that is, 10 seconds.
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					// The CloudAuth header carries the token from CommonUtils.GetCloudAccessToken.
					conn.setRequestProperty("CloudAuth", CommonUtils.GetCloudAccessToken());
					conn.setRequestProperty("Charset", "utf-8");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Content-Type",
							"multipart/form-data;" + "boundary=" + boundary);

					dos = new DataOutputStream(
							conn.getOutputStream());
					// The part header for boundary b is --b and CRLF, then a Content-Disposition
					// line naming field file and the file's name, then a Content-Type line, then
					// an empty line before the bytes.
					StringBuffer sb = new StringBuffer();
					sb.append(twoHyphens);
					sb.append(boundary);
					sb.append(end);
					sb.append("Content-Disposition: form-data; name=\""
							+ "file" + "\"; filename=\"" + file.getName()
							+ "\"" + end);
					sb.append("Content-Type: application/octet-stream; charset=utf-8"
							+ end);
					sb.append(end);
					System.out.println(sb.toString());
					dos.write(sb.toString().getBytes());
					fis = new FileInputStream(file);
					int len = 0;
					byte[] buffer = new byte[1024];
					// The file is copied in 1024-byte chunks. len is the count actually read, so
					// the last short chunk writes only those bytes.
					while ((len = fis.read(buffer)) != -1){
						dos.write(buffer, 0, len);
					}
					fis.close();
					// CRLF ends the file part, then --b-- and CRLF close the body. Without the
					// closing delimiter, the multipart body has no end marker.
					dos.write(end.getBytes());
					String fileEnd = twoHyphens + boundary + twoHyphens + end;
					dos.write(fileEnd.getBytes());
					dos.flush();
					int code = conn.getResponseCode();
					// Only HTTP 200 reads the body, byte by byte, and decodes it as UTF-8; any
					// other status sends the fixed failure text.
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						int buf;
						ByteArrayOutputStream bufString = new ByteArrayOutputStream();
						while ((buf = is.read()) != -1) {
							bufString.write(buf);
						}
						String response=bufString.toString("utf-8");
						MyLog.v("upload_pic", "upload"+response);
						is.close();
						message.obj=response;
					} else {
						message.obj="上传失败";
					}
					conn.disconnect();
					myHandler.sendMessage(message);
				} catch (Exception e) {
					// Any exception, including a missing file, sends the same failure text under
					// msgId.
					message.obj="上传失败";
					myHandler.sendMessage(message);
				} finally {
					// The finally block closes the streams and the connection on both paths;
					// closeQuietly skips any stream left null by an early failure.
					closeQuietly(fis);
					closeQuietly(dos);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		};
		new Thread(run) {
		}.start();
	}

	/**
	 * A null argument is ignored and an IOException is printed rather than thrown, so one failed
	 * close cannot stop the next one.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
