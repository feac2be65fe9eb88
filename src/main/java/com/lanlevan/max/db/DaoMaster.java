/*
 * Builds the greenDAO database layer for two counter tables. The constructor registers each DAO's
 * config under the schema version, and newSession hands those configs to a DaoSession. OpenHelper
 * creates both tables for a new database file, and DevOpenHelper also rebuilds them on an upgrade.
 * createAllTables and dropAllTables must list the same DAOs the constructor registers, or a
 * registered DAO would have no table.
 */
package com.lanlevan.max.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the greenDAO schema: registers both DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the DaoMaster base and to OpenHelper; raising it makes the helper call
     * onUpgrade on an existing file with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of both DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppUpgradeCounterDao.createTable(db, ifNotExists);
        FirmwareUpgradeCounterDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of both DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppUpgradeCounterDao.dropTable(db, ifExists);
        FirmwareUpgradeCounterDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppUpgradeCounterDao.class);
        registerDaoClass(FirmwareUpgradeCounterDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key within one session, so loading the same row
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs only for a new file, where neither table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** On a schema upgrade all tables are dropped and created again, losing their rows. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping comes first so the create step finds no tables; ifExists true keeps a
            // missing table from failing the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
