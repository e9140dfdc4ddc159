/*
 * Keeps one process-wide wrapper around the app's private SharedPreferences file, named after the
 * package. init must run before getInstance, which otherwise throws; reads return fixed defaults,
 * and each put is applied as its own edit.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读器的键值存储（与 MySharedPreferences 同一文件：以包名命名的 SharedPreferences），由 CnkiApplication 启动时 init
 */
public class SPUtil {

    public static final String SP_NAME = "cnki_sp";

    private static SPUtil sInstance;
    private final SharedPreferences mSp;

    /**
     * Only the application context is used, so the shared instance does not keep the caller that
     * ran init.
     */
    private SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A second call replaces the instance; the new one opens the same package-named file.
     */
    public static synchronized void init(Context context) {
        sInstance = new SPUtil(context);
    }

    public static synchronized SPUtil getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SPUtil.init has not been called");
        }
        return sInstance;
    }

    /**
     * A missing key reads as "" here, and as 0, 0L or false in the getters below that take no
     * default.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public long getLong(String key) {
        return mSp.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after the
     * put already sees the new value.
     */
    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
