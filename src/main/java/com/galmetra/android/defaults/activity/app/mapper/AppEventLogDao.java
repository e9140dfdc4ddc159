/*
 * Maps AppEventLog objects to rows of the SQLite table APP_EVENT_LOG for greenDAO's AbstractDao,
 * keyed by the String logId. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement for inserts and updates, while readKey and the two
 * readEntity methods turn a cursor row back into a key or an entity. The Properties ordinals, the
 * column list in createTable, the bind indexes and the cursor offsets all describe the same
 * fifteen columns in the same order. A column that is added or moved must be changed in all four
 * places together.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AppEventLogDao extends AbstractDao<AppEventLog, String> {

    /**
     * createTable and dropTable spell the same name out in their SQL instead of using this
     * constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "APP_EVENT_LOG";

    /**
     * Properties of entity AppEventLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
    	
        /**
         * The first argument is the column's ordinal in the cursor row and the fourth marks the
         * primary key, which only LogId sets to true.
         */
        public final static Property LogId = new Property(0, String.class, "logId", true, "LOG_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
        public final static Property CorpCode = new Property(3, String.class, "corpCode", false, "CORP_CODE");
        public final static Property AppCode = new Property(4, String.class, "appCode", false, "APP_CODE");
        public final static Property AppType = new Property(5, String.class, "appType", false, "APP_TYPE");
        public final static Property AppName = new Property(6, String.class, "appName", false, "APP_NAME");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property Terminal = new Property(8, String.class, "terminal", false, "TERMINAL");
        public final static Property DeviceInfo = new Property(9, String.class, "deviceInfo", false, "DEVICE_INFO");
        public final static Property OsVersion = new Property(10, String.class, "osVersion", false, "OS_VERSION");
        /**
         * The Integer and Long types here match the INTEGER columns that bindValues fills with
         * bindLong and that readEntity reads with getInt or getLong.
         */
        public final static Property ClickTimes = new Property(11, Integer.class, "clickTimes", false, "CLICK_TIMES");
        public final static Property SaveLogDate = new Property(12, Long.class, "saveLogDate", false, "SAVE_LOG_DATE");
        public final static Property LogDate = new Property(13, Long.class, "logDate", false, "LOG_DATE");
        public final static Property SyncClickTimes = new Property(14, Integer.class, "syncClickTimes", false, "SYNC_CLICK_TIMES");
    };


    public AppEventLogDao(DaoConfig config) {
        super(config);
    }
    
    public AppEventLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except LOG_ID is nullable, so the entity's null fields can be stored as SQL
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_EVENT_LOG\" (" + //
                "\"LOG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: logId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"APP_ID\" TEXT," + // 2: appId
                "\"CORP_CODE\" TEXT," + // 3: corpCode
                "\"APP_CODE\" TEXT," + // 4: appCode
                "\"APP_TYPE\" TEXT," + // 5: appType
                "\"APP_NAME\" TEXT," + // 6: appName
                "\"VERSION\" TEXT," + // 7: version
                "\"TERMINAL\" TEXT," + // 8: terminal
                "\"DEVICE_INFO\" TEXT," + // 9: deviceInfo
                "\"OS_VERSION\" TEXT," + // 10: osVersion
                "\"CLICK_TIMES\" INTEGER," + // 11: clickTimes
                "\"SAVE_LOG_DATE\" INTEGER," + // 12: saveLogDate
                "\"LOG_DATE\" INTEGER," + // 13: logDate
                "\"SYNC_CLICK_TIMES\" INTEGER);"); // 14: syncClickTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_EVENT_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppEventLog entity) {
        // The statement is reused across entities, and a null field below is skipped rather than
        // bound. Without clearing first, a skipped column would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String logId = entity.getLogId();
        if (logId != null) {
            // Bind indexes start at 1, one above the Property ordinals, so logId at ordinal 0
            // binds to index 1 and syncClickTimes at ordinal 14 binds to index 15.
            stmt.bindString(1, logId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
 
        String corpCode = entity.getCorpCode();
        if (corpCode != null) {
            stmt.bindString(4, corpCode);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(5, appCode);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(6, appType);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(7, appName);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String terminal = entity.getTerminal();
        if (terminal != null) {
            stmt.bindString(9, terminal);
        }
 
        String deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            stmt.bindString(10, deviceInfo);
        }
 
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(11, osVersion);
        }
 
        Integer clickTimes = entity.getClickTimes();
        if (clickTimes != null) {
            // The Integer is unboxed and widened to long for bindLong, and SQLite stores it as
            // INTEGER.
            stmt.bindLong(12, clickTimes);
        }
 
        Long saveLogDate = entity.getSaveLogDate();
        if (saveLogDate != null) {
            stmt.bindLong(13, saveLogDate);
        }
 
        Long logDate = entity.getLogDate();
        if (logDate != null) {
            stmt.bindLong(14, logDate);
        }
 
        Integer syncClickTimes = entity.getSyncClickTimes();
        if (syncClickTimes != null) {
            stmt.bindLong(15, syncClickTimes);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is added to every column index so that the same mapping works when this entity's
        // columns do not begin at position 0 of the cursor row. Position offset + 0 is LOG_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppEventLog readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column becomes null in
        // the wrapper field rather than whatever value getString, getInt or getLong would return
        // for it.
        AppEventLog entity = new AppEventLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // logId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // corpCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // terminal
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceInfo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // osVersion
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // clickTimes
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // saveLogDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // logDate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // syncClickTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppEventLog entity, int offset) {
        // Overwrites every field of the given entity, including its key, so an existing object can
        // be reloaded from a row in place. A NULL column sets its field to null rather than
        // leaving the old value.
        entity.setLogId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCorpCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTerminal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOsVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClickTimes(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSaveLogDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLogDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSyncClickTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AppEventLog entity, long rowId) {
        // The key is the logId supplied by the caller, not the SQLite rowId, so rowId is ignored
        // and the entity's own key is returned unchanged.
        return entity.getLogId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AppEventLog entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getLogId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Every field of AppEventLog has a setter, which the in-place readEntity above relies on,
        // and returning true lets the base class treat entities of this type as updateable.
        return true;
    }
    
}
