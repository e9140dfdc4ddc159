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
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoId = new Property(2, String.class, "scoId", false, "SCO_ID");
        public final static Property ScoName = new Property(3, String.class, "scoName", false, "SCO_NAME");
        public final static Property DonwloadId = new Property(4, Integer.class, "donwloadId", false, "DOWNLOAD_ID");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property Status = new Property(7, Byte.class, "status", false, "STATUS");
        public final static Property SoFar = new Property(8, Long.class, "soFar", false, "SO_FAR");
        public final static Property Total = new Property(9, Long.class, "total", false, "TOTAL");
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
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DM_SCO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COURSE_ID\" TEXT ," + // 1: courseId
                "\"SCO_ID\" TEXT ," + // 2: scoId
                "\"SCO_NAME\" TEXT ," + // 3: scoName
                "\"DOWNLOAD_ID\" INTEGER ," + // 4: donwloadId
                "\"URL\" TEXT ," + // 5: url
                "\"PATH\" TEXT ," + // 6: path
                "\"STATUS\" INTEGER ," + // 7: status
                "\"SO_FAR\" INTEGER ," + // 8: soFar
                "\"TOTAL\" INTEGER);"); // 9: total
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
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(3, scoId);
        }

        String scoName = entity.getScoName();
        if (scoName != null) {
            stmt.bindString(4, scoName);
        }

        Integer donwloadId = entity.getDonwloadId();
        if (donwloadId != null) {
            stmt.bindLong(5, donwloadId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }

        Byte status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }

        Long soFar = entity.getSoFar();
        if (soFar != null) {
            stmt.bindLong(9, soFar);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(10, total);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DmSco readEntity(Cursor cursor, int offset) {
        DmSco entity = new DmSco( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scoName
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // donwloadId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
                cursor.isNull(offset + 7) ? null : (byte) cursor.getShort(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // soFar
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // total
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DmSco entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScoName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDonwloadId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : (byte) cursor.getShort(offset + 7));
        entity.setSoFar(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTotal(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(DmSco entity, long rowId) {
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DmSco entity) {
        if (entity != null) {
            return entity.getId();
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
