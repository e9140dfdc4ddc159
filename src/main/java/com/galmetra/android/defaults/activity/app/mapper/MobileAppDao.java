/*
 * Maps MobileApp objects to rows of the MOBILE_APP SQLite table through greenDAO's AbstractDao,
 * keyed by the text appId. One column order is used everywhere: the Properties ordinals, the
 * CREATE TABLE list, the 1-based bind slots in bindValues and the cursor offsets in both
 * readEntity methods all run from appId at 0 to sourceType at 10. A new column must therefore go
 * in at the same position in all four places. The base class calls bindValues to fill its write
 * statements and readKey and readEntity to turn query rows back into objects, and it takes the key
 * from getKey rather than from SQLite's row id.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOBILE_APP".
 */
public class MobileAppDao extends AbstractDao<MobileApp, String> {

    /**
     * The create and drop statements below write the table name inline, so changing this constant
     * alone does not rename the table.
     */
    public static final String TABLENAME = "MOBILE_APP";

    /**
     * Properties of entity MobileApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal must equal the cursor offset readEntity uses, and AppId is the only
         * one flagged as key.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property AppCode = new Property(1, String.class, "appCode", false, "APP_CODE");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property AppIcon = new Property(3, String.class, "appIcon", false, "APP_ICON");
        public final static Property ApkId = new Property(4, String.class, "apkId", false, "APK_ID");
        public final static Property ApkDownloadUrl = new Property(5, String.class, "apkDownloadUrl", false, "APK_DOWNLOAD_URL");
        public final static Property AppType = new Property(6, String.class, "appType", false, "APP_TYPE");
        public final static Property CorpCode = new Property(7, String.class, "corpCode", false, "CORP_CODE");
        /**
         * The only non-text column: an SQLite INTEGER holding 1 or 0, with NULL kept for an unset
         * Boolean.
         */
        public final static Property SingleSignOn = new Property(8, Boolean.class, "singleSignOn", false, "SINGLE_SIGN_ON");
        public final static Property MaterialId = new Property(9, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property SourceType = new Property(10, String.class, "sourceType", false, "SOURCE_TYPE");
    }

    public MobileAppDao(DaoConfig config) {
        super(config);
    }

    public MobileAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call is a no-op instead of an SQL error when the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // APP_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null appId fails;
        // every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_APP\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"APP_CODE\" TEXT ," + // 1: appCode
                "\"APP_NAME\" TEXT ," + // 2: appName
                "\"APP_ICON\" TEXT ," + // 3: appIcon
                "\"APK_ID\" TEXT ," + // 4: apkId
                "\"APK_DOWNLOAD_URL\" TEXT ," + // 5: apkDownloadUrl
                "\"APP_TYPE\" TEXT ," + // 6: appType
                "\"CORP_CODE\" TEXT ," + // 7: corpCode
                "\"SINGLE_SIGN_ON\" INTEGER ," + // 8: singleSignOn
                "\"MATERIAL_ID\" TEXT ," + // 9: materialId
                "\"SOURCE_TYPE\" TEXT);"); // 10: sourceType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_APP\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MobileApp entity) {
        // The base class reuses compiled statements, so bindings are cleared first; a null field
        // skips its bind below and must read as NULL, not as the previous entity's value.
        stmt.clearBindings();

        // Bind slots are one above the Property ordinals: appId, ordinal 0, goes to slot 1, and
        // sourceType, ordinal 10, to slot 11.
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }

        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(2, appCode);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(4, appIcon);
        }

        String apkId = entity.getApkId();
        if (apkId != null) {
            stmt.bindString(5, apkId);
        }

        String apkDownloadUrl = entity.getApkDownloadUrl();
        if (apkDownloadUrl != null) {
            stmt.bindString(6, apkDownloadUrl);
        }

        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(7, appType);
        }

        String corpCode = entity.getCorpCode();
        if (corpCode != null) {
            stmt.bindString(8, corpCode);
        }

        Boolean singleSignOn = entity.getSingleSignOn();
        if (singleSignOn != null) {
            // TRUE binds 1 and FALSE binds 0; readEntity maps any nonzero stored value back to
            // true.
            stmt.bindLong(9, singleSignOn ? 1L: 0L);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(10, materialId);
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(11, sourceType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is added because this entity's columns may start past column 0 of the cursor row;
        // a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MobileApp readEntity(Cursor cursor, int offset) {
        // Builds the object through the all-fields constructor, whose argument order must match
        // the column order; each column is tested with isNull first so SQL NULL becomes Java null.
        MobileApp entity = new MobileApp( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appIcon
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // apkId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // apkDownloadUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // corpCode
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // singleSignOn
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // materialId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // sourceType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MobileApp entity, int offset) {
        // Overwrites every field of an existing object from the same column layout, so a NULL
        // column sets its field to null instead of leaving the old value.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApkDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCorpCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false, while NULL stays null
        // rather than becoming false.
        entity.setSingleSignOn(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setMaterialId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSourceType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(MobileApp entity, long rowId) {
        // The key is the appId the caller set, not SQLite's rowId, because the primary key is
        // text; the rowId argument is ignored.
        return entity.getAppId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MobileApp entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity has setters, which the in-place
        // readEntity above depends on.
        return true;
    }

}
