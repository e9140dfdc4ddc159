/*
 * Keeps one shared greenDAO session and its writable database in static fields. The session is
 * opened lazily on first request. releaseDaoSession tears both down, and the next getDaoSession
 * call rebuilds them from scratch. Because the per-user database folder is chosen only when a
 * session is built, switching users needs a release before the next request.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.activity.app.mapper.DaoMaster;
import com.galmetra.android.defaults.activity.app.mapper.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * <p>数据库原生SQL的操作入口</p>
 */
public class DaoSessionUtil {

    private static SQLiteDatabase db = null;
    private static DaoSession sDaoSession = null;

    private DaoSessionUtil(){}
    
    /**
     * <p>单例，获取DAO操作对象daoSession</p>
     * @return
     */
    public static DaoSession getDaoSession(){
        // Only the first call, or the first call after releaseDaoSession, builds a new helper,
        // database and session; later calls return the cached session.
        if(sDaoSession == null) {
        	// 配置私有数据库路径
        	UpgradeOpenHelper upgradeOpenHelper = new UpgradeOpenHelper(new GreenDaoContext(), "tbc.db", null);
        	// Opening the writable database is where the helper's create or upgrade callbacks run,
        	// so an upgrade happens here.
        	db = upgradeOpenHelper.getWritableDatabase();

            sDaoSession = new DaoMaster(db).newSession();
            // These greenDAO flags make query builders log their SQL and bound values.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
        return sDaoSession;
    }
    
    /**
     * 释放DaoSession和数据库连接
     */
    public static void releaseDaoSession(){
        if(sDaoSession != null){
            sDaoSession.clear();
            sDaoSession = null;
        }
        // The session is cleared before the database is closed, and each field is set to null so
        // the next getDaoSession opens a fresh connection.
        if(db != null && db.isOpen()){
            db.close();
            db = null;
        }
    }
}
