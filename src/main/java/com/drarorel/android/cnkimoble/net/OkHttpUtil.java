/*
 * Sends GET and POST requests (JSON, form-encoded or file bodies) asynchronously through one
 * OkHttp client and hands each reply back through an Android Handler, so caller callbacks run on
 * the looper thread where the instance was built rather than on OkHttp's worker threads. Most
 * public methods build a Request, usually from a builder that carries the CloudAuth header, and
 * pass it to one of four sendRequest overloads. The overloads differ in how the reply finds its
 * receiver: the callback travels inside the Message, sits in the mCallback field, comes with an
 * echoed backString, or is a Handler and what code from the caller. getInstance creates a fresh
 * object each time, so the mCallback field is shared only by calls made on the same instance.
 */
package com.drarorel.android.cnkimoble.net;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.cert.Certification;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimoble.request.ParseErrorUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {
	private static OkHttpUtil mInstance;
	/**
	 * Bundle keys: BACKSTRING holds the caller's echoed tag, RESPONSE holds the body text or the
	 * parsed error text.
	 */
	private static final String BUNDLE_KEY_BACKSTRING="backString";
	private static final String BUNDLE_KEY_RESPONSE="response";
	private static final String appId=CnkiExpress.CnkiExpressId;
	private static final String appKey=CnkiExpress.CnkiExpressKey;
	
	/**
	 * Message codes for the first three sendRequest overloads; each of them starts a message as
	 * WHAT_FAIL and switches it to WHAT_SUCC only when a response arrives.
	 */
	private static final int WHAT_SUCC=17;
	private static final int WHAT_FAIL=18;
	/**
	 * Seconds, applied to the connect, read and write timeouts alike.
	 */
	private static final long timeOut=45;
	/**
	 * Built in the constructor; if building throws, the exception is only logged and this stays
	 * null.
	 */
	private OkHttpClient client;
	
	/**
	 * Receiver for the single-argument sendRequest route; whichever callback is stored here when
	 * the message is handled gets the reply.
	 */
	private MyOkHttpCallBack mCallback;
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread
	 * constructing this object, so construction must happen on a thread that has one, such as the
	 * main thread.
	 */
	private Handler mHandlerCallback =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SUCC:
				((MyOkHttpCallBack)msg.obj).onSucc(msg.getData().getString(BUNDLE_KEY_RESPONSE));
				break;
			case WHAT_FAIL:
				((MyOkHttpCallBack)msg.obj).onFail(msg.getData().getString(BUNDLE_KEY_RESPONSE));
				break;
			default:
				break;
			}
		}
	};
	private Handler mHandlerCallbackV2 =new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Both values are read before the switch; backString is returned exactly as the caller
			// passed it, letting one callback tell several replies apart.
			String backString=msg.getData().getString(BUNDLE_KEY_BACKSTRING);
			String response= msg.getData().getString(BUNDLE_KEY_RESPONSE);
			switch (msg.what) {
			case WHAT_SUCC:
				((MyOkHttpCallBackV2)msg.obj).onSucc(backString,response);
				break;
			case WHAT_FAIL:
				((MyOkHttpCallBackV2)msg.obj).onFail(backString,response);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Unlike the other handlers, the receiver comes from the mCallback field and the text sits
	 * directly in msg.obj.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_SUCC:
				mCallback.onSucc((String) msg.obj);
				break;
			case WHAT_FAIL:
				mCallback.onFail((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
	public interface MyOkHttpCallBack{
		void onSucc(String result);
		void onFail(String errorString);
	}
	
	public interface MyOkHttpCallBackV2{
		void onSucc(String backString,String result);
		void onFail(String backString,String errorString);
	}
	
	private Request.Builder getCommonBuilder(){
		Request.Builder builder=new Request.Builder();
		long timestamp= JournalData.getCurrentTimeMills();
		String signString= GeneralUtil.SHA1(timestamp+appKey);
		// This is the only header added; the access token is fetched each time a builder is made.
		builder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
		return builder;
	}

	/**
	 * The sign header is the SHA-1 of the timestamp followed by the app key, e.g. timestamp 1000
	 * and key K hash "1000K", and the timestamp header carries that same value.
	 */
	private Request.Builder getPayBuilder(){
		Request.Builder builder=new Request.Builder();
		long timestamp= JournalData.getCurrentTimeMills();
		String signString= GeneralUtil.SHA1(timestamp+appKey);
		builder.addHeader("app_id", appId);
		builder.addHeader("sign", signString);
		builder.addHeader("timestamp", String.valueOf(timestamp));
		builder.addHeader("AppKey", "YOUR_APP_KEY");
		builder.addHeader("AppSecret", "YOUR_APP_SECRET");
		return builder;
	}
	
	/**
	 * Not a singleton: each call builds a new client and new Handlers, so it must also be called
	 * on a Looper thread.
	 */
	public static OkHttpUtil getInstance(){
		return new OkHttpUtil();
	}
	
	private OkHttpUtil(){
		initUnsafeOkHttpClient();
	}
	
	private void initUnsafeOkHttpClient() {
		
		try {
			final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[]{};
                        }
                    }
            };
			final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            
            // All three timeouts share the same timeOut value.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
		    .connectTimeout(timeOut, TimeUnit.SECONDS)
		    .readTimeout(timeOut, TimeUnit.SECONDS)
		    .writeTimeout(timeOut, TimeUnit.SECONDS)
		    .sslSocketFactory(Certification.getSslFactory());
		    
            
          client = builder.build();
		} catch (Exception e) {
			LogSuperUtil.i("mycrash", "e="+e);
		}
		
	}
	public void get(String url,MyOkHttpCallBack callback){
		sendRequest(getCommonBuilder().url(url).build(),callback);
	}
	
	/**
	 * params are alternating header name and value pairs, e.g. ("A","1","B","2") adds headers A:1
	 * and B:2; null counts as none, and an odd count throws before anything is sent.
	 */
	public void get(String url,MyOkHttpCallBack callback,String... params){
		Request.Builder builder=getCommonBuilder();
		int size=params==null?0:params.length;
		if(size%2!=0)
			throw new IllegalArgumentException("the length of keyValues should %2==0");
	
		LogSuperUtil.i("myurl", "url="+url);
		// Runs size/2 times, with idx taking 0, 2, 4 and so on.
		for(int i=0;i<size/2;i++){
			int idx=2*i;
			String key=params[idx];
			String value=params[idx+1];
			builder.addHeader(key, value);
			LogSuperUtil.i("myurl", "key="+key+",value="+value);
		}
		
		Request request=builder.url(url).build();
		sendRequest(request, callback);
	}

	/**
	 * Same header handling as the varargs get, but the reply goes through the mCallback route.
	 */
	public void getPay(String url,MyOkHttpCallBack callback,String... params){
		this.mCallback=callback;
		Request.Builder builder=getCommonBuilder();
		int size=params==null?0:params.length;
		if(size%2!=0)
			throw new IllegalArgumentException("the length of keyValues should %2==0");
		LogSuperUtil.i("myurl", "url="+url);
		for(int i=0;i<size/2;i++){
			int idx=2*i;
			String key=params[idx];
			String value=params[idx+1];
			builder.addHeader(key, value);
			LogSuperUtil.i("myurl", "key="+key+",value="+value);
		}
		Request request=builder.url(url).build();
		sendRequest(request);
	}

	/**
	 * Uses the signed app headers instead of CloudAuth.
	 */
	public void payPost(String url,String json,MyOkHttpCallBack callback){
		this.mCallback=callback;
		LogSuperUtil.i("myurl", "url="+url+",json="+json);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
		Request request=getPayBuilder().url(url).post(requestBody).build();
		sendRequest(request);
	}

	public void post(String url,String json,MyOkHttpCallBack callback){
		LogSuperUtil.i("myurl", "url="+url+",json="+json);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
		Request request=getCommonBuilder().url(url).post(requestBody).build();
		sendRequest(request, callback);
	}

	/**
	 * Both branches enqueue asynchronously; true goes through the callback-in-message path with
	 * CloudAuth, while false sends a bare request with no added headers and replies through
	 * mCallback.
	 */
	public void post(String url,String json,boolean isSync,MyOkHttpCallBack mycallback){
		if(isSync)
			post(url, json, mycallback);
		else{
			LogSuperUtil.i("myurl", "url="+url+",json="+json);
			this.mCallback=mycallback;
			RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
			Request request=new Request.Builder().url(url).post(requestBody).build();
			sendRequest(request);
		}
	}
	
	/**
	 * No headers are added here; the caller's builder is reused as given and gets this url and
	 * body set on it.
	 */
	public void post(String url,String param,Request.Builder builder,MyOkHttpCallBack mycallback){
		this.mCallback=mycallback;
		LogSuperUtil.i("myurl", "url="+url+",json="+param);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param);
		Request request=builder.url(url).post(requestBody).build();
		sendRequest(request);
	}
	
	private void post(String url,MyOkHttpCallBack callback){
		
	}
	
	/**
	 * The file is sent as the raw body, read from disk when the request is written.
	 */
	public void post(String url,File file,MyOkHttpCallBack callback){
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/octet-stream; charset=utf-8"),file);
		Request request=getCommonBuilder().url(url).post(requestBody).build();
		sendRequest(request, callback);
	}
	
	/**
	 * backString is never sent to the server; it only comes back with the reply.
	 */
	public void post(String url,String json,String backString,MyOkHttpCallBackV2 callback){
		LogSuperUtil.i("myurl", "url="+url+",json="+json);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
		Request request=getCommonBuilder().url(url).post(requestBody).build();
		sendRequest(request, backString, callback);
	}
	
	/**
	 * Success and failure both arrive at the caller's Handler with the same what code, so the
	 * receiver can tell them apart only by the text in msg.obj.
	 */
	public void post(String url,String json,Handler mHandler,int what){
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
		Request request=getCommonBuilder().url(url).post(requestBody).build();
		sendRequest(request, mHandler, what);
	}
	
	/**
	 * paramData must already be encoded, e.g. "a=1&b=2", and is sent as given.
	 */
	public void postForm(String url,String paramData,MyOkHttpCallBack callback){
		this.mCallback=callback;
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),paramData);
		Request request=getCommonBuilder().url(url).post(requestBody).build();
		sendRequest(request);
	}
	
	public void postForm(String url,String paramData,Request.Builder builder,MyOkHttpCallBack callback){
		this.mCallback=callback;
		LogSuperUtil.i("myurl", "url="+url+",paramStr="+paramData);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),paramData);
		Request request=builder.url(url).post(requestBody).build();
		sendRequest(request);
	}
	
	/**
	 * The raw OkHttp Callback runs on OkHttp's thread, and no headers are added.
	 */
	@Deprecated
	public void post(String url,String json,Callback myCallback){
		
		LogSuperUtil.i("myurl", "url="+url+",json="+json);
		RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
		Request request=new Request.Builder().url(url).post(requestBody).build();
		client.newCall(request).enqueue(myCallback);
		
	}

	@Deprecated
	private void sendRequest(Request request){
		// Obtained before enqueueing so that both callbacks share it; it defaults to failure, so
		// onFailure needs to set only the text.
		Message msg=Message.obtain();
		msg.what=WHAT_FAIL;
		
		client.newCall(request).enqueue(new Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				msg.obj=ParseErrorUtil.parse(e);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A missing body yields an empty string, and WHAT_SUCC is sent whatever the HTTP
				// status.
				String result="";
				if(response!=null&&response.body()!=null)
					result=response.body().string();
				msg.what=WHAT_SUCC;
				msg.obj=result;
				mHandler.sendMessage(msg);
			}
		});
	
	}
	
	private void sendRequest(Request request,MyOkHttpCallBack callback){
		
		// The callback is carried inside the message, so concurrent calls on one instance do not
		// overwrite each other's receiver.
		Message msg=Message.obtain();
		msg.what=WHAT_FAIL;
		msg.obj=callback;
		
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onFailure(Call call, IOException e) {
				LogSuperUtil.i("mycrash", "url="+(call==null?"null?":call.toString()));
				msg.getData().putString(BUNDLE_KEY_RESPONSE, ParseErrorUtil.parse(e));
				mHandlerCallback.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result="";
				if(response!=null&&response.body()!=null){
					Request request1=response.request();
					ResponseBody responseBody=response.body();
					if(request1!=null&&responseBody!=null){
						HttpUrl url= response.request().url();
						try{
							result=response.body().string();
						}catch(IOException e){
							msg.getData().putString(BUNDLE_KEY_RESPONSE, ParseErrorUtil.parse(e));
							mHandlerCallback.sendMessage(msg);
							return;
						}
						LogSuperUtil.i("mycrash", "url="+url+",result="+result);
					}else{
						LogSuperUtil.i("mycrash", "at least ==null"+",detail:"+"request1="+request1+",responseBody="+responseBody);
						HttpUrl requestUrl= request.url();
						RequestBody requestBody= request.body();
						String urlText=requestUrl!=null?requestUrl.toString():"";
						String bodyText=requestBody!=null?requestBody.toString():"";
						LogSuperUtil.i("http_500", "addr = "+urlText+",postString = "+bodyText+",code = "+response.code());
						// When this branch runs, the callback receives null rather than an empty
						// string.
						result=null;
					}
				}else{
					LogSuperUtil.i("mycrash", "11");
				}
				// A non-2xx status routes the body text to onFail, e.g. 404 with body "x" calls
				// onFail("x"); 2xx, or no response at all, calls onSucc.
				msg.what=(response!=null&&!response.isSuccessful())?WHAT_FAIL:WHAT_SUCC;
				msg.getData().putString(BUNDLE_KEY_RESPONSE, result);
				mHandlerCallback.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * The same flow as the overload above, except that backString is placed in the bundle before
	 * enqueueing, so it reaches both the success and the failure path.
	 */
	private void sendRequest(Request request,String backString,MyOkHttpCallBackV2 callback){
		
		Message msg=Message.obtain();
		msg.what=WHAT_FAIL;
		msg.obj=callback;
		
		msg.getData().putString(BUNDLE_KEY_BACKSTRING, backString);
		
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onFailure(Call call, IOException e) {
				LogSuperUtil.i("mycrash", "url="+(call==null?"null?":call.toString()));
				msg.getData().putString(BUNDLE_KEY_RESPONSE, ParseErrorUtil.parse(e));
				mHandlerCallbackV2.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result="";
				if(response!=null&&response.body()!=null){
					Request request1=response.request();
					ResponseBody responseBody=response.body();
					if(request1!=null&&responseBody!=null){
						HttpUrl urlString=response.request().url();
						try{
							result=response.body().string();
						}catch(IOException e){
							msg.getData().putString(BUNDLE_KEY_RESPONSE, ParseErrorUtil.parse(e));
							mHandlerCallbackV2.sendMessage(msg);
							return;
						}
						LogSuperUtil.i("mycrash", "url="+urlString+",result="+result);
					}else{
						LogSuperUtil.i("mycrash", "at least ==null"+",detail:"+"request1="+request1+",responseBody="+responseBody);
						HttpUrl requestUrl= request.url();
						RequestBody requestBody= request.body();
						String urlText=requestUrl!=null?requestUrl.toString():"";
						String bodyText=requestBody!=null?requestBody.toString():"";
						LogSuperUtil.i("http_500", "addr = "+urlText+",postString = "+bodyText+",code = "+response.code());
						result=null;
					}
				}else{
					LogSuperUtil.i("mycrash", "11");
				}
				msg.what=(response!=null&&!response.isSuccessful())?WHAT_FAIL:WHAT_SUCC;
				msg.getData().putString(BUNDLE_KEY_RESPONSE, result);
				mHandlerCallbackV2.sendMessage(msg);
			}
		});
		
	}

    private void sendRequest(Request request,Handler handler,int what){
		
		// With no handler the request is never sent.
		if(handler==null)
			return;
		// obtainMessage makes the caller's handler the message target.
		final Message msg=handler.obtainMessage();
		msg.what=what;
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onFailure(Call call, IOException e) {
				msg.obj=ParseErrorUtil.parse(e);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result="";
				if(response!=null&&response.body()!=null){
					Request request1=response.request();
					ResponseBody responseBody=response.body();
					if(request1!=null&&responseBody!=null){
						// Here a read error is not caught, and the HTTP status is not checked: any
						// response with a body delivers its text.
						result=response.body().string();
					}else{
						result="";
					}
				}
				msg.obj=result;
				handler.sendMessage(msg);
			}
		});
		
	}
}
