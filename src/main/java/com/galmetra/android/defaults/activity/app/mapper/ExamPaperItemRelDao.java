/*
 * greenDAO data-access object that maps ExamPaperItemRel to the SQLite table EXAM_PAPER_ITEM_REL,
 * keyed by the text paperId. The static createTable and dropTable manage the schema. bindValues
 * fills a prepared statement from an entity, and the readEntity and readKey methods turn cursor
 * columns, counted from a given offset, back into objects. The column order in Properties, the
 * CREATE TABLE text, the bind indices (ordinal plus one) and the cursor offsets (ordinal) must all
 * agree, or values land in the wrong fields.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EXAM_PAPER_ITEM_REL.
*/
public class ExamPaperItemRelDao extends AbstractDao<ExamPaperItemRel, String> {

    public static final String TABLENAME = "EXAM_PAPER_ITEM_REL";

    /**
     * Properties of entity ExamPaperItemRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset; true marks paperId
         * as the primary key.
         */
        public final static Property PaperId = new Property(0, String.class, "paperId", true, "PAPER_ID");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property Score = new Property(2, Double.class, "score", false, "SCORE");
        public final static Property ShowOrder = new Property(3, Float.class, "showOrder", false, "SHOW_ORDER");
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateBy = new Property(5, String.class, "createBy", false, "CREATE_BY");
        public final static Property LastModifyTime = new Property(6, java.util.Date.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property LastModifyBy = new Property(7, String.class, "lastModifyBy", false, "LAST_MODIFY_BY");
        public final static Property ViewScore = new Property(8, Double.class, "viewScore", false, "VIEW_SCORE");
    };


    public ExamPaperItemRelDao(DaoConfig config) {
        super(config);
    }
    
    public ExamPaperItemRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op when the table is already there
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_PAPER_ITEM_REL\" (" + //
                "\"PAPER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: paperId
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"SCORE\" REAL," + // 2: score
                "\"SHOW_ORDER\" REAL," + // 3: showOrder
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"CREATE_BY\" TEXT," + // 5: createBy
                "\"LAST_MODIFY_TIME\" INTEGER," + // 6: lastModifyTime
                "\"LAST_MODIFY_BY\" TEXT," + // 7: lastModifyBy
                "\"VIEW_SCORE\" REAL);"); // 8: viewScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_PAPER_ITEM_REL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExamPaperItemRel entity) {
        // The statement is reused across entities, and null fields are skipped below, so clearing
        // first makes a skipped parameter bind as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String paperId = entity.getPaperId();
        if (paperId != null) {
            // Bind indices are 1-based, so ordinal 0 binds at 1.
            stmt.bindString(1, paperId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(3, score);
        }
 
        Float showOrder = entity.getShowOrder();
        if (showOrder != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(4, showOrder);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // The Date is stored as its getTime() milliseconds.
            stmt.bindLong(5, createTime.getTime());
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(6, createBy);
        }
 
        java.util.Date lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(7, lastModifyTime.getTime());
        }
 
        String lastModifyBy = entity.getLastModifyBy();
        if (lastModifyBy != null) {
            stmt.bindString(8, lastModifyBy);
        }
 
        Double viewScore = entity.getViewScore();
        if (viewScore != null) {
            stmt.bindDouble(9, viewScore);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // paperId is column 0, so the key is read at the offset itself; SQL NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExamPaperItemRel readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading, because getDouble or getLong would return 0
        // for SQL NULL and turn a missing value into a real zero or the epoch date.
        ExamPaperItemRel entity = new ExamPaperItemRel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // paperId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // score
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // showOrder
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createBy
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // lastModifyTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifyBy
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // viewScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamPaperItemRel entity, int offset) {
        // Refreshes an existing instance in place with the same column order; openExamItem and
        // resultDetail are left as they were.
        entity.setPaperId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setShowOrder(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreateBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastModifyTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setLastModifyBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setViewScore(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ExamPaperItemRel entity, long rowId) {
        // The key is the entity's own text paperId, so the SQLite rowId is ignored.
        return entity.getPaperId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExamPaperItemRel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPaperId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh loaded instances in place.
        return true;
    }
    
}
