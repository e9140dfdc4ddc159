/*
 * Maps ExamItem objects to and from rows of the SQLite table EXAM_ITEM through greenDAO's
 * AbstractDao, keyed by the text column ITEM_ID. Four places describe the same 27 columns in one
 * order: the Properties ordinals, the CREATE TABLE column list, the 1-based bind positions in
 * bindValues, and the 0-based cursor offsets in both readEntity methods. A column added or moved
 * must change all four together. createTable and dropTable are static and act on a database
 * directly, so the table exists before any DAO instance reads or writes it. Writes go from entity
 * to statement through bindValues, and reads go from cursor to entity, with readKey pulling only
 * the key.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXAM_ITEM".
 */
public class ExamItemDao extends AbstractDao<ExamItem, String> {

    /**
     * Table name used by greenDAO; it must match the quoted literal in createTable and dropTable,
     * which repeat it rather than reading this constant.
     */
    public static final String TABLENAME = "EXAM_ITEM";

    /**
     * Properties of entity ExamItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column's position in the table and in a cursor
         * row, so ExamBaseName is column 0, and the fourth argument marks the primary key.
         */
        public final static Property ExamBaseName = new Property(0, String.class, "examBaseName", false, "EXAM_BASE_NAME");
        public final static Property ExamId = new Property(1, String.class, "examId", false, "EXAM_ID");
        /**
         * The only property flagged as primary key; its ordinal 2 is why readKey reads offset + 2
         * and bindValues binds the key at position 3.
         */
        public final static Property ItemId = new Property(2, String.class, "itemId", true, "ITEM_ID");
        public final static Property PaperId = new Property(3, String.class, "paperId", false, "PAPER_ID");
        public final static Property ItemCode = new Property(4, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property ItemName = new Property(5, String.class, "itemName", false, "ITEM_NAME");
        public final static Property ExamBaseId = new Property(6, String.class, "examBaseId", false, "EXAM_BASE_ID");
        public final static Property ItemType = new Property(7, String.class, "itemType", false, "ITEM_TYPE");
        /**
         * Double properties map to REAL columns; Score and UserScore are bound with bindDouble and
         * read with getDouble.
         */
        public final static Property Score = new Property(8, Double.class, "score", false, "SCORE");
        /**
         * Integer maps to an INTEGER column, widened to long by bindLong on write and read back
         * with getInt.
         */
        public final static Property FinishTime = new Property(9, Integer.class, "finishTime", false, "FINISH_TIME");
        public final static Property Level = new Property(10, String.class, "level", false, "LEVEL");
        public final static Property Answer = new Property(11, String.class, "answer", false, "ANSWER");
        public final static Property UserAnswer = new Property(12, String.class, "userAnswer", false, "USER_ANSWER");
        public final static Property ItemState = new Property(13, String.class, "itemState", false, "ITEM_STATE");
        public final static Property QuestionAnalyze = new Property(14, String.class, "questionAnalyze", false, "QUESTION_ANALYZE");
        public final static Property Tags = new Property(15, String.class, "tags", false, "TAGS");
        public final static Property CorrectAnswer = new Property(16, String.class, "correctAnswer", false, "CORRECT_ANSWER");
        public final static Property UserScore = new Property(17, Double.class, "userScore", false, "USER_SCORE");
        public final static Property ExerciseId = new Property(18, String.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property CategoryId = new Property(19, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property LocalAnswer = new Property(20, String.class, "localAnswer", false, "LOCAL_ANSWER");
        /**
         * Boolean properties at ordinals 21, 22, 23 and 25 are stored in INTEGER columns as 1 or
         * 0, since SQLite has no boolean type.
         */
        public final static Property ShouCang = new Property(21, Boolean.class, "shouCang", false, "SHOU_CANG");
        public final static Property IsDone = new Property(22, Boolean.class, "isDone", false, "IS_DONE");
        public final static Property ItemPass = new Property(23, Boolean.class, "itemPass", false, "ITEM_PASS");
        public final static Property SpecialUserAnswer = new Property(24, String.class, "specialUserAnswer", false, "SPECIAL_USER_ANSWER");
        public final static Property SpecialItemPass = new Property(25, Boolean.class, "specialItemPass", false, "SPECIAL_ITEM_PASS");
        /**
         * Property name starts in upper case, matching the entity's getOptionJson and
         * setOptionJson; it is the last column, ordinal 26, bound at position 27.
         */
        public final static Property OptionJson = new Property(26, String.class, "OptionJson", false, "OPTION_JSON");
    }


    /**
     * Builds the DAO from a config alone, with no DaoSession passed to AbstractDao.
     */
    public ExamItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the owning DaoSession passed on to AbstractDao.
     */
    public ExamItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table is already there does nothing; with false, execSQL throws on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_ID is TEXT PRIMARY KEY NOT NULL, so an insert whose itemId is null fails. A second
        // row with the same itemId breaks the key unless it is written with a replacing insert
        // such as greenDAO's insertOrReplace.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_ITEM\" (" + //
                "\"EXAM_BASE_NAME\" TEXT," + // 0: examBaseName
                "\"EXAM_ID\" TEXT," + // 1: examId
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: itemId
                "\"PAPER_ID\" TEXT," + // 3: paperId
                "\"ITEM_CODE\" TEXT," + // 4: itemCode
                "\"ITEM_NAME\" TEXT," + // 5: itemName
                "\"EXAM_BASE_ID\" TEXT," + // 6: examBaseId
                "\"ITEM_TYPE\" TEXT," + // 7: itemType
                "\"SCORE\" REAL," + // 8: score
                "\"FINISH_TIME\" INTEGER," + // 9: finishTime
                "\"LEVEL\" TEXT," + // 10: level
                "\"ANSWER\" TEXT," + // 11: answer
                "\"USER_ANSWER\" TEXT," + // 12: userAnswer
                "\"ITEM_STATE\" TEXT," + // 13: itemState
                "\"QUESTION_ANALYZE\" TEXT," + // 14: questionAnalyze
                "\"TAGS\" TEXT," + // 15: tags
                "\"CORRECT_ANSWER\" TEXT," + // 16: correctAnswer
                "\"USER_SCORE\" REAL," + // 17: userScore
                "\"EXERCISE_ID\" TEXT," + // 18: exerciseId
                "\"CATEGORY_ID\" TEXT," + // 19: categoryId
                "\"LOCAL_ANSWER\" TEXT," + // 20: localAnswer
                "\"SHOU_CANG\" INTEGER," + // 21: shouCang
                "\"IS_DONE\" INTEGER," + // 22: isDone
                "\"ITEM_PASS\" INTEGER," + // 23: itemPass
                "\"SPECIAL_USER_ANSWER\" TEXT," + // 24: specialUserAnswer
                "\"SPECIAL_ITEM_PASS\" INTEGER," + // 25: specialItemPass
                "\"OPTION_JSON\" TEXT);"); // 26: OptionJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL throw; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExamItem entity) {
        // greenDAO reuses compiled statements, so clearing first resets every parameter to NULL.
        // Each null field below is simply skipped, and its column gets NULL instead of the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        String examBaseName = entity.getExamBaseName();
        if (examBaseName != null) {
            // SQLite parameters are 1-based, so each position is the column ordinal plus one:
            // examBaseName, ordinal 0, goes to position 1.
            stmt.bindString(1, examBaseName);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(2, examId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            // A null itemId is left unbound and so written as NULL, which the NOT NULL key column
            // rejects.
            stmt.bindString(3, itemId);
        }
 
        String paperId = entity.getPaperId();
        if (paperId != null) {
            stmt.bindString(4, paperId);
        }
 
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(5, itemCode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }
 
        String examBaseId = entity.getExamBaseId();
        if (examBaseId != null) {
            stmt.bindString(7, examBaseId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(8, itemType);
        }
 
        Double score = entity.getScore();
        if (score != null) {
            // The Double is auto-unboxed; the null check above it is what keeps that from
            // throwing.
            stmt.bindDouble(9, score);
        }
 
        Integer finishTime = entity.getFinishTime();
        if (finishTime != null) {
            // The Integer is unboxed and widened to long because SQLiteStatement only binds
            // integers as long.
            stmt.bindLong(10, finishTime);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(11, level);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(12, answer);
        }
 
        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(13, userAnswer);
        }
 
        String itemState = entity.getItemState();
        if (itemState != null) {
            stmt.bindString(14, itemState);
        }
 
        String questionAnalyze = entity.getQuestionAnalyze();
        if (questionAnalyze != null) {
            stmt.bindString(15, questionAnalyze);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }
 
        String correctAnswer = entity.getCorrectAnswer();
        if (correctAnswer != null) {
            stmt.bindString(17, correctAnswer);
        }
 
        Double userScore = entity.getUserScore();
        if (userScore != null) {
            stmt.bindDouble(18, userScore);
        }
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(19, exerciseId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(20, categoryId);
        }
 
        String localAnswer = entity.getLocalAnswer();
        if (localAnswer != null) {
            stmt.bindString(21, localAnswer);
        }
 
        Boolean shouCang = entity.getShouCang();
        if (shouCang != null) {
            // true is stored as 1 and false as 0, so a favourited-looking flag of true lands as 1
            // in SHOU_CANG; null leaves the column NULL.
            stmt.bindLong(22, shouCang ? 1L: 0L);
        }
 
        Boolean isDone = entity.getIsDone();
        if (isDone != null) {
            stmt.bindLong(23, isDone ? 1L: 0L);
        }
 
        Boolean itemPass = entity.getItemPass();
        if (itemPass != null) {
            stmt.bindLong(24, itemPass ? 1L: 0L);
        }
 
        String specialUserAnswer = entity.getSpecialUserAnswer();
        if (specialUserAnswer != null) {
            stmt.bindString(25, specialUserAnswer);
        }
 
        Boolean specialItemPass = entity.getSpecialItemPass();
        if (specialItemPass != null) {
            stmt.bindLong(26, specialItemPass ? 1L: 0L);
        }
 
        String OptionJson = entity.getOptionJson();
        if (OptionJson != null) {
            // Position 27 is the final parameter, matching ordinal 26 and the last column in
            // createTable.
            stmt.bindString(27, OptionJson);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is nonzero when
        // other columns come first; with offset 5 the key is read from cursor column 7.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ExamItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 26. The isNull checks keep SQL NULL as Java
        // null, because getDouble, getInt and getShort would otherwise return 0, and a Boolean
        // would become false.
        ExamItem entity = new ExamItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // examBaseName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // examId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paperId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // examBaseId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // itemType
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // score
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // finishTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // level
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // answer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userAnswer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // itemState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // questionAnalyze
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tags
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // correctAnswer
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // userScore
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // exerciseId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // categoryId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // localAnswer
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // shouCang
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isDone
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // itemPass
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // specialUserAnswer
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // specialItemPass
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // OptionJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamItem entity, int offset) {
        // Same mapping as the two-argument readEntity, but it writes into an existing instance.
        // greenDAO uses this form to refresh an entity in place.
        entity.setExamBaseName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaperId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExamBaseId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItemType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setFinishTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAnswer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserAnswer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setItemState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQuestionAnalyze(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTags(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCorrectAnswer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserScore(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setExerciseId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategoryId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLocalAnswer(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and NULL stays
        // null.
        entity.setShouCang(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsDone(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setItemPass(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setSpecialUserAnswer(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSpecialItemPass(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setOptionJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ExamItem entity, long rowId) {
        // The key is the text itemId already on the entity. The SQLite rowId is ignored because
        // this table is keyed by ITEM_ID, not by an integer row id.
        return entity.getItemId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExamItem entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh ExamItem instances through the
        // setter-based readEntity above.
        return true;
    }
    
}
