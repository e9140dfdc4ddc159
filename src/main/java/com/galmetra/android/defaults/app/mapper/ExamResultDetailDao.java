/*
 * Maps ExamResultDetail objects to rows of the EXAM_RESULT_DETAIL SQLite table through greenDAO's
 * AbstractDao, using the String itemId as the primary key. createTable and dropTable manage the
 * schema, bindValues writes an entity into a prepared statement, and readKey and the two
 * readEntity overloads read a cursor row back. Column order is the shared contract: the Properties
 * ordinals, the CREATE TABLE column list, the bind indices (ordinal plus one) and the cursor
 * positions (offset plus ordinal) must all agree. Adding or reordering a field therefore means
 * changing all four together.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * EXAM_RESULT_DETAIL
 */
public class ExamResultDetailDao extends AbstractDao<ExamResultDetail, String> {
    
    public static final String TABLENAME = "EXAM_RESULT_DETAIL";
    
    /**
     * Properties of entity ExamResultDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	public final static Property ExamId = new Property(0, String.class, "examId", false, "EXAM_ID");
    	/**
    	 * Ordinal 1, ITEM_ID, is the only property flagged as the primary key, matching the
    	 * PRIMARY KEY column in createTable and the value returned by readKey and getKey.
    	 */
    	public final static Property ItemId = new Property(1, String.class, "itemId", true, "ITEM_ID");
    	public final static Property ItemType = new Property(2, String.class, "itemType", false, "ITEM_TYPE");
    	public final static Property EvaFlag = new Property(3, String.class, "evaFlag", false, "EVA_FLAG");
    	public final static Property ItemUserAnswer = new Property(4, String.class, "itemUserAnswer", false, "ITEM_USER_ANSWER");
    	public final static Property ItemScore = new Property(5, Double.class, "itemScore", false, "ITEM_SCORE");
    	public final static Property RightAnswer = new Property(6, Boolean.class, "rightAnswer", false, "RIGHT_ANSWER");
    	public final static Property PaperType = new Property(7, String.class, "paperType", false, "PAPER_TYPE");
    	public final static Property StandardScore = new Property(8, Double.class, "standardScore", false, "STANDARD_SCORE");
    	public final static Property JudgeDesc = new Property(9, String.class, "judgeDesc", false, "JUDGE_DESC");
    	public final static Property Undetermined = new Property(10, Boolean.class, "undetermined", false, "UNDETERMINED");
    	public final static Property LocalAnswer = new Property(11, String.class, "localAnswer", false, "LOCAL_ANSWER");
    	public final static Property ExitExamTime = new Property(12, Integer.class, "exitExamTime", false, "EXIT_EXAM_TIME");
    }


    public ExamResultDetailDao(DaoConfig config) {
        super(config);
    }
    
    public ExamResultDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and Doubles as REAL; because ITEM_ID is NOT NULL,
        // SQLite rejects any row written with a null itemId.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_RESULT_DETAIL\" (" +
                "\"EXAM_ID\" TEXT," + // 0: examId
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: itemId
                "\"ITEM_TYPE\" TEXT," + // 2: itemType
                "\"EVA_FLAG\" TEXT," + // 3: evaFlag
                "\"ITEM_USER_ANSWER\" TEXT," + // 4: itemUserAnswer
                "\"ITEM_SCORE\" REAL," + // 5: itemScore
                "\"RIGHT_ANSWER\" INTEGER," + // 6: rightAnswer
                "\"PAPER_TYPE\" TEXT," + // 7: paperType
                "\"STANDARD_SCORE\" REAL," + // 8: standardScore
                "\"JUDGE_DESC\" TEXT," + // 9: judgeDesc
                "\"UNDETERMINED\" INTEGER," + // 10: undetermined
                "\"LOCAL_ANSWER\" TEXT," + // 11: localAnswer
                "\"EXIT_EXAM_TIME\" INTEGER);"); // 12: exitExamTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_RESULT_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExamResultDetail entity) {
        // A null field skips its bind call, so clearing first makes that slot bind as NULL; if the
        // statement is reused for another entity, it would otherwise keep the earlier entity's
        // value there.
        stmt.clearBindings();
 
        String examId = entity.getExamId();
        if (examId != null) {
            // Bind indices are 1-based, so each index is the property ordinal plus one; examId,
            // ordinal 0, goes to slot 1.
            stmt.bindString(1, examId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
 
        String evaFlag = entity.getEvaFlag();
        if (evaFlag != null) {
            stmt.bindString(4, evaFlag);
        }
 
        String itemUserAnswer = entity.getItemUserAnswer();
        if (itemUserAnswer != null) {
            stmt.bindString(5, itemUserAnswer);
        }
 
        Double itemScore = entity.getItemScore();
        if (itemScore != null) {
            stmt.bindDouble(6, itemScore);
        }
 
        Boolean rightAnswer = entity.getRightAnswer();
        if (rightAnswer != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(7, rightAnswer ? 1l: 0l);
        }
 
        String paperType = entity.getPaperType();
        if (paperType != null) {
            stmt.bindString(8, paperType);
        }
 
        Double standardScore = entity.getStandardScore();
        if (standardScore != null) {
            stmt.bindDouble(9, standardScore);
        }
 
        String judgeDesc = entity.getJudgeDesc();
        if (judgeDesc != null) {
            stmt.bindString(10, judgeDesc);
        }
 
        Boolean undetermined = entity.getUndetermined();
        if (undetermined != null) {
            stmt.bindLong(11, undetermined ? 1l: 0l);
        }
 
        String localAnswer = entity.getLocalAnswer();
        if (localAnswer != null) {
            stmt.bindString(12, localAnswer);
        }
 
        Integer exitExamTime = entity.getExitExamTime();
        if (exitExamTime != null) {
            // The Integer is widened to long for bindLong, so an exitExamTime of 90 is stored as
            // the integer 90.
            stmt.bindLong(13, exitExamTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 1: with offset 0 that is column 1, and with offset 13 it is column 14.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    public ExamResultDetail readEntity(Cursor cursor, int offset) {
        // Arguments go by position to the thirteen-argument constructor in column order. A null
        // column yields null rather than the cursor's 0 or empty default, so nullable fields come
        // back as null. examTime is not read and stays null.
        ExamResultDetail entity = new ExamResultDetail(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // examId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // evaFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemUserAnswer
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // itemScore
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // rightAnswer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // paperType
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // standardScore
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // judgeDesc
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // undetermined
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localAnswer
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // exitExamTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamResultDetail entity, int offset) {
        // Overwrites every mapped field of an existing instance in place and writes null for null
        // columns; examTime keeps its current value.
        entity.setExamId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvaFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemUserAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemScore(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setRightAnswer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPaperType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStandardScore(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setJudgeDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUndetermined(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setLocalAnswer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExitExamTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ExamResultDetail entity, long rowId) {
        // The key is the caller-supplied itemId rather than the SQLite rowid, so rowId is ignored
        // and the entity is left unchanged.
        return entity.getItemId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExamResultDetail entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed in place by
        // update and refresh operations.
        return true;
    }
    
}
