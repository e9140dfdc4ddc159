/*
 * Keeps the home page cache in a single enum instance. Its general part, two strings, is persisted
 * to SharedPreferences; its per-user part, four HomeRoot modules, is persisted to SQLite through
 * SqliteDao. init must run first, because it creates the DAO, the preferences handle and the fixed
 * thread pool that every load and save runs on. A save first collects entries in memory and writes
 * only once the set is complete: two general entries or four user modules. It then stamps today's
 * date and reports to the caller's Handler with a Bundle of freshness and emptiness flags.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户缓存 或者 主页数据缓存
 *
 */
public enum HomeData {

    /*首页左右列数据
     */
    INTSANCE;

    public static final String TAG = "HomeData";

    public static final String LATEST="latest";

    public static final String THEME="theme";

    /**
     * The number of general entries (RECOMMAND and THEME) that mGeneralCache must hold before
     * saveGeneralData writes them out.
     */
    public static final int GENERALCOUNT=2;

    /**
     * The number of modules saveUserData waits for: NEWFLASH, RECOMMAND, CONFERENCE and PROJECT.
     * JOURNAL is not one of them.
     */
    public static final int UERCOUNT=4;

    /**
     * The Bundle key for the emptiness flag in general-data messages. User-data messages use each
     * module name as its own key instead.
     */
    public static final String ISEMPTY = "isEmpty";

    private static final String UPDATETIME = "updatetime";

    //模块名称
    public static String RECOMMAND = "recommand";
    public static String NEWFLASH = "NEWFLASH";
    public static String CONFERENCE = "CONFERENCE";
    public static String PROJECT = "PROJECT";
    public static String JOURNAL = "JOURNAL";
    /**
     * The thread pool size, replaced by the device CPU count in init.
     */
    public static int CPU_COUNT = 1;
    /*缓存命名
     */
    private static final String HOMEDATA = "homedata";
    public int user_index = 0;
    private SqliteDao mDao;
    /**
     * The row id of the main record that saveHomeRoot wrote last. It is shared across saves, which
     * is why saveUserData calls that method under the mDao lock.
     */
    private int main_id = -1;
    private int detail_id = -1;
    private boolean generalCache = false;
    private boolean userCacheRecommand = false;
    private boolean userCacheNewFlash = false;
    private SharedPreferences mSherePreference;
    /**
     * Modules gathered for saving, keyed by module name. The values are the same HomeRoot objects
     * held in the fields below, not copies.
     */
    public HashMap<String, HomeRoot> mUserCache = new HashMap<>();
    /**
     * General strings keyed by RECOMMAND and THEME. Writes to the map are made while holding its
     * own monitor.
     */
    public HashMap<String, String> mGeneralCache = new HashMap<>();
    /**
     * One HomeRoot per module. Callers fill these through the getters before calling saveUserData.
     */
    private HomeRoot mFlash = new HomeRoot();
    private HomeRoot mHomeRecommandData = new HomeRoot();
    private HomeRoot mConference = new HomeRoot();
    private HomeRoot mProject = new HomeRoot();
    private HomeRoot mJournal = new HomeRoot();

    public enum DATATYPE {
        USER,
        GENERAL
    }

    /**
     * Resets the in-memory caches and rebuilds the DAO, the pool and the preferences handle.
     * Calling it again shuts the previous pool down, which lets tasks already queued there finish
     * but rejects new ones on it.
     */
    public void init(Context context) {
        clear();
        mDao = new SqliteDao(context);
        CPU_COUNT = CommonUtils.getCPUcount();
        if (tp != null) {
            tp.shutdown();
        }
        tp = Executors.newFixedThreadPool(CPU_COUNT);
        mSherePreference = context.getSharedPreferences(HOMEDATA, Context.MODE_PRIVATE);
    }

    public void clear() {
        mUserCache.clear();
        mGeneralCache.clear();

    }



    /**
     * True once both general keys are present. Putting the same key twice does not count, because
     * the map size stays at 1.
     */
    public boolean GeneralDataCanSaved(){
        return GENERALCOUNT == mGeneralCache.size();
    }

    public HomeRoot getConference() {
        return mConference;
    }

    /**
     * Throws NullPointerException if RECOMMAND was never put, so load or save the general data
     * first.
     */
    public String getGeneralRecommand() {
        return mGeneralCache.get(RECOMMAND).toString();
    }

    public HomeRoot getHomeRecomandData() {
        return mHomeRecommandData;
    }

    public HomeRoot getJournal() {
        return mJournal;
    }

    public HomeRoot getNewFlash() {
        return mFlash;
    }

    public HomeRoot getProject() {
        return mProject;
    }

