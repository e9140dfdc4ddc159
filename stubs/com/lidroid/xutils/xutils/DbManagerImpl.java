/*
 * Stand-in for xUtils3's DbManagerImpl (shipped here under com.lidroid.xutils.xutils): one SQLite
 * database per name; a table is made for each @Table entity on first use, with a column for each
 * @Column field of the entity and its superclasses. Values are bound as parameters.
 */
package com.lidroid.xutils.xutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> DAOS = new HashMap<String, DbManagerImpl>();

    private final DaoConfig config;
    private SQLiteDatabase database;
    private final Set<String> tables = new HashSet<String>();

    private DbManagerImpl(DaoConfig config) {
        this.config = config;
    }

    static synchronized DbManagerImpl getInstance(DaoConfig config) {
        DbManagerImpl dao = DAOS.get(config.getDbName());
        if (dao == null) {
            dao = new DbManagerImpl(config);
            DAOS.put(config.getDbName(), dao);
        }
        return dao;
    }

    private synchronized SQLiteDatabase db() throws DbException {
        if (database == null || !database.isOpen()) {
            if (x.app() == null) {
                throw new DbException("x.Ext.init was not called");
            }
            database = x.app().openOrCreateDatabase(config.getDbName(), 0, null);
            int old = database.getVersion();
            if (old != config.getDbVersion()) {
                // With no upgrade listener, this stub keeps the old tables when the version
                // changes. xUtils3 drops them instead.
                if (old != 0 && config.getDbUpgradeListener() != null) {
                    config.getDbUpgradeListener().onUpgrade(this, old, config.getDbVersion());
                }
                database.setVersion(config.getDbVersion());
            }
            tables.clear();
        }
        return database;
    }

    private static String tableName(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Column.class) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private String table(Class<?> type) throws DbException {
        String name = tableName(type);
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            boolean first = true;
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                // Columns are created here with no declared type, except the id. xUtils3 gives
                // each column an SQL type taken from its field type.
                sql.append(first ? "" : ", ").append('"').append(column.name()).append('"');
                if (column.isId()) {
                    sql.append(column.autoGen() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                first = false;
            }
            sql.append(')');
            db().execSQL(sql.toString());
            tables.add(name);
        }
        return name;
    }

    @Override
    public void save(Object entity) throws DbException {
        String name = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Column column = field.getAnnotation(Column.class);
                Object value = field.get(entity);
                // quoted, as the table's columns are: a column may be named by an SQL word ("check")
                String key = '"' + column.name() + '"';
                if (column.isId() && column.autoGen() && (value == null || "0".equals(String.valueOf(value)))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    // This stub stores every Number through longValue, so a float or double loses
                    // its fraction. xUtils3 stores those as REAL.
                    values.put(key, ((Number) value).longValue());
                } else {
                    values.put(key, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        // This stub's save replaces a row whose id already exists. In xUtils3, save inserts and
        // fails on a duplicate id, and saveOrUpdate is the call that replaces.
        db().insertWithOnConflict(name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        db().delete(table(entityType), null, null);
    }

    @Override
    public <T> Selector<T> selector(final Class<T> entityType) throws DbException {
        final String name = table(entityType);
        return new Selector<T>() {
            private final StringBuilder where = new StringBuilder();
            private final List<String> args = new ArrayList<String>();

            @Override
            public Selector<T> where(String columnName, String op, Object value) {
                where.append(where.length() > 0 ? " AND " : "").append('"').append(columnName).append("\" ").append(op).append(" ?");
                args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
                return this;
            }

            @Override
            public T findFirst() throws DbException {
                List<T> all = find(" LIMIT 1");
                return all.isEmpty() ? null : all.get(0);
            }

            @Override
            public List<T> findAll() throws DbException {
                return find("");
            }

            private List<T> find(String limit) throws DbException {
                String sql = "SELECT * FROM \"" + name + "\"" + (where.length() > 0 ? " WHERE " + where : "") + limit;
                Cursor cursor = db().rawQuery(sql, args.toArray(new String[0]));
                List<T> result = new ArrayList<T>();
                try {
                    while (cursor.moveToNext()) {
                        T entity = entityType.newInstance();
                        for (Field field : columns(entityType)) {
                            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                            if (index < 0 || cursor.isNull(index)) {
                                continue;
                            }
                            // This stub reads only booleans, ints and longs; every other field
                            // gets a String, so a field of another type fails into DbException.
                            // xUtils3 converts many more types, such as double and Date.
                            Class<?> type = field.getType();
                            if (type == Boolean.class || type == boolean.class) {
                                field.set(entity, cursor.getInt(index) != 0);
                            } else if (type == Integer.class || type == int.class) {
                                field.set(entity, cursor.getInt(index));
                            } else if (type == Long.class || type == long.class) {
                                field.set(entity, cursor.getLong(index));
                            } else {
                                field.set(entity, cursor.getString(index));
                            }
                        }
                        result.add(entity);
                    }
                } catch (Exception e) {
                    throw new DbException(e);
                } finally {
                    cursor.close();
                }
                return result;
            }
        };
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
