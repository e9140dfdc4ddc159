/*
 * Maps BeaconRecord objects to rows of the BEACON_RECORD table for greenDAO, keyed by the text
 * column SN. Properties gives each field a column index from 0 to 17. bindValues writes an entity
 * into a prepared statement at that index plus one, and the two readEntity methods read a cursor
 * row back at a caller-given offset plus that index. createTable and dropTable are static so that
 * DaoMaster2's helper can call them without a DAO instance. The same column order must hold in
 * Properties, createTable, bindValues and both readEntity methods.
 */
package com.midarel.cloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BEACON_RECORD", keyed by the beacon's serial number.
 */
public class BeaconDBDao extends AbstractDao<BeaconRecord, String> {

    /**
     * Table name greenDAO uses when it builds its SQL; it must match the literal in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "BEACON_RECORD";

    /**
     * Properties of entity BeaconRecord: the ordinals follow the column order of createTable.
     */
    public static class Properties {
        /**
         * Property arguments are column index, Java type, field name, primary-key flag and column
         * name; only Sn sets the flag, so the text serial number is the key rather than a row id.
         */
        public final static Property Sn = new Property(0, String.class, "sn", true, "SN");
        public final static Property FoundTime = new Property(1, long.class, "foundTime", false, "FOUND_TIME");
        public final static Property LastSeenTime = new Property(2, long.class, "lastSeenTime", false, "LAST_SEEN_TIME");
        public final static Property UploadTime = new Property(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        /**
         * From here on the boxed types mark columns that may be NULL; the primitive ones above map
         * to NOT NULL columns.
         */
        public final static Property Temperature = new Property(5, Double.class, "temperature", false, "TEMPERATURE");
        public final static Property TxPower = new Property(6, Integer.class, "txPower", false, "TX_POWER");
        public final static Property Major = new Property(7, Integer.class, "major", false, "MAJOR");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Interval = new Property(9, Integer.class, "interval", false, "INTERVAL");
        public final static Property TransmitPower = new Property(10, Integer.class, "transmitPower", false, "TRANSMIT_POWER");
        public final static Property AdvInterval = new Property(11, Integer.class, "advInterval", false, "ADV_INTERVAL");
        public final static Property BatteryVoltage = new Property(12, Double.class, "batteryVoltage", false, "BATTERY_VOLTAGE");
        /**
         * Moving and Stationary are booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property Moving = new Property(13, Boolean.class, "moving", false, "MOVING");
        public final static Property Stationary = new Property(14, Boolean.class, "stationary", false, "STATIONARY");
        public final static Property Latitude = new Property(15, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(16, Double.class, "longitude", false, "LONGITUDE");
        public final static Property ExtraInfo = new Property(17, String.class, "extraInfo", false, "EXTRA_INFO");
    }

    public BeaconDBDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession2 builds its DAO through this two-argument constructor, passing its own cloned
     * config.
     */
    public BeaconDBDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gets IF NOT EXISTS, so running it against a database
     * that already has the table does nothing instead of failing; DaoMaster2's onCreate passes
     * false.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BEACON_RECORD\" (" +
                "\"SN\" TEXT PRIMARY KEY NOT NULL," + // 0: sn
                "\"FOUND_TIME\" INTEGER NOT NULL," + // 1: foundTime
                "\"LAST_SEEN_TIME\" INTEGER NOT NULL," + // 2: lastSeenTime
                "\"UPLOAD_TIME\" INTEGER NOT NULL," + // 3: uploadTime
                "\"STATUS\" INTEGER NOT NULL," + // 4: status
                "\"TEMPERATURE\" REAL," + // 5: temperature
                "\"TX_POWER\" INTEGER," + // 6: txPower
                "\"MAJOR\" INTEGER," + // 7: major
                "\"NAME\" TEXT," + // 8: name
                "\"INTERVAL\" INTEGER," + // 9: interval
                "\"TRANSMIT_POWER\" INTEGER," + // 10: transmitPower
                "\"ADV_INTERVAL\" INTEGER," + // 11: advInterval
                "\"BATTERY_VOLTAGE\" REAL," + // 12: batteryVoltage
                "\"MOVING\" INTEGER," + // 13: moving
                "\"STATIONARY\" INTEGER," + // 14: stationary
                "\"LATITUDE\" REAL," + // 15: latitude
                "\"LONGITUDE\" REAL," + // 16: longitude
                "\"EXTRA_INFO\" TEXT);"); // 17: extraInfo
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; onUpgrade
        // passes true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEACON_RECORD\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconRecord entity) {
        // Clearing first means every null field skipped below is bound as NULL instead of holding
        // a value bound earlier on this statement.
        stmt.clearBindings();
        String sn = entity.getSn();
        if (sn != null) {
            // Bind positions are 1-based, so each is the Property index plus one; a null sn leaves
            // SN unbound, and the NOT NULL primary key then rejects the insert.
            stmt.bindString(1, sn);
        }
        // These four values are bound unconditionally, matching the NOT NULL columns FOUND_TIME
        // through STATUS.
        stmt.bindLong(2, entity.getFoundTime());
        stmt.bindLong(3, entity.getLastSeenTime());
        stmt.bindLong(4, entity.getUploadTime());
        stmt.bindLong(5, entity.getStatus());
        Double temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindDouble(6, temperature);
        }
        Integer txPower = entity.getTxPower();
        if (txPower != null) {
            stmt.bindLong(7, txPower);
        }
        Integer major = entity.getMajor();
        if (major != null) {
            stmt.bindLong(8, major);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(10, interval);
        }
        Integer transmitPower = entity.getTransmitPower();
        if (transmitPower != null) {
            stmt.bindLong(11, transmitPower);
        }
        Integer advInterval = entity.getAdvInterval();
        if (advInterval != null) {
            stmt.bindLong(12, advInterval);
        }
        Double batteryVoltage = entity.getBatteryVoltage();
        if (batteryVoltage != null) {
            stmt.bindDouble(13, batteryVoltage);
        }
        Boolean moving = entity.getMoving();
        if (moving != null) {
            // Booleans go in as 1 or 0, and readEntity turns any non-zero value back into true.
            stmt.bindLong(14, moving ? 1L : 0L);
        }
        Boolean stationary = entity.getStationary();
        if (stationary != null) {
            stmt.bindLong(15, stationary ? 1L : 0L);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(16, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(17, longitude);
        }
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(18, extraInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is the first
        // of them; a NULL SN gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BeaconRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order from sn to extraInfo; nullable columns are checked
        // with isNull first, since getInt or getDouble would give 0 for NULL and hide the missing
        // value.
        return new BeaconRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
            cursor.getLong(offset + 1), // foundTime
            cursor.getLong(offset + 2), // lastSeenTime
            cursor.getLong(offset + 3), // uploadTime
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // temperature
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // txPower
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // major
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // interval
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // transmitPower
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // advInterval
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // batteryVoltage
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // moving
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // stationary
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // latitude
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // extraInfo
        );
    }

    @Override
    public void readEntity(Cursor cursor, BeaconRecord entity, int offset) {
        // Fills an existing entity in place from the same columns; every field is overwritten, and
        // NULL columns set their fields to null.
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFoundTime(cursor.getLong(offset + 1));
        entity.setLastSeenTime(cursor.getLong(offset + 2));
        entity.setUploadTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setTemperature(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTxPower(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMajor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInterval(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransmitPower(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAdvInterval(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBatteryVoltage(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setMoving(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setStationary(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setExtraInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected String updateKeyAfterInsert(BeaconRecord entity, long rowId) {
        // The key comes from the entity's own sn, because the table is keyed by text and not by
        // the SQLite row id.
        return entity.getSn();
    }

    @Override
    public String getKey(BeaconRecord entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : entity.getSn();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this table, matched by SN.
        return true;
    }
}
