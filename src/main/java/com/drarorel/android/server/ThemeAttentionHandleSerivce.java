/*
 * An Android service that, on each start command, asks the server for the current user's saved
 * theme subscriptions and logs the response. onBind returns null, so the service can only be
 * started, not bound. addTheme2V2 fetches the user's saved search patterns and renames one
 * content-map key. It then feeds the patterns to a CommonRequestLoopHandler. For each pattern,
 * that handler posts a JSON body built by createPostJson to the add-theme address and logs the
 * response in fillData. All network results come back through OkHttpUtil callbacks, not through
 * return values.
 */
package com.drarorel.android.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.CommonRequestLoopHandler;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题定制的Service，查询2.0服务器上保存的主题定制数据
 * 
 */

public class ThemeAttentionHandleSerivce extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// With no binder, the service runs only through startService and onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogSuperUtil.i("theme_attention","rainning");
		LogSuperUtil.i("theme_attention","主题定制service");
		
		// 查询当前用户在2.0服务器上保存的定制的主题的数据
		MyLibraryAttentionRequestUtil.getMyThemeDataV2(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("theme_attention", "2.0主题定制过的数据="+result);
				String jValue = JsonUtil.getFieldValue(result,"count");
				try {
					// The parsed value is not stored, and a missing or non-numeric "count" is
					// caught and ignored.
					Integer.parseInt(jValue);
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFail(String msg) {
				LogSuperUtil.e("theme_attention", "2.0主题定制过的数据，msg="+msg);
			}
		});
		
		// Uses the default start mode from the Service base class.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 把老账号的主题定制的数据增加到2.0服务器端
	 */
	private void addTheme2V2() {
		MyLibraryAttentionRequestUtil.getMyThemeData(
				UserInfoUtil.getUserToken(),
				new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("theme_attention", "result=" + result);
						DownSearchPattern downSearchPattern = GsonUtils
								.fromJson(result, DownSearchPattern.class);
						// A null result from GsonUtils.fromJson leads to the format-error log in
						// the else branch.
						if (downSearchPattern != null) {
							List<DownSearchPattern.SearchPattern> data = downSearchPattern
									.getData();
							if (data != null) {
								for (int i = 0; i < data.size(); i++) {
									DownSearchPattern.SearchPattern pattern = data.get(i);
									Map<String, List<DownSearchPattern.PatternContent>> contentMap = pattern
											.getContentMap();

									Set<String> keySet = contentMap.keySet();
									
									for (String string : keySet) {
										// Moves the list stored under the key that includes CCND
										// to a key without it, then drops the old key.
										if("Literature{CJFD,CDFD,CMFD,CCND,CPFD}".equals(string)){
											contentMap.put("Literature{CJFD,CDFD,CMFD,CPFD}", contentMap.get(string));
											contentMap.remove(string);
											// The break is needed because put and remove change
											// the map during the for-each over its key set, so
											// another iteration step could throw
											// ConcurrentModificationException.
											break;
										}
									}

									LogSuperUtil.i("theme_attention", "searchPatternBean=" + pattern);
								}
							}

							// 转换成2.0数据格式，并把它们添加到2.0的数据服务器的后台
							CommonRequestLoopHandler handler = new CommonRequestLoopHandler() {

								@Override
								protected String getRequestType() {
									return null;
								}

								@Override
								protected String getUrl() {
									return MyLibraryServerAddr.url_add_theme_v2;
								}

								/**
								 * 生成2.0接口的请求体，包含formal、content和usertoken
								 */
								@Override
								protected String createPostJson(Object targetBean) {
									// Every target bean given to this handler must be a
									// DownSearchPattern.SearchPattern, or this cast throws.
									DownSearchPattern.SearchPattern searchPattern = (DownSearchPattern.SearchPattern) targetBean;
									Map<String, List<DownSearchPattern.PatternContent>> contentMap = searchPattern
											.getContentMap();

									Set<String> keySet = contentMap.keySet();
									Iterator<String> iterator = keySet
											.iterator();

									JSONObject wholeObj = new JSONObject();

									// Only the first key returned by the iterator is sent, and an
									// empty content map posts "{}". Example body:
									// {"formal":…,"content":{"Literature{CJFD,CDFD,CMFD,CPFD}":[{"typeen":…,"seaval":…,"searlation":…}]},"usertoken":…}.
									if (iterator.hasNext()) {
										String key = iterator.next();
										List<DownSearchPattern.PatternContent> contList = contentMap
												.get(key);

										JSONArray j_array = new JSONArray();
										try {
											for (DownSearchPattern.PatternContent patternContent : contList) {
												JSONObject oneObj = new JSONObject();

												oneObj.put("typeen",
														patternContent.getTypeen());
												oneObj.put("seaval",
														patternContent.getSeaval());
												oneObj.put("searlation",
														patternContent
																.getSearlation());

												j_array.put(oneObj);
											}

											JSONObject contentObj = new JSONObject();
											contentObj.put(key, j_array);

											// formal, content and usertoken are added only after
											// the loop finishes, so an exception inside the loop
											// leaves wholeObj empty.
											wholeObj.put("formal",
													searchPattern.getFormal());
											wholeObj.put("content", contentObj);
											wholeObj.put("usertoken",
													UserInfoUtil.getUserToken());
										} catch (Exception e) {
										}
									}

									return wholeObj.toString();
								}

								@Override
								protected void fillData(Object targetBean,
										String result) {
									DownSearchPattern.SearchPattern searchPattern = (DownSearchPattern.SearchPattern) targetBean;
									LogSuperUtil
											.i("theme_attention", "targetBean="
													+ searchPattern
													+ ",\nresponse=" + result);
								}

								@Override
								protected String createGetParam(
										Object targetBean) {
									return null;
								}
							};

							// Hands over the same list whose content-map keys were renamed above,
							// so the posted bodies use the renamed key.
							handler.setLiteData(data);
							handler.startLoop();
						}else{
							LogSuperUtil.e("theme_attention", "获取的定制检索式数据格式错误");
						}
					}

					@Override
					public void onFail(String msg) {
						LogSuperUtil.e("theme_attention", "获取定制的检索式失败，msg="+msg);
					}
				});
	}
}
