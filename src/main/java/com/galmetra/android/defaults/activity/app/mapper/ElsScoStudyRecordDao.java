/*
 * Maps ElsScoStudyRecord objects to and from the ELS_SCO_STUDY_RECORD SQLite table through
 * greenDAO's AbstractDao, with the String scoId as key. createTable and dropTable manage the
 * schema. bindValues copies an entity into a prepared statement for writing, and the two
 * readEntity methods copy a cursor row back. All of them depend on one column order, from 0 scoId
 * to 8 lastStudyTime. The Properties ordinals, the CREATE TABLE text, the 1-based bind indices and
 * the cursor offsets all repeat that order, so moving or adding a column means changing all four
 * together.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ELS_SCO_STUDY_RECORD".
 */
public class ElsScoStudyRecordDao extends AbstractDao<ElsScoStudyRecord, String> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so it
     * must stay equal to those literals.
     */
    public static final String TABLENAME = "ELS_SCO_STUDY_RECORD";

    /**
     * Properties of entity ElsScoStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal. It equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues. For example, StudyRate has
         * ordinal 5, is bound at index 6 and is read from offset + 5. Only ScoId is flagged as the
         * primary key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CurrentPosition = new Property(3, Integer.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property TotalTime = new Property(4, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property StudyRate = new Property(5, Double.class, "studyRate", false, "STUDY_RATE");
        public final static Property StudyTime = new Property(6, Long.class, "studyTime", false, "STUDY_TIME");
        public final static Property StudyComplete = new Property(7, Boolean.class, "studyComplete", false, "STUDY_COMPLETE");
        public final static Property LastStudyTime = new Property(8, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
    }

    public ElsScoStudyRecordDao(DaoConfig config) {
        super(config);
    }

    public ElsScoStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is present. With false, SQLite raises an error if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_STUDY_RECORD\" (" +
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT ," + // 1: courseId
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"CURRENT_POSITION\" INTEGER ," + // 3: currentPosition
                "\"TOTAL_TIME\" INTEGER ," + // 4: totalTime
                "\"STUDY_RATE\" REAL ," + // 5: studyRate
                "\"STUDY_TIME\" INTEGER ," + // 6: studyTime
                "\"STUDY_COMPLETE\" INTEGER ," + // 7: studyComplete
                "\"LAST_STUDY_TIME\" INTEGER);"); // 8: lastStudyTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsScoStudyRecord entity) {
        // Clearing first resets every slot to NULL. A field that is null on this entity is then
        // written as NULL, rather than keeping a value bound for an earlier entity on the same
        // reused statement.
        stmt.clearBindings();

        String scoId = entity.getScoId();
        if (scoId != null) {
            // A null scoId leaves slot 1 NULL, and the NOT NULL primary key then makes the write
            // fail.
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Integer currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            stmt.bindLong(4, currentPosition);
        }

        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(5, totalTime);
        }

        Double studyRate = entity.getStudyRate();
        if (studyRate != null) {
            stmt.bindDouble(6, studyRate);
        }

        Long studyTime = entity.getStudyTime();
        if (studyTime != null) {
            stmt.bindLong(7, studyTime);
        }

        Boolean studyComplete = entity.getStudyComplete();
        if (studyComplete != null) {
            // true is bound as 1 and false as 0. readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, studyComplete ? 1L: 0L);
        }

        Long lastStudyTime = entity.getLastStudyTime();
        if (lastStudyTime != null) {
            stmt.bindLong(9, lastStudyTime);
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
    public ElsScoStudyRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row. With offset 3, scoId
        // comes from column 3 and lastStudyTime from column 11. Each column is checked with isNull
        // first, so a NULL becomes null rather than 0 or false.
        ElsScoStudyRecord entity = new ElsScoStudyRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // currentPosition
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalTime
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // studyRate
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // studyTime
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // studyComplete
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // lastStudyTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ElsScoStudyRecord entity, int offset) {
        // Uses the same conversions as the other readEntity, but overwrites every field of an
        // existing object through its setters. Earlier values are replaced even where the column
        // is NULL.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStudyRate(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setStudyTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStudyComplete(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastStudyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ElsScoStudyRecord entity, long rowId) {
        // rowId is ignored, because the key is the text scoId the entity already carries, not
        // SQLite's numeric row id.
        return entity.getScoId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ElsScoStudyRecord entity) {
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
        return true;
    }

}
