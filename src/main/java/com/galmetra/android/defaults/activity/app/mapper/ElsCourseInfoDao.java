/*
 * Maps ElsCourseInfo objects to the 37-column ELS_COURSE_INFO SQLite table for greenDAO's
 * AbstractDao, keyed by the text id. Unlike the other tables here, the primary key is not the
 * first column: pageType sits at position 0 and id at position 1, so readKey reads cursor offset 1
 * and bindValues binds the key to parameter 2. createTable and dropTable manage the schema,
 * bindValues converts Java values to SQLite types on the way in, and the two readEntity methods
 * convert them back. Booleans travel as INTEGER 1 or 0, Double and Float as REAL, and Integer and
 * Long as INTEGER.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ELS_COURSE_INFO".
 */
public class ElsCourseInfoDao extends AbstractDao<ElsCourseInfo, String> {

    public static final String TABLENAME = "ELS_COURSE_INFO";

    /**
     * Properties of entity ElsCourseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * PageType is position 0 but not the key; the false in the fourth argument marks it as an
         * ordinary column, and a null pageType is stored as NULL.
         */
        public final static Property PageType = new Property(0, String.class, "pageType", false, "PAGE_TYPE");
        /**
         * Id, at position 1, is the only property passing true as primary key, so readKey reads
         * cursor offset 1 and bindValues binds it to parameter 2.
         */
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property CategoryId = new Property(2, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(3, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property CourseCode = new Property(4, String.class, "courseCode", false, "COURSE_CODE");
        public final static Property CourseTitle = new Property(5, String.class, "courseTitle", false, "COURSE_TITLE");
        public final static Property CourseType = new Property(6, String.class, "courseType", false, "COURSE_TYPE");
        /**
         * Double properties map to REAL columns and are read back with getDouble.
         */
        public final static Property CoursePeriod = new Property(7, Double.class, "coursePeriod", false, "COURSE_PERIOD");
        public final static Property AccessUrl = new Property(8, String.class, "accessUrl", false, "ACCESS_URL");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property Score = new Property(10, Double.class, "score", false, "SCORE");
        public final static Property DefaultScore = new Property(11, Double.class, "defaultScore", false, "DEFAULT_SCORE");
        public final static Property MinStudyTime = new Property(12, Double.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property StepToGetScore = new Property(13, String.class, "stepToGetScore", false, "STEP_TO_GET_SCORE");
        /**
         * Boolean properties map to INTEGER columns holding 1 or 0; bindValues and readEntity do
         * the conversion.
         */
        public final static Property Online = new Property(14, Boolean.class, "online", false, "ONLINE");
        public final static Property Teacher = new Property(15, String.class, "teacher", false, "TEACHER");
        public final static Property CourseSource = new Property(16, String.class, "courseSource", false, "COURSE_SOURCE");
        /**
         * AvgPoint is a Float stored in a REAL column: it is widened to double when bound and
         * narrowed again by getFloat when read.
         */
        public final static Property AvgPoint = new Property(17, Float.class, "avgPoint", false, "AVG_POINT");
        /**
         * CommentCount is an Integer in an INTEGER column, read back with getInt.
         */
        public final static Property CommentCount = new Property(18, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property CoverPath = new Property(19, String.class, "coverPath", false, "COVER_PATH");
        public final static Property OpenDsc = new Property(20, Boolean.class, "openDsc", false, "OPEN_DSC");
        public final static Property CourseStandard = new Property(21, String.class, "courseStandard", false, "COURSE_STANDARD");
        public final static Property TagName = new Property(22, String.class, "tagName", false, "TAG_NAME");
        public final static Property Objectives = new Property(23, String.class, "objectives", false, "OBJECTIVES");
        public final static Property Outline = new Property(24, String.class, "outline", false, "OUTLINE");
        public final static Property OrientObj = new Property(25, String.class, "orientObj", false, "ORIENT_OBJ");
        public final static Property Meaning = new Property(26, String.class, "meaning", false, "MEANING");
        public final static Property TeacherIntroduction = new Property(27, String.class, "teacherIntroduction", false, "TEACHER_INTRODUCTION");
        public final static Property VideoUrl = new Property(28, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property CourseChanged = new Property(29, Boolean.class, "courseChanged", false, "COURSE_CHANGED");
        public final static Property CourseModifyType = new Property(30, String.class, "courseModifyType", false, "COURSE_MODIFY_TYPE");
        /**
         * LastUploadTime and LastModifyTime are Longs in INTEGER columns read with getLong, so
         * their full 64-bit range is kept.
         */
        public final static Property LastUploadTime = new Property(31, Long.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        public final static Property AllSteps = new Property(32, String.class, "allSteps", false, "ALL_STEPS");
        public final static Property LastModifyTime = new Property(33, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        /**
         * NeedApproval, at position 34, is the last Boolean; the four Boolean properties are
         * Online, OpenDsc, CourseChanged and NeedApproval.
         */
        public final static Property NeedApproval = new Property(34, Boolean.class, "needApproval", false, "NEED_APPROVAL");
        public final static Property ApplyStatus = new Property(35, String.class, "applyStatus", false, "APPLY_STATUS");
        /**
         * TemplateId takes the last position, 36, which makes 37 columns, 37 bind parameters (1
         * through 37) and cursor offsets from offset + 0 to offset + 36.
         */
        public final static Property TemplateId = new Property(36, String.class, "templateId", false, "TEMPLATE_ID");
    }

    /**
     * Both constructors pass the DaoConfig, and optionally a DaoSession, straight to AbstractDao
     * without further setup.
     */
    public ElsCourseInfoDao(DaoConfig config) {
        super(config);
    }

    public ElsCourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing ELS_COURSE_INFO table is kept as is, even if its
        // columns differ from this list; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_COURSE_INFO\" (" +
                "\"PAGE_TYPE\" TEXT ," + // 0: pageType
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"CATEGORY_ID\" TEXT ," + // 2: categoryId
                "\"CATEGORY_NAME\" TEXT ," + // 3: categoryName
                "\"COURSE_CODE\" TEXT ," + // 4: courseCode
                "\"COURSE_TITLE\" TEXT ," + // 5: courseTitle
                "\"COURSE_TYPE\" TEXT ," + // 6: courseType
                "\"COURSE_PERIOD\" REAL ," + // 7: coursePeriod
                "\"ACCESS_URL\" TEXT ," + // 8: accessUrl
                "\"LANGUAGE\" TEXT ," + // 9: language
                "\"SCORE\" REAL ," + // 10: score
                "\"DEFAULT_SCORE\" REAL ," + // 11: defaultScore
                "\"MIN_STUDY_TIME\" REAL ," + // 12: minStudyTime
                "\"STEP_TO_GET_SCORE\" TEXT ," + // 13: stepToGetScore
                "\"ONLINE\" INTEGER ," + // 14: online
                "\"TEACHER\" TEXT ," + // 15: teacher
                "\"COURSE_SOURCE\" TEXT ," + // 16: courseSource
                "\"AVG_POINT\" REAL ," + // 17: avgPoint
                "\"COMMENT_COUNT\" INTEGER ," + // 18: commentCount
                "\"COVER_PATH\" TEXT ," + // 19: coverPath
                "\"OPEN_DSC\" INTEGER ," + // 20: openDsc
                "\"COURSE_STANDARD\" TEXT ," + // 21: courseStandard
                "\"TAG_NAME\" TEXT ," + // 22: tagName
                "\"OBJECTIVES\" TEXT ," + // 23: objectives
                "\"OUTLINE\" TEXT ," + // 24: outline
                "\"ORIENT_OBJ\" TEXT ," + // 25: orientObj
                "\"MEANING\" TEXT ," + // 26: meaning
                "\"TEACHER_INTRODUCTION\" TEXT ," + // 27: teacherIntroduction
                "\"VIDEO_URL\" TEXT ," + // 28: videoUrl
                "\"COURSE_CHANGED\" INTEGER ," + // 29: courseChanged
                "\"COURSE_MODIFY_TYPE\" TEXT ," + // 30: courseModifyType
                "\"LAST_UPLOAD_TIME\" INTEGER ," + // 31: lastUploadTime
                "\"ALL_STEPS\" TEXT ," + // 32: allSteps
                "\"LAST_MODIFY_TIME\" INTEGER ," + // 33: lastModifyTime
                "\"NEED_APPROVAL\" INTEGER ," + // 34: needApproval
                "\"APPLY_STATUS\" TEXT ," + // 35: applyStatus
                "\"TEMPLATE_ID\" TEXT);"); // 36: templateId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing; dropping removes
        // every stored course row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_COURSE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ElsCourseInfo entity) {
        // Nulls are skipped instead of bound, so clearing first makes each null field SQL NULL and
        // stops a reused statement from keeping the previous course's values.
        stmt.clearBindings();

        String pageType = entity.getPageType();
        if (pageType != null) {
            // Parameter indices are 1-based, one more than the property position: pageType at
            // position 0 binds to 1.
            stmt.bindString(1, pageType);
        }

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 2 unbound, so the NOT NULL primary key receives NULL and
            // SQLite rejects the row.
            stmt.bindString(2, id);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(3, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(4, categoryName);
        }

        String courseCode = entity.getCourseCode();
        if (courseCode != null) {
            stmt.bindString(5, courseCode);
        }

        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(6, courseTitle);
        }

        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(7, courseType);
        }

        Double coursePeriod = entity.getCoursePeriod();
        if (coursePeriod != null) {
            // A Double is bound as REAL with bindDouble; a coursePeriod of 1.5, for example, is
            // stored and read back as 1.5.
            stmt.bindDouble(8, coursePeriod);
        }

        String accessUrl = entity.getAccessUrl();
        if (accessUrl != null) {
            // Each String is bound with bindString only when non-null, because bindString does not
            // accept null.
            stmt.bindString(9, accessUrl);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }

        Double score = entity.getScore();
        if (score != null) {
            // score and defaultScore are separate REAL columns bound at 11 and 12, one more than
            // their positions 10 and 11.
            stmt.bindDouble(11, score);
        }

        Double defaultScore = entity.getDefaultScore();
        if (defaultScore != null) {
            stmt.bindDouble(12, defaultScore);
        }

        Double minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindDouble(13, minStudyTime);
        }

        String stepToGetScore = entity.getStepToGetScore();
        if (stepToGetScore != null) {
            stmt.bindString(14, stepToGetScore);
        }

        Boolean online = entity.getOnline();
        if (online != null) {
            // Booleans become 1 or 0, so true is stored as 1 and false as 0; a null Boolean stays
            // NULL, giving three distinct stored states.
            stmt.bindLong(15, online ? 1L: 0L);
        }

        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(16, teacher);
        }

        String courseSource = entity.getCourseSource();
        if (courseSource != null) {
            stmt.bindString(17, courseSource);
        }

        Float avgPoint = entity.getAvgPoint();
        if (avgPoint != null) {
            // The Float is widened to double for binding; every float value is exactly
            // representable as a double, so getFloat restores the same value, e.g. 4.5f is stored
            // as 4.5 and read back as 4.5f.
            stmt.bindDouble(18, avgPoint);
        }

        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            // The Integer is widened to long for binding; getInt reads it back, so values within
            // the int range round-trip unchanged.
            stmt.bindLong(19, commentCount);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(20, coverPath);
        }

