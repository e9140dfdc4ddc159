/*
 * Drives account sessions against the server and the chat client (HuanxinHelper and EMClient).
 * Login first fetches an API token, which getApiToken saves through MessageNotifyTool. It then
 * posts the credentials, encrypted through AESOperator with the token's key and IV when a token
 * arrived. A successful reply stores the account and chat credentials in MessageNotifyTool,
 * HuanxinHelper and AppContext, and logout clears those same places only after the server answers.
 * Other methods check the chat login state, read an AppOps permission by reflection, refresh user
 * data and open a course page from a scanned QR code.
 */
package com.elretec.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elretec.curriculum.activity.CurriculumDetailsActivity;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.entity.ApiToken;
import com.elretec.tools.MessageNotifyTool;
import com.hx.huanxin.HuanxinHelper;
import com.hyphenate.chat.EMClient;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TalkApiUtil {
	/**
	 * The one shared instance. The class has no other fields, so all session state lives in
	 * MessageNotifyTool, HuanxinHelper and AppContext.
	 */
	private static final TalkApiUtil talkApiUtil = new TalkApiUtil();

	public static TalkApiUtil getInstance() {
		return talkApiUtil;
	}

	/**
	 * 登陆操作
	 * 
	 * @param loginName
	 * @param password
	 * @param corpCode
	 * @param appCode
	 * @param appClientInfo
	 * @param callback
	 */
	public void doLogin(final String loginName, final String password,
			final String corpCode, final String appCode, final String appClientInfo,
			final OnLoginCallback callback) {

		// 获取秘钥
		getApiToken(new OnGetApiTokenback() {

			@Override
			public void onSuccess(ApiToken apiToken) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("loginName", "" + loginName);

				params.put("password", "" + password);
				params.put("corpCode", "" + corpCode);
				params.put("appCode", "" + appCode);
				params.put("clientInfo", CommonUtil.null2String(appClientInfo));

				// A null token means the token request failed, and the credentials are then posted
				// as plain fields.
				if (apiToken != null) {
					try {
						// 加密
						String encryptResult = AESOperator.getInstance()
								.encrypt(JSON.toJSONString(params),
										apiToken.sKey, apiToken.ivParameter);
						// The map is cleared only after encrypt returns, so if encrypt throws, the
						// plain fields stay in place and the request still goes out.
						params.clear();
						params.put("body", encryptResult);
					} catch (Exception e) {
					}
				}

				HttpUtil.post(params, CUrl.login, new BaseParser<String>() {

					@Override
					public void pareserError(CoreDomain corePo, String message) {
						if (callback != null) {
							callback.onError(message);
						}
					}

					@Override
					public void pareserAll(CoreDomain corePo, String resultBody) {

						JSONObject jsonObject = JSON
								.parseObject(resultBody);
						/**
						 * 登陆成功
						 */
						if (callback != null) {
							// The callback fires before any state below is saved, so during
							// onSuccess AppContext.isLogin still holds its earlier value.
							callback.onSuccess(jsonObject
									.getString("sessionid"));
						}

						String uid = jsonObject.getString("uid");

						// The stored login name and password are the ones passed in, not values
						// from the reply. doLoginHx later reads the chat credentials back from
						// MessageNotifyTool.
						MessageNotifyTool.setLoginMobile(loginName);
						MessageNotifyTool.setAccunt(uid);
						MessageNotifyTool.setLoginPwd(password);
						MessageNotifyTool.setImUserid(jsonObject
								.getString("imUserid"));
						MessageNotifyTool.setImPassword(jsonObject
								.getString("imPassword"));

						HuanxinHelper.getInstance().setCurrentUserName(
								jsonObject.getString("imUserid"));
						HuanxinHelper.getInstance()
								.setPassword(
										jsonObject.getString("imPassword"));
						// signs in to the chat with that account (again, for another user)
						HuanxinHelper.getInstance().reLogin(null);

						AppContext.account = uid;

						AppContext.isLogin = true;

					}
				});

			}

		});

	}

	/**
	 * hx的登陆操作
	 * 
	 * @param hxLoginCallback
	 *            （hx登陆成功的回调接口）
	 */
	public void doLoginHx(final OnHxLoginCallback hxLoginCallback) {
		// no in
		if (!HuanxinHelper.getInstance().isLoggedIn()) {
			// Only copies the stored chat credentials into HuanxinHelper. This branch does not
			// sign in or call the callback, and this method never calls onError.
			String imUserid = MessageNotifyTool.getImUserid();
			String imPassword = MessageNotifyTool.getImPassword();

			HuanxinHelper.getInstance().setCurrentUserName(imUserid);
			HuanxinHelper.getInstance().setPassword(imPassword);

		} // in
		else {
			if (hxLoginCallback != null) {
				hxLoginCallback.onSuccess(EMClient.getInstance().chatManager()
						.getUnreadMsgsCount());
			}
		}
	}

	/**
	 * 获取秘钥
	 * 
	 * @param callback
	 */
	public void getApiToken(final OnGetApiTokenback callback) {
		HttpUtil.post(new HashMap<String, String>(), CUrl.api_token,
				new BaseParser<ApiToken>() {

					@Override
					public void pareserError(CoreDomain corePo, String message) {
						if (callback != null) {
							// Failure is reported as onSuccess(null), so doLogin still goes ahead
							// and sends unencrypted parameters.
							callback.onSuccess(null);
						}
					}

					@Override
					public void pareserAll(CoreDomain corePo, ApiToken resultBody) {
						// use service key
						MessageNotifyTool.saveApiToken(resultBody);
						// The token is saved before the callback runs.
						if (callback != null) {
							callback.onSuccess(resultBody);
						}
					}
				});
	}

	public Boolean isHxLoginIn() {
		return HuanxinHelper.getInstance().isLoggedIn();
	}

	/**
	 * 是否打开了安全权限
	 * 
	 * @param context
	 * @param op
	 *            AppOpsManager 中操作常量的字段名
	 */
	@SuppressLint("NewApi")
	public boolean isPermissionGranted(Context context, String op) {
		Object appops;
		try {
			appops = context
					.getSystemService(Context.APP_OPS_SERVICE);

			if (appops == null) {
				return false;
			}

			// get the method with the given name and parameters
			Class<?> appOpsClz = Class.forName(AppOpsManager.class.getName());
			// getMethod throws when checkOpNoThrow is absent, and the catch then returns false.
			Method mode = appOpsClz.getMethod("checkOpNoThrow", int.class,
					int.class, String.class);

			// get the operation mode
			int intOp = (int) appOpsClz.getDeclaredField(op).get(Integer.class);

			// if the method exists
			if (mode == null) {
				return false;
			}

			// invoke the method if writable return true
			return (int) mode.invoke(appops, intOp, Binder.getCallingUid(),
					context.getPackageName()) == AppOpsManager.MODE_ALLOWED;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 登出操作
	 */
	public void loginOut() {
		HttpUtil.post(new HashMap<String, String>(), CUrl.loginout,
				new BaseParser<String>() {

					// A failed logout leaves every stored credential and AppContext.isLogin
					// unchanged.
					@Override
					public void pareserError(CoreDomain corePo, String message) {

					}

					@Override
					public void pareserAll(CoreDomain corePo, String resultBody) {
						// The logged-out state is marked with empty strings, not nulls.
						MessageNotifyTool.setLoginMobile("");
						MessageNotifyTool.setAccunt("");
						MessageNotifyTool.setLoginPwd("");
						MessageNotifyTool.setImUserid("");
						MessageNotifyTool.setImPassword("");

						HuanxinHelper.getInstance().setCurrentUserName("");
						HuanxinHelper.getInstance().setPassword("");

						AppContext.account = "";

						AppContext.isLogin = false;

						// The chat client is signed out only if it reports a live session.
						if (HuanxinHelper.getInstance().isLoggedIn()) {
							HuanxinHelper.getInstance().logout(true);
						}
					}
				});

	}

	/**
	 * 刷新用户信息
	 * 
	 * @param tbcUserId
	 */
	public void refreshTbcUserInfo(String tbcUserId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tbcUserId", "" + tbcUserId);

		// The outcome is ignored either way; nothing is stored or shown.
		HttpUtil.post(params, CUrl.refreshTbcUserInfo,
				new BaseParser<String>() {

					@Override
					public void pareserError(CoreDomain corePo, String message) {

					}

					@Override
					public void pareserAll(CoreDomain corePo, String resultBody) {

					}
				});
	}

	/**
	 * 扫描二维码功能
	 * 
	 * @param qrcodeStr
	 *            （二维码内容）
	 */
	public void scanCurriculum(String qrcodeStr) {
		String url = CUrl.getCurriculumDetailByQrcode;
		Map<String, String> params = new HashMap<String, String>();
		params.put("qrcodeStr", "" + qrcodeStr);

		HttpUtil.post(params, url, new BaseParser<EXPCurriculumEntity>() {

			@Override
			public void pareserError(CoreDomain corePo, String message) {
				CommonUtil.showToast(message);
			}

			@Override
			public void pareserAll(CoreDomain corePo,
					final EXPCurriculumEntity resultBody) {

				// The activity is started from the application context, which is why
				// FLAG_ACTIVITY_NEW_TASK is added below. The id and title are turned into strings,
				// while url is passed through unchanged.
				Intent intent = new Intent(AppContext.getInstance()
						.getApplicationContext(),
						CurriculumDetailsActivity.class);
				intent.putExtra("curriculumId", "" + resultBody.id);
				intent.putExtra("title", "" + resultBody.title);
				intent.putExtra("url", resultBody.url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getInstance().getApplicationContext()
						.startActivity(intent);

			}
		});

	}

	// s 登陆的回调接口
	public static interface OnLoginCallback {

		public void onError(String message);

		public void onSuccess(String sessionId);

	}

	public static interface OnGetApiTokenback {

		/**
		 * A null argument signals that the token request failed.
		 */
		public void onSuccess(ApiToken apiToken);

	}

	/**
	 * hx登陆回调
	 *
	 */
	public static interface OnHxLoginCallback {

		/**
		 * Receives the chat client's unread message count when the user is already signed in.
		 */
		public void onSuccess(int unreadMsgsCount);

		public void onError(String message);
	}

}
