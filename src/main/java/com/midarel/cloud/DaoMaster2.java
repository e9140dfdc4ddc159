/*
 * Opens the beacon database at schema version 1 and registers the BeaconRecord DAO so that
 * sessions can be made from it; DatabaseHelper creates the table on first open and rebuilds it on
 * upgrade.
 */
package com.midarel.cloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the beacon database (schema version 1): knows the BeaconRecord DAO.
 */
public class DaoMaster2 extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            BeaconDBDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops BEACON_RECORD with all its rows and recreates it empty, so
            // no data is carried over.
            BeaconDBDao.dropTable(db, true);
            onCreate(db);
        }
    }

    public DaoMaster2(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering puts the DAO's config into daoConfigMap, which newSession passes to each
        // DaoSession2.
        registerDaoClass(BeaconDBDao.class);
    }

    public DaoSession2 newSession() {
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }
}
