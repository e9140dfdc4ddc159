/*
 * Reads and writes per-user settings and login data in the app's private SharedPreferences,
 * reaching the context through the AppContext singleton on every call. Most values live in the
 * "message" file as getter and setter pairs that share a key string, so a getter only sees what
 * its setter wrote under that exact key. The API token alone is kept in a separate "ApiToken" file
 * as a fastjson string. Every setter uses commit(), which writes synchronously on the calling
 * thread, and each getter falls back to a default when the key was never written.
 */
package com.elretec.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elretec.entity.ApiToken;

import core.AppContext;

public class MessageNotifyTool {
	/**
	 * Stores the flag under "notice_volice_on"; getMessageState reads the same key, so both must
	 * keep that spelling.
	 */
	public static void changeMessageState(Boolean state) {
		AppContext.getInstance().getSharedPreferences("message",
				Context.MODE_PRIVATE).edit().putBoolean("notice_volice_on", state).commit();
	}
	/**
	 * Defaults to true, so on a fresh install the state reads as on until
	 * changeMessageState(false) has run.
	 */
	public static Boolean getMessageState() {
		return AppContext.getInstance().getSharedPreferences("message",
				Context.MODE_PRIVATE).getBoolean("notice_volice_on", true);
	}
	/**
	 * 获取用户id
	 */
	public static String getImUserid() {
		return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getString("imUserid", "");
	}
	/**
	 * 保存用户id
	 * @param imUserid
	 */
	public static void setImUserid(String imUserid) {
		AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).edit().putString("imUserid", imUserid).commit();
	}
	/**
	 * The account is stored under the key "uid"; getAccunt reads that key back with "" as the
	 * default.
	 */
	public static void setAccunt(String accunt) {
		AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).edit().putString("uid", accunt).commit();
	}
	public static String getAccunt() {
		return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getString("uid", "");
	}

	/**
	 * 保存即时通讯密码
	 * @param password
	 */
	public static void setImPassword(String password) {
		AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).edit().putString("imPassword", password).commit();
	}
	public static String getImPassword() {
		return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getString("imPassword", "");
	}
	/**
	 * Deserializes the JSON string that saveApiToken wrote into an ApiToken; it reads the
	 * "ApiToken" file, not "message".
	 */
	public static ApiToken getApiToken(){
		return JSON.parseObject(AppContext.getInstance().getSharedPreferences("ApiToken",
				Context.MODE_PRIVATE).getString("ApiToken", ""), ApiToken.class);
	}
	/**
	 * Serializes the whole token with fastjson, replacing any earlier value under the same key.
	 */
	public static void saveApiToken(ApiToken apiToken){
		AppContext.getInstance().getSharedPreferences("ApiToken",
				Context.MODE_PRIVATE).edit().putString("ApiToken",JSON.toJSONString(apiToken)).commit();
	}
    public static String getLoginMobile() {
        return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getString("LoginMobile", "");
    }
    public static void setLoginMobile(String LoginMobile) {
         AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).edit().putString("LoginMobile", LoginMobile).commit();
    }

    public static String getLoginPwd() {
        return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getString("LoginPwd", "");
    }
    public static void setLoginPwd(String LoginPwd) {
         AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).edit().putString("LoginPwd", LoginPwd).commit();
    }

    /**
     * Reads "LoginType" as an int with 0 when the key is absent; getInt throws ClassCastException
     * if the key holds another type.
     */
    public static int getLoginType() {
        return AppContext.getInstance().getSharedPreferences("message",
                Context.MODE_PRIVATE).getInt("LoginType", 0);
    }
}
