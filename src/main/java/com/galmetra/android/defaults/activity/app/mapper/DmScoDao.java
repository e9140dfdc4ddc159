/*
 * Maps DmSco objects to the DM_SCO SQLite table for greenDAO's AbstractDao, keyed by the text
 * scoId. The static createTable and dropTable manage the schema. bindValues copies getter values
 * into the 1-based parameters of an insert or update statement. The two readEntity methods copy a
 * cursor row, starting at a given offset, back into a new or existing entity. Properties, the
 * CREATE TABLE column list, the bind indices and the cursor offsets all describe the same nine
 * columns in the same order, so a change to one must be made in all four.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DM_SCO".
 */
public class DmScoDao extends AbstractDao<DmSco, String> {

    public static final String TABLENAME = "DM_SCO";

    /**
     * Properties of entity DmSco.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column position: it equals the cursor offset used
         * in readEntity, and the bind index in bindValues is that number plus one; only ScoId
         * passes true, marking it as the primary key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        public final static Property DonwloadId = new Property(3, Integer.class, "donwloadId", false, "DOWNLOAD_ID");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property Status = new Property(6, Byte.class, "status", false, "STATUS");
        public final static Property SoFar = new Property(7, Long.class, "soFar", false, "SO_FAR");
        public final static Property Total = new Property(8, Long.class, "total", false, "TOTAL");
    }

    public DmScoDao(DaoConfig config) {
        super(config);
    }

    public DmScoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, SQLite raises an
        // error if DM_SCO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DM_SCO\" (" +
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT ," + // 1: courseId
                "\"SCO_NAME\" TEXT ," + // 2: scoName
                "\"DOWNLOAD_ID\" INTEGER ," + // 3: donwloadId
                "\"URL\" TEXT ," + // 4: url
                "\"PATH\" TEXT ," + // 5: path
                "\"STATUS\" INTEGER ," + // 6: status
                "\"SO_FAR\" INTEGER ," + // 7: soFar
                "\"TOTAL\" INTEGER);"); // 8: total
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DM_SCO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DmSco entity) {
        // Null fields are skipped instead of bound, so clearing first turns them into SQL NULL and
        // keeps values from the entity previously bound to a reused statement out of this row.
        stmt.clearBindings();

        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String scoName = entity.getScoName();
        if (scoName != null) {
            stmt.bindString(3, scoName);
        }

        Integer donwloadId = entity.getDonwloadId();
        if (donwloadId != null) {
            stmt.bindLong(4, donwloadId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }

        Byte status = entity.getStatus();
        if (status != null) {
            // The Byte is widened to long, so a status of -3 is bound as -3 and the cast back to
            // byte in readEntity restores -3.
            stmt.bindLong(7, status);
        }

        Long soFar = entity.getSoFar();
        if (soFar != null) {
            stmt.bindLong(8, soFar);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(9, total);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, read as text; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DmSco readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL cell becomes a null field
        // instead of whatever getInt, getShort or getLong return for it.
        DmSco entity = new DmSco( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // donwloadId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
                cursor.isNull(offset + 6) ? null : (byte) cursor.getShort(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // soFar
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // total
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DmSco entity, int offset) {
        // Overwrites every stored field of an existing entity, writing null for NULL cells, so no
        // earlier value survives a refresh.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDonwloadId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : (byte) cursor.getShort(offset + 6));
        entity.setSoFar(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTotal(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(DmSco entity, long rowId) {
        // The key is the entity's own text scoId, so the SQLite row id passed in is not used.
        return entity.getScoId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DmSco entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getScoId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true; DmSco is a mutable bean whose setters the in-place readEntity overload
        // uses.
        return true;
    }

}
