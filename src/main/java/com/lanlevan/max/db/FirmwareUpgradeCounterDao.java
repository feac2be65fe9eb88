/*
 * Maps FirmwareUpgradeCounter objects to the FIRMWARE_UPGRADE_COUNTER table through greenDAO,
 * keyed by the long _id column. Properties, CREATE TABLE, both bindValues overloads and both
 * readEntity methods use the same column order: id, version, serial, count. After an insert the
 * SQLite row id is copied back into the entity, so the object and its row share one key.
 */
package com.lanlevan.max.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FirmwareUpgradeCounterDao extends AbstractDao<FirmwareUpgradeCounter, Long> {

    public static final String TABLENAME = "FIRMWARE_UPGRADE_COUNTER";

    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor offset; statement slots are one higher.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property FwVersion = new Property(1, String.class, "fwVersion", false, "FW_VERSION");
        public final static Property FwSerial = new Property(2, String.class, "fwSerial", false, "FW_SERIAL");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
    }


    public FirmwareUpgradeCounterDao(DaoConfig config) {
        super(config);
    }
    
    public FirmwareUpgradeCounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the table's rowid, which is why the rowId from an insert
        // can serve as the key; version and serial may be NULL, count may not.
        db.execSQL("CREATE TABLE " + constraint + "\"FIRMWARE_UPGRADE_COUNTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"FW_VERSION\" TEXT," + // 1: fwVersion
                "\"FW_SERIAL\" TEXT," + // 2: fwSerial
                "\"COUNT\" INTEGER NOT NULL );"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIRMWARE_UPGRADE_COUNTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FirmwareUpgradeCounter entity) {
        // Clearing first leaves the slots for a null version or serial as NULL instead of the
        // previous entity's strings; the id is always bound, since a primitive cannot be null.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(2, fwVersion);
        }
 
        String fwSerial = entity.getFwSerial();
        if (fwSerial != null) {
            stmt.bindString(3, fwSerial);
        }
        stmt.bindLong(4, entity.getCount());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; keep
     * both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FirmwareUpgradeCounter entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(2, fwVersion);
        }
 
        String fwSerial = entity.getFwSerial();
        if (fwSerial != null) {
            stmt.bindString(3, fwSerial);
        }
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public FirmwareUpgradeCounter readEntity(Cursor cursor, int offset) {
        // Only the two TEXT columns are null-checked; id and count are read directly because their
        // columns are NOT NULL.
        FirmwareUpgradeCounter entity = new FirmwareUpgradeCounter(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fwVersion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fwSerial
            cursor.getInt(offset + 3) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FirmwareUpgradeCounter entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setFwVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFwSerial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
     }
    
    /**
     * Writes the new row id back into the entity and returns it as the key; for example, an insert
     * returning rowId 7 leaves getId() at 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(FirmwareUpgradeCounter entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity; otherwise the primitive id is boxed, including 0 for an
     * object never inserted.
     */
    @Override
    public Long getKey(FirmwareUpgradeCounter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * With a primitive id there is no null state to test, so this always throws; any greenDAO call
     * that asks whether such an entity has a key fails with this exception.
     */
    @Override
    public boolean hasKey(FirmwareUpgradeCounter entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
