/*
 * Maps CloudSetting objects to rows of the CLOUD_SETTING SQLite table for greenDAO. The table has
 * a text primary key, nine nullable Boolean flags stored as INTEGER 0 or 1, and three nullable
 * text columns. createTable and dropTable manage the table itself, bindValues turns an entity into
 * statement parameters for writes, and readKey and the two readEntity methods turn a cursor row
 * back into a key or an entity. All of them depend on one column order, fixed by the ordinals in
 * Properties, so the SQL, the bind indices and the cursor offsets must change together.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLOUD_SETTING".
 */
public class CloudSettingDao extends AbstractDao<CloudSetting, String> {

    /**
     * The SQL strings below repeat the literal name instead of using this constant, so a rename
     * must touch both.
     */
    public static final String TABLENAME = "CLOUD_SETTING";

    /**
     * Properties of entity CloudSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, Java type, field name, whether it is the primary
         * key, and the column name. Ordinal n is cursor offset n and bind index n + 1, so
         * SettingId at 0 binds at 1 and EnabledMicroListen at 12 binds at 13.
         */
        public final static Property SettingId = new Property(0, String.class, "settingId", true, "SETTING_ID");
        /**
         * Flags use the Boolean wrapper so a missing value can stay null and map to SQL NULL
         * rather than to false.
         */
        public final static Property AutoCarousel = new Property(1, Boolean.class, "autoCarousel", false, "AUTO_CAROUSEL");
        public final static Property EnabledConcurrency = new Property(2, Boolean.class, "enabledConcurrency", false, "ENABLED_CONCURRENCY");
        public final static Property EnabledDown = new Property(3, Boolean.class, "enabledDown", false, "ENABLED_DOWN");
        public final static Property EnableChat = new Property(4, Boolean.class, "enableChat", false, "ENABLE_CHAT");
        public final static Property EnabledProjection = new Property(5, Boolean.class, "enabledProjection", false, "ENABLED_PROJECTION");
        public final static Property HelpUrl = new Property(6, String.class, "helpUrl", false, "HELP_URL");
        public final static Property LastModifyTime = new Property(7, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property Sign = new Property(8, Boolean.class, "sign", false, "SIGN");
        public final static Property EnableCreditLevel = new Property(9, Boolean.class, "enableCreditLevel", false, "ENABLE_CREDIT_LEVEL");
        public final static Property Uuid = new Property(10, String.class, "uuid", false, "UUID");
        public final static Property EnabledAR = new Property(11, Boolean.class, "enabledAR", false, "ENABLED_AR");
        public final static Property EnabledMicroListen = new Property(12, Boolean.class, "enabledMicroListen", false, "ENABLED_MICRO_LISTEN");
    }

    public CloudSettingDao(DaoConfig config) {
        super(config);
    }

    public CloudSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE throws an SQLiteException if the table already exists;
        // with true it does nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except SETTING_ID accepts NULL, and the flags use INTEGER because SQLite
        // has no boolean column type.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_SETTING\" (" +
                "\"SETTING_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: settingId
                "\"AUTO_CAROUSEL\" INTEGER," + // 1: autoCarousel
                "\"ENABLED_CONCURRENCY\" INTEGER," + // 2: enabledConcurrency
                "\"ENABLED_DOWN\" INTEGER," + // 3: enabledDown
                "\"ENABLE_CHAT\" INTEGER," + // 4: enableChat
                "\"ENABLED_PROJECTION\" INTEGER," + // 5: enabledProjection
                "\"HELP_URL\" TEXT," + // 6: helpUrl
                "\"LAST_MODIFY_TIME\" TEXT," + // 7: lastModifyTime
                "\"SIGN\" INTEGER," + // 8: sign
                "\"ENABLE_CREDIT_LEVEL\" INTEGER," + // 9: enableCreditLevel
                "\"UUID\" TEXT," + // 10: uuid
                "\"ENABLED_AR\" INTEGER," + // 11: enabledAR
                "\"ENABLED_MICRO_LISTEN\" INTEGER);"); // 12: enabledMicroListen
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CloudSetting entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL, instead of keeping a value bound earlier on a reused statement.
        stmt.clearBindings();

        String settingId = entity.getSettingId();
        if (settingId != null) {
            // A null settingId leaves index 1 as NULL, and the NOT NULL key column then rejects
            // the write.
            stmt.bindString(1, settingId);
        }

        Boolean autoCarousel = entity.getAutoCarousel();
        if (autoCarousel != null) {
            // True is stored as 1 and false as 0. For example, autoCarousel = true binds 1 at
            // index 2, and readEntity later turns that 1 back into true because 1 != 0.
            stmt.bindLong(2, autoCarousel ? 1L : 0L);
        }

        Boolean enabledConcurrency = entity.getEnabledConcurrency();
        if (enabledConcurrency != null) {
            stmt.bindLong(3, enabledConcurrency ? 1L : 0L);
        }

        Boolean enabledDown = entity.getEnabledDown();
        if (enabledDown != null) {
            stmt.bindLong(4, enabledDown ? 1L : 0L);
        }

        Boolean enableChat = entity.getEnableChat();
        if (enableChat != null) {
            stmt.bindLong(5, enableChat ? 1L : 0L);
        }

        Boolean enabledProjection = entity.getEnabledProjection();
        if (enabledProjection != null) {
            stmt.bindLong(6, enabledProjection ? 1L : 0L);
        }

        String helpUrl = entity.getHelpUrl();
        if (helpUrl != null) {
            stmt.bindString(7, helpUrl);
        }

        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(8, lastModifyTime);
        }

        Boolean sign = entity.getSign();
        if (sign != null) {
            stmt.bindLong(9, sign ? 1L : 0L);
        }

        Boolean enableCreditLevel = entity.getEnableCreditLevel();
        if (enableCreditLevel != null) {
            stmt.bindLong(10, enableCreditLevel ? 1L : 0L);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }

        Boolean enabledAR = entity.getEnabledAR();
        if (enabledAR != null) {
            stmt.bindLong(12, enabledAR ? 1L : 0L);
        }

        Boolean enabledMicroListen = entity.getEnabledMicroListen();
        if (enabledMicroListen != null) {
            stmt.bindLong(13, enabledMicroListen ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns. Offset is where those columns begin in the
        // cursor, so the same code works when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CloudSetting readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 13-argument constructor in ordinal order. Each column is
        // tested with isNull first so SQL NULL becomes a Java null, and a flag reads as true for
        // any nonzero value, so a stored 2 also gives true.
        CloudSetting entity = new CloudSetting(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // settingId
                cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // autoCarousel
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabledConcurrency
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // enabledDown
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enableChat
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // enabledProjection
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // helpUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifyTime
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // sign
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // enableCreditLevel
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uuid
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enabledAR
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // enabledMicroListen
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CloudSetting entity, int offset) {
        // Fills an existing instance in place with the same conversions as the constructor form,
        // overwriting every field including the key.
        entity.setSettingId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAutoCarousel(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setEnabledConcurrency(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEnabledDown(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEnableChat(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEnabledProjection(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHelpUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifyTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEnableCreditLevel(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnabledAR(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setEnabledMicroListen(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(CloudSetting entity, long rowId) {
        // The key is the SETTING_ID text already set before the insert, so the SQLite rowId is
        // ignored and the entity needs no change afterwards.
        return entity.getSettingId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CloudSetting entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getSettingId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // True because CloudSetting has setters, which the in-place readEntity relies on.
        return true;
    }

}
