/*
 * Maps ElsCourseStudyRecord to the SQLite table ELS_COURSE_STUDY_RECORD through greenDAO's
 * AbstractDao, with the text courseId as the key. createTable and dropTable manage the schema,
 * bindValues turns an entity into statement arguments for insert and update, and readKey and the
 * two readEntity methods turn a cursor row back into a key or an entity. All of them share one
 * fixed column order, 0 to 14 as listed in Properties, so a change to a column has to be made at
 * the same position in each. Null fields become SQL NULL and come back as null.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ELS_COURSE_STUDY_RECORD".
*/
public class ElsCourseStudyRecordDao extends AbstractDao<ElsCourseStudyRecord, String> {

    /**
     * The name is also written out as a quoted literal in createTable and dropTable, so renaming
     * the table means changing those strings as well.
     */
    public static final String TABLENAME = "ELS_COURSE_STUDY_RECORD";

    /**
     * Properties of entity ElsCourseStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, the Java type, the field name, whether it is the
         * primary key and the column name; only CourseId is the key, and the ordinals match both
         * the CREATE TABLE order and the offsets used in readEntity.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property StudyRate = new Property(3, Float.class, "studyRate", false, "STUDY_RATE");
        public final static Property Score = new Property(4, Double.class, "score", false, "SCORE");
        public final static Property LastStudyTime = new Property(5, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
        public final static Property MinStudyTime = new Property(6, Float.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property StudyTime = new Property(7, Long.class, "studyTime", false, "STUDY_TIME");
        public final static Property LastModifyTime = new Property(8, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CourseStudyType = new Property(9, String.class, "courseStudyType", false, "COURSE_STUDY_TYPE");
        public final static Property ObtainedWay = new Property(10, String.class, "obtainedWay", false, "OBTAINED_WAY");
        public final static Property PlanStartTime = new Property(11, Long.class, "planStartTime", false, "PLAN_START_TIME");
        public final static Property PlanEndTime = new Property(12, Long.class, "planEndTime", false, "PLAN_END_TIME");
        public final static Property CurrentStep = new Property(13, String.class, "currentStep", false, "CURRENT_STEP");
        public final static Property HasPurview = new Property(14, Boolean.class, "hasPurview", false, "HAS_PURVIEW");
    };


    public ElsCourseStudyRecordDao(DaoConfig config) {
        super(config);
    }

    public ElsCourseStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1, Float and Double fields as REAL, and Long fields
        // as INTEGER. COURSE_ID is the only NOT NULL column, so SQLite rejects a row whose
        // courseId is null.
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_COURSE_STUDY_RECORD\" (" +
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"STUDY_RATE\" REAL," + // 3: studyRate
                "\"SCORE\" REAL," + // 4: score
                "\"LAST_STUDY_TIME\" INTEGER," + // 5: lastStudyTime
                "\"MIN_STUDY_TIME\" REAL," + // 6: minStudyTime
                "\"STUDY_TIME\" INTEGER," + // 7: studyTime
                "\"LAST_MODIFY_TIME\" INTEGER," + // 8: lastModifyTime
                "\"COURSE_STUDY_TYPE\" TEXT," + // 9: courseStudyType
                "\"OBTAINED_WAY\" TEXT," + // 10: obtainedWay
                "\"PLAN_START_TIME\" INTEGER," + // 11: planStartTime
                "\"PLAN_END_TIME\" INTEGER," + // 12: planEndTime
                "\"CURRENT_STEP\" TEXT," + // 13: currentStep
                "\"HAS_PURVIEW\" INTEGER);"); // 14: hasPurview
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_COURSE_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are 1-based, so column ordinal n binds at index n + 1; for example score,
     * ordinal 4, binds at 5. Clearing first makes every null field, whose bind is skipped, read as
     * NULL instead of any value left over from an earlier use of the statement.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsCourseStudyRecord entity) {
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        // The float widens exactly to double for bindDouble and comes back through cursor.getFloat
        // in readEntity, so a value such as 0.1f returns as the same float.
        Float studyRate = entity.getStudyRate();
        if (studyRate != null) {
            stmt.bindDouble(4, studyRate);
        }
 
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(5, score);
        }
 
        Long lastStudyTime = entity.getLastStudyTime();
        if (lastStudyTime != null) {
            stmt.bindLong(6, lastStudyTime);
        }
 
        Float minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindDouble(7, minStudyTime);
        }
 
        Long studyTime = entity.getStudyTime();
        if (studyTime != null) {
            stmt.bindLong(8, studyTime);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(9, lastModifyTime);
        }
 
        String courseStudyType = entity.getCourseStudyType();
        if (courseStudyType != null) {
            stmt.bindString(10, courseStudyType);
        }
 
        String obtainedWay = entity.getObtainedWay();
        if (obtainedWay != null) {
            stmt.bindString(11, obtainedWay);
        }
 
        Long planStartTime = entity.getPlanStartTime();
        if (planStartTime != null) {
            stmt.bindLong(12, planStartTime);
        }
 
        Long planEndTime = entity.getPlanEndTime();
        if (planEndTime != null) {
            stmt.bindLong(13, planEndTime);
        }
 
        String currentStep = entity.getCurrentStep();
        if (currentStep != null) {
            stmt.bindString(14, currentStep);
        }
 
        // true binds 1 and false binds 0; readEntity treats any nonzero stored value as true.
        Boolean hasPurview = entity.getHasPurview();
        if (hasPurview != null) {
            stmt.bindLong(15, hasPurview ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(ElsCourseStudyRecord entity) {
        // Returns the courseId as the key, and null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities of this type as changeable after they are first written,
        // which the base class checks before allowing update and refresh.
        return true;
    }
    
    /**
     * Reads only the key column, which is the first of the entity's columns at offset; a NULL
     * there yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ElsCourseStudyRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of courseId, so column ordinal n is read at offset + n; with
        // offset 2, for example, score is read from column 6. Each value is checked with isNull
        // first because the primitive getters cannot return null, and without the check a NULL
        // column could not be told apart from zero or false.
        ElsCourseStudyRecord entity = new ElsCourseStudyRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // studyRate
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // score
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastStudyTime
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // minStudyTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // studyTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastModifyTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // courseStudyType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // obtainedWay
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // planStartTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // planEndTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // currentStep
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // hasPurview
        );
        // A new instance is built on every call; to update an instance the caller already holds,
        // the three-argument readEntity below is used instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElsCourseStudyRecord entity, int offset) {
        // Overwrites every mapped field of the given instance, in the same column order as the
        // constructor call above, setting a field to null where its column is NULL.
        // scoStudyRecordList has no column and keeps whatever value it had.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudyRate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLastStudyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMinStudyTime(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setStudyTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastModifyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCourseStudyType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setObtainedWay(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlanStartTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPlanEndTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCurrentStep(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasPurview(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ElsCourseStudyRecord entity, long rowId) {
        // The key is the entity's own courseId, so the SQLite rowId of the new row is ignored;
        // courseId must already be set before insert, since the NOT NULL key column rejects null.
        return entity.getCourseId();
    }
}
