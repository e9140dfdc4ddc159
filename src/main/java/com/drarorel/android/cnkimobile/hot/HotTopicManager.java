/*
 * Sends hot-spot requests (subscribe, cancel, check, fetch one, fetch the user's own) to the cloud
 * server as JSON POSTs, and opens the search results screen for a keyword. Every request method
 * first stores its request body in the shared mJson field and then calls getdata, which reads that
 * field to build the OkHttp request, so the body must be set before each getdata call. Responses
 * arrive on an OkHttp background thread and are passed to a per-request HotSpotHandler, which
 * calls the caller's HotSpotCallback on the handler's thread. subscribeHot and cancelHot also
 * report a JoinPoint to StatisticsAop in a finally block, so statistics are recorded even when the
 * request throws.
 */
package com.drarorel.android.cnkimobile.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchResultActivity;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;

import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class HotTopicManager{
	
	public final static String FILETR_ACTION_HOTTOPIC = "com.drarorel.android.cnkimobile.hot.HotTopicManager.HOTTOPIC";
	/**
	 * Used only to load the fallback error text when OkHttp reports a failure without an
	 * exception.
	 */
	Resources resources = CnkiApplication.getInstance().getResources();
	/**
	 * Holder class: the singleton is built when getInstance first touches Inner, not when
	 * HotTopicManager is loaded.
	 */
	private static class Inner{
		public final static HotTopicManager instance = new HotTopicManager();
	}
	
	public static HotTopicManager getInstance() {
		return Inner.instance;
	}
	
	/**
	 * Request body for the next getdata call; each public request method overwrites it.
	 */
	private JSONObject mJson;
	private HotTopicManager() {}
	
	private void setJson(JSONObject json){
		mJson = json;
	}
	
	/**
	 * Returns null when there is no user token, and getdata then returns without calling the
	 * callback. If a put throws, the partly filled object is still returned.
	 */
	private JSONObject createJson(String strSpotId){
		JSONObject jj = new JSONObject();
		
		try {
			
			SyncUtility syuc = MainActivity.GetSyncUtility();
			String token = syuc.getToken();
			if(TextUtils.isEmpty(token))
				return null;
			
			jj.put("usertoken",token);
			jj.put("spotid",strSpotId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jj;
	}
	
	/**
	 * onSucc gets the raw response body and the strCode that was passed to getdata; onFail gets
	 * only an error message.
	 */
	public interface HotSpotCallback{
		void onFail(String result);
		void onSucc(String result,String code);
	}
	
	/**
	 * 热点订阅
	 * @param spotid 热点id
	 * @param callback 反馈 fail(返回fail), succ(返回结果, 热点id)
	 */
	@Statistics(
			type = "0301"
	)
	public void subscribeHot(String spotid,HotSpotCallback callback){
		try{
			// Records this call and its arguments so that StatisticsAop can read them in the
			// finally block.
			JoinPoint jp=Factory.makeJP(subscribeHotJoinPoint,this,this,spotid,callback);
			try{
				//真正的节点实现
				setJson(createJson(spotid));
				getdata(ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/add", spotid, callback);
				
			}finally {
	    		//其他行为监控
	    		StatisticsAop.aspectOf().onStatistics(jp);
	    	}
		}catch (Throwable thrown){
			// Passes any throwable on unchanged, checked ones included, without this method
			// declaring them.
			throw rethrow(thrown);
		}
	}
	
	/**
	 * 取消热点订阅
	 * @param spotid 热点id
	 * @param callback 反馈 fail(返回fail), succ(返回结果, 热点id)
	 */
	@Statistics(
			type = "0302"
	)
	public void cancelHot(String spotid,HotSpotCallback callback){
		try{
			JoinPoint jp=Factory.makeJP(cancelHotJoinPoint,this,this,spotid,callback);
			try{
				//真正的节点实现
				setJson(createJson(spotid));
				getdata(ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/cancel", spotid, callback);
				
			}finally {
	    		//其他行为监控
	    		StatisticsAop.aspectOf().onStatistics(jp);
	    	}
		}catch (Throwable thrown){
			throw rethrow(thrown);
		}
		
	}
	
	/**
	 * 检查热点是否已订阅
	 * @param spotid 热点id
	 * @param callback 反馈 fail(error)(返回fail), succ(返回结果, 热点id)
	 */
	public void checkSubscribedItem(String spotid,HotSpotCallback callback){
		// Like subscribe and cancel, this needs a token; without one no request is sent and the
		// callback is never called.
		setJson(createJson(spotid));
		getdata(ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/check", spotid, callback);
	}
	
	/**
	 * 获取热点内容
	 * @param spotid 热点id
	 * @param callback 反馈 fail(query)(返回fail), succ(返回结果, 热点id)
	 */
	public void getHotspotData(String spotid,HotSpotCallback callback){
		
		// This body holds only the spot id under "code" and no token, so the request is sent even
		// when the user is not signed in.
		JSONObject jj = new JSONObject();
		
		try {
			jj.put("code",spotid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setJson(jj);
		getdata(ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/gets", spotid, callback);
	}
	
	/**
	 * 获取个人订阅热点内容
	 * @param callback 反馈 fail(query)(返回fail), succ(返回结果, 空字符串)
	 */
	public void getMyHotSpotData(HotSpotCallback callback){
		
		// With no token the method returns without calling the callback.
		SyncUtility syuc = MainActivity.GetSyncUtility();
		String token = syuc.getToken();
		if(TextUtils.isEmpty(token))
			return;
		
		JSONObject jj = new JSONObject();
		
		try {
			jj.put("usertoken",token);
			
			setJson(jj);
			// The empty string becomes the code argument of onSucc.
			getdata(ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/myhotspot", "", callback);
			
		} catch (Exception e) {}
	}
	
	/**
	 * Uses the no-argument Handler constructor, so it is tied to the Looper of the thread that
	 * called getdata, and the callbacks run on that thread.
	 */
	private class HotSpotHandler extends Handler{
		
		public static final int what_succ = 17;
		public static final int what_fail = 18;
		
		private HotSpotCallback mCallback;
		
		public HotSpotHandler(HotSpotCallback callback) {
			mCallback = callback;
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// For failures "code" is never set, so code is null here.
			String result = msg.getData().getString("result");
			String code = msg.getData().getString("code");
			
			// Messages with any other what value are ignored.
			switch (msg.what) {
			case what_succ:
				mCallback.onSucc(result, code);
				break;
				
			case what_fail:
				mCallback.onFail(result);
				break;

			}
		}
	}
	
	/**
	 * 获取数据
	 * @param strUrl 请求链接
	 * @param strCode 内容标识（具体含义后台指定）
	 * @param callback 回调 代码包括(第一个) fail(error)，succ(strCode)；
	 */
	public void getdata(String strUrl,final String strCode,final HotSpotCallback callback){
		// A new handler and message are made for each request, so each request reports to its own
		// callback.
		final HotSpotHandler handler = new HotSpotHandler(callback);
		final Message msg = handler.obtainMessage();
		// The message starts as a failure, so onFailure only has to add the error text.
		msg.what = HotSpotHandler.what_fail;
		
		
		// A null body ends the request quietly; the callback gets neither onSucc nor onFail.
		if(mJson==null)
			return;
		
		// Derives a client from the shared one with a 25-second connect timeout and leaves the
		// shared client unchanged.
		OkHttpClient client = MainActivity.getHttpClient()
				.newBuilder()
				.connectTimeout(25L, TimeUnit.SECONDS)
				.build();

		RequestBody requestBody = RequestBody.create(
						MediaType.parse("application/json; charset=utf-8"),
						mJson.toString());

		// The cloud access token goes in the CloudAuth header, and the user token, when present,
		// goes in the JSON body.
		Request request = new Request
						.Builder()
						.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken())
						.url(strUrl)
						.post(requestBody)
						.build();

		Call call = client.newCall(request);
		
		// enqueue runs the call on OkHttp's own threads; the handler then moves the result back to
		// the calling thread.
		call.enqueue(new Callback()
		{

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				String error ;
				
				if (arg1 == null)
					error = resources.getString(R.string.error_unknown);
				else
					error = arg1.getMessage();
				
				msg.getData().putString("result", error);
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// Every HTTP response counts as success, whatever its status. If reading the body
				// throws, no message is sent.
				String result = arg1.body().string();
				msg.what = HotSpotHandler.what_succ;
				msg.getData().putString("result", result);
				msg.getData().putString("code", strCode);
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Static method descriptions for the two join points, built once in the static initializer.
	 */
	private static JoinPoint.StaticPart subscribeHotJoinPoint;
	private static JoinPoint.StaticPart cancelHotJoinPoint;
	static {
        initJoinPoints();
        
    }
	private static void initJoinPoints() {
		// Describes subscribeHot and cancelHot by name, declaring class, parameter types and
		// names, and void return type.
		Factory factory=new Factory("HotTopicManager.java",HotTopicManager.class);
		//关联起来
		subscribeHotJoinPoint=factory.makeSJP("method-execution",
                factory.makeMethodSig("1","subscribeHot","com.drarorel.android.cnkimobile.hot.HotTopicManager","java.lang.String:com.drarorel.android.cnkimobile.hot.HotTopicManager$HotSpotCallback","spotid:callback","","void"),132);
		cancelHotJoinPoint=factory.makeSJP("method-execution",
                factory.makeMethodSig("1","cancelHot","com.drarorel.android.cnkimobile.hot.HotTopicManager","java.lang.String:com.drarorel.android.cnkimobile.hot.HotTopicManager$HotSpotCallback","spotid:callback","","void"),138);
	}
	
	//大搜索 链接到指定的关键字
	public void gotoSearch(String keyword,Activity ac,int btnIndex){
		// Does nothing when the activity is gone or finishing, so no screen is started from a
		// dying activity.
		if ((ac == null) || (ac.isFinishing())) {
			return;
		}
		
		Intent intent = new Intent(ac,
				SeniorSearchResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bd = new Bundle();
		bd.putString("search", keyword);
		bd.putString("classify", keyword);
		// Uses the first search title, which matches the index of 0 below; getAllTitles must not
		// be empty.
		bd.putString("tittle",SearchParmJsonUtils.getInstance().getAllTitles().get(0));
		bd.putInt("index", 0);
		bd.putBoolean("hideEnSwitch",true);
		intent.putExtras(bd);
		ac.startActivity(intent);
	}
	
	/**
	 * Same extras as gotoSearch but without hideEnSwitch, and with no null or finishing check on
	 * the context.
	 */
	public void toHotspotDetail(String strKeyword,Context ac){
		Intent intent = new Intent(ac, SeniorSearchResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bd = new Bundle();
		bd.putString("search", strKeyword);
		bd.putString("classify", strKeyword);
		bd.putString("tittle", SearchParmJsonUtils.getInstance().getAllTitles().get(0));
		bd.putInt("index", 0);
		intent.putExtras(bd);
		ac.startActivity(intent);
	}
	
	// 将受检异常原样抛出，而无需声明
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
	
}