        Boolean openDsc = entity.getOpenDsc();
        if (openDsc != null) {
            // Same 1 or 0 encoding as online, which courseChanged and needApproval also use.
            stmt.bindLong(21, openDsc ? 1L: 0L);
        }

        String courseStandard = entity.getCourseStandard();
        if (courseStandard != null) {
            stmt.bindString(22, courseStandard);
        }

        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(23, tagName);
        }

        String objectives = entity.getObjectives();
        if (objectives != null) {
            stmt.bindString(24, objectives);
        }

        String outline = entity.getOutline();
        if (outline != null) {
            stmt.bindString(25, outline);
        }

        String orientObj = entity.getOrientObj();
        if (orientObj != null) {
            stmt.bindString(26, orientObj);
        }

        String meaning = entity.getMeaning();
        if (meaning != null) {
            stmt.bindString(27, meaning);
        }

        String teacherIntroduction = entity.getTeacherIntroduction();
        if (teacherIntroduction != null) {
            stmt.bindString(28, teacherIntroduction);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(29, videoUrl);
        }

        Boolean courseChanged = entity.getCourseChanged();
        if (courseChanged != null) {
            stmt.bindLong(30, courseChanged ? 1L: 0L);
        }

        String courseModifyType = entity.getCourseModifyType();
        if (courseModifyType != null) {
            stmt.bindString(31, courseModifyType);
        }

        Long lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            // Longs bind directly with no narrowing, so any 64-bit value round-trips through
            // getLong.
            stmt.bindLong(32, lastUploadTime);
        }

        String allSteps = entity.getAllSteps();
        if (allSteps != null) {
            stmt.bindString(33, allSteps);
        }

        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            // lastModifyTime binds at 34, two past lastUploadTime at 32, because allSteps sits
            // between them at 33.
            stmt.bindLong(34, lastModifyTime);
        }

        Boolean needApproval = entity.getNeedApproval();
        if (needApproval != null) {
            stmt.bindLong(35, needApproval ? 1L: 0L);
        }

        String applyStatus = entity.getApplyStatus();
        if (applyStatus != null) {
            stmt.bindString(36, applyStatus);
        }

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            // templateId takes the last parameter, 37; any column added after it needs a matching
            // position in Properties, createTable and both readEntity methods to keep all four
            // aligned.
            stmt.bindString(37, templateId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 1 because id is the second column; reading offset + 0 would
        // return pageType instead.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ElsCourseInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order, so the ElsCourseInfo constructor must
        // take its 37 parameters in that same order. Each cell is tested with isNull first so NULL
        // becomes a null field rather than whatever the typed getter returns; with offset 0,
        // pageType comes from column 0 and id from column 1.
        ElsCourseInfo entity = new ElsCourseInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pageType
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // courseCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseTitle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseType
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // coursePeriod
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // accessUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // language
                cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // score
                cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // defaultScore
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // minStudyTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stepToGetScore
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // online
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // teacher
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // courseSource
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // avgPoint
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // commentCount
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // coverPath
                cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // openDsc
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // courseStandard
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tagName
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // objectives
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // outline
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // orientObj
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // meaning
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // teacherIntroduction
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // videoUrl
                cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // courseChanged
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // courseModifyType
                cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // lastUploadTime
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // allSteps
                cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // lastModifyTime
                cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // needApproval
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // applyStatus
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // templateId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ElsCourseInfo entity, int offset) {
        // Overwrites every one of the 37 fields of an existing entity in the same order, writing
        // null for NULL cells, so no earlier value survives.
        entity.setPageType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The key is overwritten too, so the refreshed entity takes the row's id even if it held a
        // different one.
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourseTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getDouble returns the REAL unchanged; a NULL coursePeriod stays null rather than
        // becoming 0.0.
        entity.setCoursePeriod(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setAccessUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // score and defaultScore are read from offsets 10 and 11 into separate fields; swapping
        // the two setters would swap the values without any error, since both are Double.
        entity.setScore(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setDefaultScore(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setMinStudyTime(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setStepToGetScore(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a value such as
        // 2 would also give true.
        entity.setOnline(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTeacher(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCourseSource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // getFloat narrows the REAL back to float, matching the widening done in bindValues.
        entity.setAvgPoint(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        // getInt returns the INTEGER as an int; values bound from an Integer always fit.
        entity.setCommentCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCoverPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOpenDsc(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setCourseStandard(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTagName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setObjectives(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOutline(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOrientObj(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMeaning(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTeacherIntroduction(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVideoUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // courseChanged uses the same nonzero-is-true rule as online, openDsc and needApproval.
        entity.setCourseChanged(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setCourseModifyType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // getLong reads the whole 64-bit value that bindLong wrote, with no narrowing.
        entity.setLastUploadTime(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setAllSteps(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLastModifyTime(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setNeedApproval(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setApplyStatus(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // The last setter reads offset + 36, and every index shifts with the offset: with offset
        // 5, for example, id is read from column 6 and templateId from column 41.
        entity.setTemplateId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ElsCourseInfo entity, long rowId) {
        // id is text, so the row id SQLite assigns on insert is ignored and the entity's own id is
        // returned.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ElsCourseInfo entity) {
        // Returns the id for a non-null entity and null for a null one, without throwing.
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
        // Always true; the in-place readEntity overload relies on ElsCourseInfo having a setter
        // for each of its 37 stored fields.
        return true;
    }

}
