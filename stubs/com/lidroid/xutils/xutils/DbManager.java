/*
 * Stand-in for xUtils3's DbManager (shipped here under com.lidroid.xutils.xutils): stores
 * @Table entities in an SQLite database of the app (see DbManagerImpl).
 */
package com.lidroid.xutils.xutils;

import com.lidroid.xutils.ex.DbException;

import java.util.List;

public interface DbManager {

    void save(Object entity) throws DbException;

    void delete(Class<?> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    void close();

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    interface Selector<T> {
        Selector<T> where(String columnName, String op, Object value);

        T findFirst() throws DbException;

        List<T> findAll() throws DbException;
    }

    /**
     * This stub's DaoConfig keeps only a name, a version and an upgrade listener. The xUtils3
     * DaoConfig also sets the database directory, transactions, and open and table-create
     * listeners.
     */
    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
