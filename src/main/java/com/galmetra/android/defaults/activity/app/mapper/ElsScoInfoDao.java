/*
 * Maps ElsScoInfo to the SQLite table ELS_SCO_INFO through greenDAO's AbstractDao, keyed by the
 * text scoId. The schema methods create and drop the table, bindValues writes an entity's fields
 * into a statement, and readKey and both readEntity methods rebuild a key or an entity from a
 * cursor row. All of them depend on one column order, 0 to 8 as in Properties, so a column change
 * has to be made at the same position in each. Nulls map to SQL NULL in both directions.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ELS_SCO_INFO".
*/
public class ElsScoInfoDao extends AbstractDao<ElsScoInfo, String> {

    /**
     * The name is also written out as a quoted literal in createTable and dropTable, so a rename
     * has to change those strings too.
     */
    public static final String TABLENAME = "ELS_SCO_INFO";

    /**
     * Properties of entity ElsScoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the CREATE TABLE order and the readEntity offsets; only ScoId is marked
         * as the primary key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        public final static Property IsChapter = new Property(3, Boolean.class, "isChapter", false, "IS_CHAPTER");
        public final static Property ShowOrder = new Property(4, String.class, "showOrder", false, "SHOW_ORDER");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property LectureUrl = new Property(6, String.class, "lectureUrl", false, "LECTURE_URL");
        public final static Property Lecture = new Property(7, String.class, "lecture", false, "LECTURE");
        public final static Property MinStudyTime = new Property(8, Long.class, "minStudyTime", false, "MIN_STUDY_TIME");
    };


    public ElsScoInfoDao(DaoConfig config) {
        super(config);
    }

    public ElsScoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, execSQL throws if
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SCO_ID is the only NOT NULL column, so SQLite rejects a row with a null scoId; isChapter
        // is stored as INTEGER 0 or 1, and showOrder is kept as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_INFO\" (" +
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SCO_NAME\" TEXT," + // 2: scoName
                "\"IS_CHAPTER\" INTEGER," + // 3: isChapter
                "\"SHOW_ORDER\" TEXT," + // 4: showOrder
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"LECTURE_URL\" TEXT," + // 6: lectureUrl
                "\"LECTURE\" TEXT," + // 7: lecture
                "\"MIN_STUDY_TIME\" INTEGER);"); // 8: minStudyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Bind index is column ordinal + 1, so minStudyTime, ordinal 8, binds at 9. Clearing first
     * makes each skipped null field read as NULL rather than a value from an earlier use of the
     * statement.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsScoInfo entity) {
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
 
        // true binds 1 and false binds 0; readEntity reads any nonzero value back as true.
        Boolean isChapter = entity.getIsChapter();
        if (isChapter != null) {
            stmt.bindLong(4, isChapter ? 1L: 0L);
        }
 
        String showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindString(5, showOrder);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(7, lectureUrl);
        }
 
        String lecture = entity.getLecture();
        if (lecture != null) {
            stmt.bindString(8, lecture);
        }
 
        Long minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindLong(9, minStudyTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(ElsScoInfo entity) {
        // Returns scoId as the key, and null for a null entity.
        if(entity != null) {
            return entity.getScoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true marks these entities as changeable after they are first written, so the base class
        // allows update and refresh.
        return true;
    }
    
    /**
     * The key is the first of the entity's columns, at offset itself; NULL yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ElsScoInfo readEntity(Cursor cursor, int offset) {
        // Column ordinal n is read at offset + n, so with offset 3, for example, isChapter comes
        // from column 6. The isNull checks keep NULL as null, which the primitive getters could
        // not return.
        ElsScoInfo entity = new ElsScoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChapter
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showOrder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lectureUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lecture
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // minStudyTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElsScoInfo entity, int offset) {
        // Overwrites all nine fields of the given instance in place, in the same order as the
        // constructor call above, setting a field to null where its column is NULL.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChapter(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShowOrder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLecture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinStudyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ElsScoInfo entity, long rowId) {
        // The key comes from the entity's scoId, so the rowId is ignored; scoId has to be set
        // before insert because the key column is NOT NULL.
        return entity.getScoId();
    }
}
