/*
 * Maps KnowledgeInfo objects to and from the KNOWLEDGE_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the String knowledgeId. Properties gives each of the twenty columns an
 * ordinal. That same order is used by the column list in createTable, by the 1-based bind indexes
 * in bindValues (ordinal plus one) and by the cursor offsets in both readEntity methods, so all
 * four must change together. Writes flow from entity getters through bindValues into a
 * SQLiteStatement; reads flow from a Cursor through readEntity into the constructor or the
 * setters. Booleans become 1/0, Dates become epoch milliseconds and a null field becomes SQL NULL.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KNOWLEDGE_INFO".
 */
public class KnowledgeInfoDao extends AbstractDao<KnowledgeInfo, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "KNOWLEDGE_INFO";

    /**
     * Properties of entity KnowledgeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the field name, a primary-key flag and
         * the column name; only KnowledgeId has the flag set, matching the TEXT PRIMARY KEY
         * column.
         */
        public final static Property KnowledgeId = new Property(0, String.class,
                "knowledgeId", true, "KNOWLEDGE_ID");
        public final static Property UserId = new Property(1, String.class,
                "userId", false, "USER_ID");
        public final static Property DownloadId = new Property(2, Integer.class,
                "downloadId", false, "DOWNLOAD_ID");
        public final static Property KnowledgeCode = new Property(3, String.class,
                "knowledgeCode", false, "KNOWLEDGE_CODE");
        public final static Property KnowledgeName = new Property(4, String.class,
                "knowledgeName", false, "KNOWLEDGE_NAME");
        public final static Property CategoryName = new Property(5, String.class,
                "categoryName", false, "CATEGORY_NAME");
        public final static Property KnowledgeType = new Property(6, String.class,
                "knowledgeType", false, "KNOWLEDGE_TYPE");
        public final static Property FileType = new Property(7, String.class,
                "fileType", false, "FILE_TYPE");
        public final static Property AvgPoint = new Property(8, Float.class,
                "avgPoint", false, "AVG_POINT");
        /**
         * Typed Float to match KnowledgeInfo.userName; the column is REAL.
         */
        public final static Property UserName = new Property(9, Float.class,
                "userName", false, "USER_NAME");
        public final static Property Collect = new Property(10, Boolean.class,
                "collect", false, "COLLECT");
        public final static Property FileUrl = new Property(11, String.class,
                "fileUrl", false, "FILE_URL");
        public final static Property FileLocalPath = new Property(12, String.class,
                "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property FileSize = new Property(13, Long.class,
                "fileSize", false, "FILE_SIZE");
        public final static Property DownloadSetting = new Property(14, String.class,
                "downloadSetting", false, "DOWNLOAD_SETTING");
        public final static Property FileDownloadSize = new Property(15, Long.class,
                "fileDownloadSize", false, "FILE_DOWNLOAD_SIZE");
        /**
         * Declared as Date while the column is INTEGER; bindValues and readEntity convert through
         * epoch milliseconds.
         */
        public final static Property DownloadTime = new Property(16, java.util.Date.class,
                "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property Status = new Property(17, Byte.class,
                "status", false, "STATUS");
        public final static Property Auth = new Property(18, Boolean.class,
                "auth", false, "AUTH");
        public final static Property CoverPath = new Property(19, String.class,
                "coverPath", false, "COVER_PATH");
    }


    public KnowledgeInfoDao(DaoConfig config) {
        super(config);
    }

    public KnowledgeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix the statement fails if the table already exists, so pass true for
        // calls that may repeat.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Property ordinals; only KNOWLEDGE_ID is NOT NULL, so
        // every other column accepts NULL for a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE_INFO\" (" +
                "\"KNOWLEDGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: knowledgeId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DOWNLOAD_ID\" INTEGER," + // 2: downloadId
                "\"KNOWLEDGE_CODE\" TEXT," + // 3: knowledgeCode
                "\"KNOWLEDGE_NAME\" TEXT," + // 4: knowledgeName
                "\"CATEGORY_NAME\" TEXT," + // 5: categoryName
                "\"KNOWLEDGE_TYPE\" TEXT," + // 6: knowledgeType
                "\"FILE_TYPE\" TEXT," + // 7: fileType
                "\"AVG_POINT\" REAL," + // 8: avgPoint
                "\"USER_NAME\" REAL," + // 9: userName
                "\"COLLECT\" INTEGER," + // 10: collect
                "\"FILE_URL\" TEXT," + // 11: fileUrl
                "\"FILE_LOCAL_PATH\" TEXT," + // 12: fileLocalPath
                "\"FILE_SIZE\" INTEGER," + // 13: fileSize
                "\"DOWNLOAD_SETTING\" TEXT," + // 14: downloadSetting
                "\"FILE_DOWNLOAD_SIZE\" INTEGER," + // 15: fileDownloadSize
                "\"DOWNLOAD_TIME\" INTEGER," + // 16: downloadTime
                "\"STATUS\" INTEGER," + // 17: status
                "\"AUTH\" INTEGER," + // 18: auth
                "\"COVER_PATH\" TEXT);"); // 19: coverPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KNOWLEDGE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, KnowledgeInfo entity) {
        // Resets all twenty slots first because the compiled statement is reused across entities;
        // without this, a null field would keep the previous entity's value instead of binding
        // NULL.
        stmt.clearBindings();

        // Bind indexes are 1-based, so each field binds at its Property ordinal plus one, e.g.
        // knowledgeId, ordinal 0, binds at index 1. A null key leaves index 1 NULL, which the NOT
        // NULL constraint rejects on insert.
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(1, knowledgeId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Integer downloadId = entity.getDownloadId();
        if (downloadId != null) {
            // The Integer widens to long here; readEntity narrows it back with getInt.
            stmt.bindLong(3, downloadId);
        }

        String knowledgeCode = entity.getKnowledgeCode();
        if (knowledgeCode != null) {
            stmt.bindString(4, knowledgeCode);
        }

        String knowledgeName = entity.getKnowledgeName();
        if (knowledgeName != null) {
            stmt.bindString(5, knowledgeName);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(6, categoryName);
        }

        String knowledgeType = entity.getKnowledgeType();
        if (knowledgeType != null) {
            stmt.bindString(7, knowledgeType);
        }

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }

        Float avgPoint = entity.getAvgPoint();
        if (avgPoint != null) {
            // The float widens exactly to double, and getFloat in readEntity narrows it back
            // without loss.
            stmt.bindDouble(9, avgPoint);
        }

        Float userName = entity.getUserName();
        if (userName != null) {
            stmt.bindDouble(10, userName);
        }

        Boolean collect = entity.getCollect();
        if (collect != null) {
            // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
            stmt.bindLong(11, collect ? 1L : 0L);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(12, fileUrl);
        }

        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(13, fileLocalPath);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(14, fileSize);
        }

        String downloadSetting = entity.getDownloadSetting();
        if (downloadSetting != null) {
            stmt.bindString(15, downloadSetting);
        }

        Long fileDownloadSize = entity.getFileDownloadSize();
        if (fileDownloadSize != null) {
            stmt.bindLong(16, fileDownloadSize);
        }

        java.util.Date downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            // Stored as milliseconds since the epoch from Date.getTime, and rebuilt with new
            // Date(millis).
            stmt.bindLong(17, downloadTime.getTime());
        }

        Byte status = entity.getStatus();
        if (status != null) {
            // The Byte is sign-extended to long, so -1 binds as -1 and reads back through getShort
            // and a byte cast as -1.
            stmt.bindLong(18, status);
        }

        Boolean auth = entity.getAuth();
        if (auth != null) {
            stmt.bindLong(19, auth ? 1L : 0L);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(20, coverPath);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(KnowledgeInfo entity) {
        // Returns null for a null entity rather than throwing; otherwise the key is knowledgeId,
        // which may itself be null.
        if (entity != null) {
            return entity.getKnowledgeId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the key column, so a key can be obtained without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public KnowledgeInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the twenty-argument constructor, so the argument order
        // must match both the column ordinals and that constructor's parameter order. Each column
        // is checked with isNull first, because getInt, getLong and getFloat would turn NULL into
        // 0 instead of null. The offset is the index of the first KNOWLEDGE_INFO column in the
        // cursor: with offset 3, the key is read from column 3 and coverPath from column 22.
        KnowledgeInfo entity = new KnowledgeInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // knowledgeId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // knowledgeCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // knowledgeName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // categoryName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // knowledgeType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileType
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // avgPoint
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // userName
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // collect
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileLocalPath
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // fileSize
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // downloadSetting
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // fileDownloadSize
                cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // downloadTime
                cursor.isNull(offset + 17) ? null : (byte) cursor.getShort(offset + 17), // status
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // auth
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // coverPath
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, KnowledgeInfo entity, int offset) {
        // Overwrites every field of an existing instance, including the key, in the same order as
        // the other readEntity; a field whose column is NULL is set to null rather than left as it
        // was.
        entity.setKnowledgeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKnowledgeCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKnowledgeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKnowledgeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvgPoint(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setCollect(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFileUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileLocalPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileSize(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDownloadSetting(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileDownloadSize(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDownloadTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        // The byte cast keeps any value that was written from a Byte; a stored value outside -128
        // to 127 wraps, e.g. 200 becomes -56.
        entity.setStatus(cursor.isNull(offset + 17) ? null : (byte) cursor.getShort(offset + 17));
        entity.setAuth(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setCoverPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }


    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(KnowledgeInfo entity, long rowId) {
        // The key is the knowledgeId the entity already holds, so the SQLite rowId from the insert
        // is ignored and the entity is left unchanged.
        return entity.getKnowledgeId();
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true: the three-argument readEntity can refill every field of an existing
        // instance, and this flag tells the base class it may do so.
        return true;
    }

}
