/*
 * Persists UserInfo objects in the USER_INFO SQLite table through greenDAO's AbstractDao, keyed by
 * the text userId. Seventeen columns keep one order everywhere: Properties ordinals 0 to 16, the
 * CREATE TABLE list, bind slots 1 to 17 in bindValues, cursor offsets 0 to 16 in both readEntity
 * methods, and the UserInfo constructor's argument order. The base class drives the flow: it calls
 * bindValues to fill insert and update statements and readKey and readEntity to turn query rows
 * back into objects. The key always comes from getKey, never from SQLite's row id.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * The SQL in createTable and dropTable writes the table name inline, so changing it here alone
     * does not rename the table.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark USER_ID as the primary key; the ordinals are the cursor
         * offsets readEntity uses, so reordering these without the SQL and the readers would put
         * values into the wrong fields.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property CorpCode = new Property(4, String.class, "corpCode", false, "CORP_CODE");
        public final static Property EmployeeCode = new Property(5, String.class, "employeeCode", false, "EMPLOYEE_CODE");
        public final static Property FaceUrl = new Property(6, String.class, "faceUrl", false, "FACE_URL");
        public final static Property LocalHeadImgPath = new Property(7, String.class, "localHeadImgPath", false, "LOCAL_HEAD_IMG_PATH");
        public final static Property OrganizeId = new Property(8, String.class, "organizeId", false, "ORGANIZE_ID");
        public final static Property OrganizeName = new Property(9, String.class, "organizeName", false, "ORGANIZE_NAME");
        public final static Property PositionName = new Property(10, String.class, "positionName", false, "POSITION_NAME");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property Wechat = new Property(13, String.class, "wechat", false, "WECHAT");
        public final static Property Qq = new Property(14, String.class, "qq", false, "QQ");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        /**
         * The one non-text column: a Long stored as SQLite INTEGER and read back with getLong, so
         * its full 64-bit range survives the round trip.
         */
        public final static Property LastLoginTime = new Property(16, Long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this when the table already exists does nothing; without
        // it the second call makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only USER_ID is NOT NULL; every other column, LAST_LOGIN_TIME included, stores NULL when
        // the bean field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"LOGIN_NAME\" TEXT ," + // 1: loginName
                "\"USER_NAME\" TEXT ," + // 2: userName
                "\"PASSWORD\" TEXT ," + // 3: password
                "\"CORP_CODE\" TEXT ," + // 4: corpCode
                "\"EMPLOYEE_CODE\" TEXT ," + // 5: employeeCode
                "\"FACE_URL\" TEXT ," + // 6: faceUrl
                "\"LOCAL_HEAD_IMG_PATH\" TEXT ," + // 7: localHeadImgPath
                "\"ORGANIZE_ID\" TEXT ," + // 8: organizeId
                "\"ORGANIZE_NAME\" TEXT ," + // 9: organizeName
                "\"POSITION_NAME\" TEXT ," + // 10: positionName
                "\"MOBILE\" TEXT ," + // 11: mobile
                "\"EMAIL\" TEXT ," + // 12: email
                "\"WECHAT\" TEXT ," + // 13: wechat
                "\"QQ\" TEXT ," + // 14: qq
                "\"REMARK\" TEXT ," + // 15: remark
                "\"LAST_LOGIN_TIME\" INTEGER);"); // 16: lastLoginTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false turns a missing table into an SQLException from execSQL rather than a
        // silent no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Compiled statements are reused by the base class, so bindings are cleared first; each
        // null field below skips its bind and must read as NULL, not as the value the previous
        // entity left in that slot.
        stmt.clearBindings();

        // Slot numbers run one above the Property ordinals; for example localHeadImgPath, ordinal
        // 7, binds to slot 8, and lastLoginTime, ordinal 16, to slot 17.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String corpCode = entity.getCorpCode();
        if (corpCode != null) {
            stmt.bindString(5, corpCode);
        }

        String employeeCode = entity.getEmployeeCode();
        if (employeeCode != null) {
            stmt.bindString(6, employeeCode);
        }

        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }

        String localHeadImgPath = entity.getLocalHeadImgPath();
        if (localHeadImgPath != null) {
            stmt.bindString(8, localHeadImgPath);
        }

        String organizeId = entity.getOrganizeId();
        if (organizeId != null) {
            stmt.bindString(9, organizeId);
        }

        String organizeName = entity.getOrganizeName();
        if (organizeName != null) {
            stmt.bindString(10, organizeName);
        }

        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(11, positionName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }

        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(14, wechat);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(15, qq);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        // The Long is unboxed for bindLong only after the null check; unboxing a null Long would
        // throw NullPointerException.
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(17, lastLoginTime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at this entity's offset; a NULL there returns null, though the
        // NOT NULL constraint keeps stored rows from holding one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds the object by position: the k-th constructor argument comes from column offset +
        // k, so offset + 16 lands in lastLoginTime. getLong has no null result, so the isNull
        // check is what keeps an unset lastLoginTime null instead of turning it into a number.
        UserInfo entity = new UserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // corpCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // employeeCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localHeadImgPath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // organizeId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // organizeName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // positionName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobile
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wechat
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qq
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // lastLoginTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an object the caller already holds, using the same offsets as
        // the constructor path; a NULL column sets its field to null instead of keeping the old
        // value.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLoginName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCorpCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmployeeCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalHeadImgPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrganizeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrganizeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPositionName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWechat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQq(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The getLong result is boxed for the Long setter only on the non-NULL branch, so a
        // missing time stays null.
        entity.setLastLoginTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Returns the userId the caller set and ignores rowId, because the text primary key is not
        // SQLite's row id.
        return entity.getUserId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(UserInfo entity) {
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
        // true tells the base class that UserInfo has setters, which the in-place readEntity above
        // needs in order to refill existing objects.
        return true;
    }

}
