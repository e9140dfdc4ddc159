/*
 * Ties the mapper DAOs into one greenDAO schema at version 6. createAllTables and dropAllTables
 * call every DAO's table method in the same fixed order. The constructor registers the same DAO
 * classes so each one gets a config, and newSession passes those configs to a DaoSession.
 * OpenHelper creates the tables when Android opens a database that has no schema yet, and
 * DevOpenHelper handles a version change by dropping and recreating every table, which discards
 * all stored rows.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. When a device's stored database version is lower, onUpgrade
     * runs, so this number must rise whenever a table layout changes.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate calls this with false on a new, empty database, where no table can already
        // exist.
        MobileAppDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        CloudSettingDao.createTable(db, ifNotExists);
        EimContactsDao.createTable(db, ifNotExists);
        ContactsLogDao.createTable(db, ifNotExists);
        ElsCourseInfoDao.createTable(db, ifNotExists);
        ElsScoInfoDao.createTable(db, ifNotExists);
        ElsScoStudyRecordDao.createTable(db, ifNotExists);
        ElsCourseStudyRecordDao.createTable(db, ifNotExists);
        DmScoDao.createTable(db, ifNotExists);
        KnowledgeInfoDao.createTable(db, ifNotExists);
        AppEventLogDao.createTable(db, ifNotExists);
        ExamItemOptionDao.createTable(db, ifNotExists);
        ExamAttachmentDao.createTable(db, ifNotExists);
        ExamItemDao.createTable(db, ifNotExists);
        ExamPaperItemRelDao.createTable(db, ifNotExists);
        ExamResultDetailDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Called with true during an upgrade, so a table missing from the old schema does not make
        // the drop fail.
        MobileAppDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        CloudSettingDao.dropTable(db, ifExists);
        EimContactsDao.dropTable(db, ifExists);
        ContactsLogDao.dropTable(db, ifExists);
        ElsCourseInfoDao.dropTable(db, ifExists);
        ElsScoInfoDao.dropTable(db, ifExists);
        ElsScoStudyRecordDao.dropTable(db, ifExists);
        ElsCourseStudyRecordDao.dropTable(db, ifExists);
        DmScoDao.dropTable(db, ifExists);
        KnowledgeInfoDao.dropTable(db, ifExists);
        AppEventLogDao.dropTable(db, ifExists);
        ExamItemOptionDao.dropTable(db, ifExists);
        ExamAttachmentDao.dropTable(db, ifExists);
        ExamItemDao.dropTable(db, ifExists);
        ExamPaperItemRelDao.dropTable(db, ifExists);
        ExamResultDetailDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses. It passes the name, cursor factory and
     * SCHEMA_VERSION to SQLiteOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registered DAO class gets a DaoConfig in daoConfigMap, which both newSession
        // methods pass on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MobileAppDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(CloudSettingDao.class);
        registerDaoClass(EimContactsDao.class);
        registerDaoClass(ContactsLogDao.class);
        registerDaoClass(ElsCourseInfoDao.class);
        registerDaoClass(ElsScoInfoDao.class);
        registerDaoClass(ElsScoStudyRecordDao.class);
        registerDaoClass(ElsCourseStudyRecordDao.class);
        registerDaoClass(DmScoDao.class);
        registerDaoClass(KnowledgeInfoDao.class);
        registerDaoClass(AppEventLogDao.class);
        registerDaoClass(ExamItemOptionDao.class);
        registerDaoClass(ExamAttachmentDao.class);
        registerDaoClass(ExamItemDao.class);
        registerDaoClass(ExamPaperItemRelDao.class);
        registerDaoClass(ExamResultDetailDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses Session scope by default, so within one session greenDAO returns the same object
        // for the same key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, such as IdentityScopeType.None to skip that
        // per-key caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in
     * {@link OpenHelper#onCreate(SQLiteDatabase)}. Upgrades
     * database schema by dropping all tables and creating the schema again.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every upgrade takes this same path, whatever oldVersion and newVersion are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // onCreate runs createAllTables without IF NOT EXISTS, which succeeds here because
            // every table was just dropped.
            onCreate(db);
        }
    }

}