    /**
     * Loads both general strings from preferences on a pool thread, storing a missing one as an
     * empty string. After this, both keys are present, so any later saveGeneralData call writes at
     * once. The reply carries the caller's latest flag and the emptiness of the cache.
     */
    public void getGeneralData(final Handler handler, final int what, final boolean latest) {
        tp.execute(new Runnable() {
            @Override
            public void run() {
                MyLog.v(TAG, "getGeneralData");
                synchronized (mGeneralCache) {
                    mGeneralCache.put(RECOMMAND, mSherePreference.getString(RECOMMAND, ""));
                    mGeneralCache.put(THEME, mSherePreference.getString(THEME, ""));
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(LATEST, latest);
                    bundle.putBoolean(ISEMPTY, IsGeneralCacheEmpty());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Throws NullPointerException if user has no cached module or that module's content is null.
     */
    public String getUserContent(String user) {
        return mUserCache.get(user).getContent().toString();
    }

    /**
     * Returns -1 when values is null, otherwise the row count from SqliteDao.updateCache.
     */
    private int update(String tableName, ContentValues values, String where, String[] params) {
        if (values == null)
            return -1;
        int count =
                mDao.updateCache(tableName, values, where, params);
        return count;

    }

    /**
     * Example: saveGeneralData(RECOMMAND, r) leaves the size at 1 and writes nothing. A following
     * saveGeneralData(THEME, t) brings it to 2, so both pairs are committed one editor at a time,
     * the date is stamped and the handler gets LATEST true.
     */
    public void saveGeneralData(final String key, final String value, final Handler handler, final int what) {
        synchronized (mGeneralCache) {
            mGeneralCache.put(key, value);
        }
        if (GeneralDataCanSaved()) {
            tp.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for(Object keyO: mGeneralCache.keySet()) {
                            String key = keyO.toString();
                            String value = mGeneralCache.get(key);
                            // Before init the preferences handle is null, so the values stay in
                            // memory only.
                            if (mSherePreference != null) {
                                SharedPreferences.Editor editor = mSherePreference.edit();
                                editor.putString(key, value);
                                editor.commit();
                            }
                        }

                        // The stamp is written after the data, so it marks a save that has
                        // completed.
                        upateTime();
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(LATEST, true);
                            bundle.putBoolean(ISEMPTY, IsGeneralCacheEmpty());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public String getGeneralTheme() {
        return INTSANCE.mGeneralCache.get(THEME).toString();
    }

    /**
     * Stores today's date string from GeneralUtil under UPDATETIME. General and user saves share
     * this key, so it records whichever of them finished last.
     */
    private void upateTime() {
        if (mSherePreference != null) {
            SharedPreferences.Editor editor = mSherePreference.edit();
            editor.putString(UPDATETIME, GeneralUtil.getTodayString());
            editor.commit();
        }
    }

    /**
     * Returns an empty string both before init and before any save has stamped a date.
     */
    public String getUpdateTime() {
        if (mSherePreference != null) {
            return mSherePreference.getString(UPDATETIME, "");
        } else {
            return "";
        }
    }

    /**
     * True when at least one of the first four modules has head content or detail rows. JOURNAL is
     * not checked.
     */
    private boolean IsUserCacheEmpty() {

        return !HomeData.INTSANCE.IsHomeHeadEmpty(RECOMMAND) || !HomeData.INTSANCE.IsDetailEmpty(RECOMMAND)
                || !HomeData.INTSANCE.IsHomeHeadEmpty(NEWFLASH) || !HomeData.INTSANCE.IsDetailEmpty(NEWFLASH)
                || !HomeData.INTSANCE.IsHomeHeadEmpty(CONFERENCE) || !HomeData.INTSANCE.IsDetailEmpty(CONFERENCE)
                || !HomeData.INTSANCE.IsHomeHeadEmpty(PROJECT) || !HomeData.INTSANCE.IsDetailEmpty(PROJECT);
    }

    /**
     * True when either key is missing or when both strings are empty. For example, recommand ""
     * with theme "x" counts as not empty.
     */
    public boolean IsGeneralCacheEmpty() {
        return (mGeneralCache.get(RECOMMAND) == null || mGeneralCache.get(THEME) == null || (mGeneralCache.get(RECOMMAND).toString().isEmpty() && mGeneralCache.get(THEME).toString().isEmpty()));
    }

    public boolean IsGeneralRecommandEmpty() {
        return (mGeneralCache.get(RECOMMAND) == null || (mGeneralCache.get(RECOMMAND).toString().isEmpty()));
    }

    public boolean IsGeneralThemeEmpty() {
        return (mGeneralCache.get(THEME) == null || (mGeneralCache.get(THEME).toString().isEmpty()));
    }


    /**
     * A module counts as empty if it lacks either its head content or its detail rows.
     */
    public boolean IsHomeEmpty(String user) {
        return IsHomeHeadEmpty(user) || IsDetailEmpty(user);
    }

    public boolean IsHomeHeadEmpty(String user) {
        return mUserCache.get(user) == null || mUserCache.get(user).getContent() == null || mUserCache.get(user).getContent().toString().isEmpty();
    }

    public boolean IsDetailEmpty(String user) {
        return mUserCache.get(user) == null || mUserCache.get(user).getDetailData() == null || mUserCache.get(user).getDetailData().size() <= 0;
    }

    public boolean UserDataCanSaved() {
        return mUserCache.size() == UERCOUNT;
    }

    /**
     * Registers the matching HomeRoot under tableName; any name other than the four module names
     * is ignored. Only when all four are registered does a pool task write each module to SQLite,
     * stamp the date and send a message. Its Bundle has LATEST true plus one emptiness flag per
     * module name.
     */
    public void saveUserData(final String tableName, final Handler handler, final int what) {

        //存起来
        if (tableName.equals(NEWFLASH)) {
            mUserCache.put(tableName, mFlash);
        } else if (tableName.equals(RECOMMAND)) {
            mUserCache.put(tableName, mHomeRecommandData);
        } else if (tableName.equals(CONFERENCE)) {
            mUserCache.put(tableName, mConference);
        } else if (tableName.equals(PROJECT)) {
            mUserCache.put(tableName, mProject);
        }

        if (UserDataCanSaved()) {
            tp.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (Object keyO : mUserCache.keySet()) {
                            // Holding the DAO lock keeps each module's main row, detail delete and
                            // detail inserts together, since saveHomeRoot passes main_id through a
                            // shared field.
                            synchronized (mDao) {
                                String key = keyO.toString();
                                if (key.equals(NEWFLASH)) {
                                    saveHomeRoot(mUserCache.get(key), "newflash", "newflash_detail");
                                } else if (key.equals(RECOMMAND)) {
                                    saveHomeRoot(mUserCache.get(key), "recommand", "recommand_detail");
                                } else if (key.equals(CONFERENCE)) {
                                    // Conference content is written to the reference column of
                                    // main.
                                    saveHomeRoot(mUserCache.get(key), "reference", "conference_detail");
                                } else if (key.equals(PROJECT)) {
                                    saveHomeRoot(mUserCache.get(key), "project", "project_detail");
                                }
                            }
                        }
                        upateTime();
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            // getData creates the Bundle on first use, so the flags can be put
                            // straight into the message.
                            msg.getData().putBoolean(LATEST, true);
                            msg.getData().putBoolean(NEWFLASH, HomeData.INTSANCE.IsHomeEmpty(NEWFLASH));
                            msg.getData().putBoolean(RECOMMAND, HomeData.INTSANCE.IsHomeEmpty(RECOMMAND));
                            msg.getData().putBoolean(CONFERENCE, HomeData.INTSANCE.IsHomeEmpty(CONFERENCE));
                            msg.getData().putBoolean(PROJECT, HomeData.INTSANCE.IsHomeEmpty(PROJECT));
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception, including a missing detail index, ends the save after
                        // printing the trace, and no message is sent.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private ExecutorService tp;

    /*头部数据写入 main 表（内容写入 contentColumn 列），
      再删除该模块旧的细节数据并重新写入
     */
    private void saveHomeRoot(HomeRoot data, String contentColumn, String detailName) {
        //保存头部数据
        ContentValues values = new ContentValues();
        // Main rows are matched by user name, so four modules for the same user share one main
        // row, each writing its own content column.
        values.put("name", data.getUser());
        int isUser = 0;
        if (data.getIsUser()) {
            isUser = 1;
        } else {
            isUser = 0;
        }
        values.put("isuser", isUser);
        values.put(contentColumn, data.getContent());
        // If a row exists, it is updated and its id is read back through getItemId; otherwise the
        // id returned by the insert is used.
        if (mDao.isRecordExisted("main", "name=?", new String[]{data.getUser()}) == true) {
            update("main", values, "name=?", new String[]{data.getUser()});
            main_id = Integer.parseInt(mDao.getItemId(data.getUser()));
        } else {
            long id = mDao.addCache("main", values);
            main_id = (int) id;
        }
        //删除旧的细节数据
        mDao.deleteCache(detailName, "main_id=?", new String[]{String.format("%d", main_id)});
        // values is cleared so the detail rows do not carry over the head columns.
        values.clear();
        //保存细节数据
        int count = data.getDetailData().size();
        for (int i = 0; i < count; i++) {
            // item_id is the loop index, not the item id stored in HomeDetailRoot.
            values.put("item_id", i);
            values.put("main_id", main_id);
            values.put("detail", data.getDetailData().get(i).getHomeDetail());
            mDao.addCache(detailName, values);
        }
    }

    /**
     * Calls SqliteDao.queryBySql on the pool with the user, a fixed true flag, the handler, the
     * message code and haveSaved. Any exception is only logged.
     */
    public void getUserData(final String user, final Handler handler, final int msg, final boolean haveSaved) {
        tp.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mDao.queryBySql(user, true, handler, msg, haveSaved);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.v(TAG, e.getMessage());
                }
            }
        });
    }

}
