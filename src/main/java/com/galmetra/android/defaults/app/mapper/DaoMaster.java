/*
 * Sets up the greenDAO schema at version 6 for seventeen entity tables. createAllTables and
 * dropAllTables walk the same DAO list in the same order. The constructor registers that list too,
 * so sessions can reach each DAO's config. OpenHelper passes SCHEMA_VERSION to SQLiteOpenHelper,
 * which calls onCreate on a new database. DevOpenHelper handles any version change by dropping
 * every table and creating it again, which loses all stored rows. newSession builds a DaoSession
 * over the shared database and config map.
 */
package com.galmetra.android.defaults.app.mapper;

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
   * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, with the old
   * and new numbers. Under DevOpenHelper that wipes all data.
   */
  public static final int SCHEMA_VERSION = 6;

  /** Creates underlying database table using DAOs. */
  public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
    // With ifNotExists true, tables that already exist are skipped. With false, an existing table
    // makes the create statement fail.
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
  
  /** Drops underlying database table using DAOs. */
  public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    // A new entity has to be added to this list, createAllTables and the constructor alike. A DAO
    // missing here keeps its old table across a DevOpenHelper upgrade.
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
   * Abstract because SQLiteOpenHelper's onUpgrade is left for subclasses to supply.
   */
  public static abstract class OpenHelper extends SQLiteOpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      // Passes false because onCreate runs only for a database that has no tables yet.
      createAllTables(db, false);
    }
  }
  
  /** WARNING: Drops all table on Upgrade! Use only during development. */
  public static class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
      // ifExists is true so the drop does not fail on tables an older schema never had. onCreate
      // then rebuilds everything at the current version.
      dropAllTables(db, true);
      onCreate(db);
    }
  }

  /**
   * The super call keeps the database and the version. Each registerDaoClass call adds a config to
   * daoConfigMap, which both newSession methods hand to DaoSession.
   */
  public DaoMaster(SQLiteDatabase db) {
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
    // Session scope caches loaded entities by key, so within one session the same row yields the
    // same object.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }
  
  @Override
  public DaoSession newSession(IdentityScopeType type) {
    // Lets the caller pick the identity scope; IdentityScopeType.None turns that per-session cache
    // off.
    return new DaoSession(db, type, daoConfigMap);
  }
  
}
