/*
 * Maps EimContacts objects to the EIM_CONTACTS SQLite table for greenDAO's AbstractDao, keyed by
 * the text userId. createTable and dropTable manage the schema. bindValues copies the eight String
 * getters into a statement's 1-based parameters, and the two readEntity methods copy a cursor row
 * from a given offset into a new or existing entity. The joinedGroup flag has no column and is
 * neither bound nor read. Property positions, the CREATE TABLE column list, bind indices and
 * cursor offsets must stay in the same order.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EIM_CONTACTS".
 */
public class EimContactsDao extends AbstractDao<EimContacts, String> {

    public static final String TABLENAME = "EIM_CONTACTS";

    /**
     * Properties of entity EimContacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the cursor offset used in readEntity;
         * bindValues uses that number plus one, and UserId alone passes true as primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property FaceUrl = new Property(2, String.class, "faceUrl", false, "FACE_URL");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
        public final static Property OrganizeName = new Property(4, String.class, "organizeName", false, "ORGANIZE_NAME");
        public final static Property PositionName = new Property(5, String.class, "positionName", false, "POSITION_NAME");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
    }

    public EimContactsDao(DaoConfig config) {
        super(config);
    }

    public EimContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error when EIM_CONTACTS already exists; with
        // true, an existing table and its rows are kept.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EIM_CONTACTS\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT ," + // 1: userName
                "\"FACE_URL\" TEXT ," + // 2: faceUrl
                "\"PINYIN\" TEXT ," + // 3: pinyin
                "\"ORGANIZE_NAME\" TEXT ," + // 4: organizeName
                "\"POSITION_NAME\" TEXT ," + // 5: positionName
                "\"MOBILE\" TEXT ," + // 6: mobile
                "\"EMAIL\" TEXT);"); // 7: email
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EIM_CONTACTS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, EimContacts entity) {
        // Null fields are skipped rather than bound, so clearing first leaves them as SQL NULL and
        // stops a reused statement from carrying the previous contact's values into this row.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // A null userId stays unbound and reaches the NOT NULL primary-key column as NULL,
            // which SQLite rejects.
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(3, faceUrl);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String organizeName = entity.getOrganizeName();
        if (organizeName != null) {
            stmt.bindString(5, organizeName);
        }

        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(6, positionName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 as text; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EimContacts readEntity(Cursor cursor, int offset) {
        // Only getString is used, and isNull is checked first so NULL cells become null fields,
        // passed in the order the constructor expects.
        EimContacts entity = new EimContacts( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // faceUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyin
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // organizeName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // positionName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // email
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EimContacts entity, int offset) {
        // Overwrites all eight stored fields, writing null for NULL cells, and leaves joinedGroup
        // as it was.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFaceUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrganizeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPositionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(EimContacts entity, long rowId) {
        // The text userId is the key, so the SQLite row id passed in is ignored.
        return entity.getUserId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(EimContacts entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Always true; EimContacts has setters for every stored field, which the in-place
        // readEntity uses.
        return true;
    }

}
