/*
 * Wraps one SharedPreferences file as a lazily created singleton for typed reads and writes. The
 * file is named after the application package and opened through CnkiApplication, so that instance
 * must exist before the first call. Each setter commits synchronously and returns the value it was
 * given.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.cnkimoble.CnkiApplication;

/**
 * @ClassName: MySharedPreferences   
 * @Description: 记录配置文件   
 */
public final class MySharedPreferences {
	// 本地配置文件
	private SharedPreferences mSharedPreferences=null;
	/**
	 * Created on first use by either getter and then reused for the rest of the process.
	 */
	private static MySharedPreferences mMySharedPreferences = null;
	private boolean isSaveLog = false;
	private MySharedPreferences() {
		// MODE_PRIVATE keeps the file readable only by this app.
		mSharedPreferences = CnkiApplication.getInstance()
				.getSharedPreferences(
						CnkiApplication.getInstance().getPackageName(),
						Context.MODE_PRIVATE);
	}
	/**
	 * The context argument is ignored; this behaves exactly like the no-argument getter.
	 */
	@Deprecated
	public static MySharedPreferences getMySharedPreferences(Context context) {
		if (mMySharedPreferences == null)
			mMySharedPreferences = new MySharedPreferences();
		return mMySharedPreferences;
	}
	public static MySharedPreferences getMySharedPreferences() {
		if (mMySharedPreferences == null)
			mMySharedPreferences = new MySharedPreferences();
		return mMySharedPreferences;
	}
	/**
	 * Each getter returns the default when the key is absent; reading a key stored under a
	 * different type makes SharedPreferences throw ClassCastException.
	 */
	public int getIntValue(String key, int defaultvalue) {
		return mSharedPreferences.getInt(key, defaultvalue);
	}
	public long getLongValue(String key, long defaultvalue) {
		return mSharedPreferences.getLong(key, defaultvalue);
	}
	public String getValue(String key, String defaultvalue) {
		return mSharedPreferences.getString(key, defaultvalue);
	}

	public boolean getbooleanValue( String key, boolean defaultvalue) {
		return mSharedPreferences.getBoolean(key, defaultvalue);
	}

	/**
	 * Writes only while isSaveLog is true, which it never becomes in this class, and returns
	 * values either way.
	 */
	String saveLog(String key, String values){
		if(isSaveLog)
			 mSharedPreferences.edit().putString(key, values).commit();
		return values;
	}
	/**
	 * commit() blocks until the write finishes; its boolean result is discarded and the input
	 * value is returned regardless.
	 */
	public int setIntValue( String key, int values) {
		mSharedPreferences.edit().putInt(key, values).commit();
		return values;
	}
	public String setValue( String key, String values) {
		mSharedPreferences.edit().putString(key, values).commit();
		return values;
	}
	public boolean setbooleanValue(String key, boolean values) {
		mSharedPreferences.edit().putBoolean(key, values).commit();
		return values;
	}
	/**
	 * Unlike the other setters, the long variant returns nothing.
	 */
	public void setValue(String key, long values) {
		mSharedPreferences.edit().putLong(key, values).commit();
	}
}
