/*
 * Maps ExamAttachment objects to the EXAM_ATTACHMENT SQLite table through greenDAO's AbstractDao,
 * keyed by the text attachmentId. All six columns are TEXT, so each is written with bindString and
 * read with getString, with no type conversion. createTable, the Properties ordinals, the bind
 * indices in bindValues and the cursor offsets in readEntity share one column order, from 0
 * attachmentId to 5 url. They must change together.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXAM_ATTACHMENT".
 */
public class ExamAttachmentDao extends AbstractDao<ExamAttachment, String> {

    public static final String TABLENAME = "EXAM_ATTACHMENT";

    /**
     * Properties of entity ExamAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read from offset + n and bound at index n + 1. For example, FileName,
         * ordinal 4, is bound at index 5. AttachmentId is the only primary key.
         */
        public final static Property AttachmentId = new Property(0, String.class, "attachmentId", true, "ATTACHMENT_ID");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property ObjectType = new Property(2, String.class, "objectType", false, "OBJECT_TYPE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }

    public ExamAttachmentDao(DaoConfig config) {
        super(config);
    }

    public ExamAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE and URL are quoted as plain column names. With ifNotExists true the call does
        // nothing when the table exists; with false, SQLite fails in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_ATTACHMENT\" (" +
                "\"ATTACHMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: attachmentId
                "\"OBJECT_ID\" TEXT ," + // 1: objectId
                "\"OBJECT_TYPE\" TEXT ," + // 2: objectType
                "\"TYPE\" TEXT ," + // 3: type
                "\"FILE_NAME\" TEXT ," + // 4: fileName
                "\"URL\" TEXT);"); // 5: url
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no such table, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_ATTACHMENT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExamAttachment entity) {
        // Resets all six slots to NULL, so a null field is stored as NULL instead of a value left
        // bound from an earlier entity.
        stmt.clearBindings();

        String attachmentId = entity.getAttachmentId();
        if (attachmentId != null) {
            // A null attachmentId leaves slot 1 NULL, and the NOT NULL primary key then makes the
            // write fail.
            stmt.bindString(1, attachmentId);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, and its text otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ExamAttachment readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before getString, so NULL stays null. With offset 2, the six
        // values come from columns 2 to 7.
        ExamAttachment entity = new ExamAttachment( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // attachmentId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ExamAttachment entity, int offset) {
        // Overwrites all six fields of the given object, so earlier values are lost even where a
        // column is NULL.
        entity.setAttachmentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ExamAttachment entity, long rowId) {
        // Keeps the entity's own attachmentId; the numeric rowId from SQLite is not used as the
        // key.
        return entity.getAttachmentId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ExamAttachment entity) {
        if (entity != null) {
            return entity.getAttachmentId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
