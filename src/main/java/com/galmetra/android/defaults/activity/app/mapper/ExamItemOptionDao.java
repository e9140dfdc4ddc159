/*
 * Maps ExamItemOption objects to and from rows of the SQLite table EXAM_ITEM_OPTION through
 * greenDAO's AbstractDao, keyed by the text column ITEM_OPTION_ID at position 0. The Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind positions and the 0-based cursor
 * offsets all list the same seven columns in one order, so they must change together. bindValues
 * writes an entity into a reused statement, and the two readEntity methods build or refill an
 * entity from a cursor row. The option's attachments list has no column here and is not persisted.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXAM_ITEM_OPTION".
*/
public class ExamItemOptionDao extends AbstractDao<ExamItemOption, String> {

    /**
     * Must match the quoted table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "EXAM_ITEM_OPTION";

    /**
     * Properties of entity ExamItemOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property at ordinal 0, which is why readKey reads offset + 0 and bindValues binds it
         * at position 1.
         */
        public final static Property ItemOptionId = new Property(0, String.class, "itemOptionId", true, "ITEM_OPTION_ID");
        /**
         * Holds an item id, but createTable declares no foreign key or index on it.
         */
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ShowOrder = new Property(3, Double.class, "showOrder", false, "SHOW_ORDER");
        public final static Property IsCorrect = new Property(4, Boolean.class, "isCorrect", false, "IS_CORRECT");
        public final static Property ExerciseId = new Property(5, String.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property CategoryId = new Property(6, String.class, "categoryId", false, "CATEGORY_ID");
    }


    public ExamItemOptionDao(DaoConfig config) {
        super(config);
    }
    
    public ExamItemOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_OPTION_ID is TEXT PRIMARY KEY NOT NULL, so a null option id fails on insert, and a
        // repeated one conflicts unless a replacing insert is used.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_ITEM_OPTION\" (" + //
                "\"ITEM_OPTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemOptionId
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"CONTENT\" TEXT," + // 2: content
                "\"SHOW_ORDER\" REAL," + // 3: showOrder
                "\"IS_CORRECT\" INTEGER," + // 4: isCorrect
                "\"EXERCISE_ID\" TEXT," + // 5: exerciseId
                "\"CATEGORY_ID\" TEXT);"); // 6: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_ITEM_OPTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExamItemOption entity) {
        // Clears values left from the previous entity on the reused statement; skipped null fields
        // then bind as NULL.
        stmt.clearBindings();
 
        String itemOptionId = entity.getItemOptionId();
        if (itemOptionId != null) {
            // Position 1 for ordinal 0; every position below is the ordinal plus one.
            stmt.bindString(1, itemOptionId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Double showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindDouble(4, showOrder);
        }
 
        Boolean isCorrect = entity.getIsCorrect();
        if (isCorrect != null) {
            // true is stored as 1 and false as 0 in the INTEGER column IS_CORRECT.
            stmt.bindLong(5, isCorrect ? 1L: 0L);
        }
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(6, exerciseId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(7, categoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; with offset 3 that is cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExamItemOption readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL as null, so a missing SHOW_ORDER stays null instead of 0.0,
        // and a missing IS_CORRECT stays null instead of false.
        ExamItemOption entity = new ExamItemOption( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemOptionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // showOrder
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isCorrect
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // exerciseId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // categoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamItemOption entity, int offset) {
        entity.setItemOptionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowOrder(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // Any nonzero stored value reads as true.
        entity.setIsCorrect(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setExerciseId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ExamItemOption entity, long rowId) {
        // Returns the existing text key; rowId is unused because the table is keyed by
        // ITEM_OPTION_ID.
        return entity.getItemOptionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExamItemOption entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getItemOptionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO refresh and update options in place through the setter-based readEntity.
        return true;
    }
    
}
