/*
 * Maps AppUpgradeCounter objects to the APP_UPGRADE_COUNTER table through greenDAO, using the
 * version string itself as the primary key, so each version has at most one row. Column positions
 * 0 and 1 are shared by Properties, the CREATE TABLE statement, the statement bindings and the
 * cursor reads, and must stay aligned across all of them.
 */
package com.lanlevan.max.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppUpgradeCounterDao extends AbstractDao<AppUpgradeCounter, String> {

    public static final String TABLENAME = "APP_UPGRADE_COUNTER";

    public static class Properties {
        /**
         * Ordinal 0 here is cursor offset 0 and statement slot 1; the true flag marks APP_VERSION
         * as the primary key.
         */
        public final static Property AppVersion = new Property(0, String.class, "appVersion", true, "APP_VERSION");
        public final static Property TipUpgradeCount = new Property(1, int.class, "tipUpgradeCount", false, "TIP_UPGRADE_COUNT");
    }


    public AppUpgradeCounterDao(DaoConfig config) {
        super(config);
    }
    
    public AppUpgradeCounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL means a plain insert with a version string already in the
        // table is rejected, and so is a null version.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_UPGRADE_COUNTER\" (" +
                "\"APP_VERSION\" TEXT PRIMARY KEY NOT NULL ," + // 0: appVersion
                "\"TIP_UPGRADE_COUNT\" INTEGER NOT NULL );"); // 1: tipUpgradeCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_UPGRADE_COUNTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppUpgradeCounter entity) {
        // Statements are reused, so clearing first makes an unbound slot NULL instead of keeping
        // the last entity's value; a null version therefore reaches the NOT NULL key column as
        // NULL.
        stmt.clearBindings();
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(1, appVersion);
        }
        stmt.bindLong(2, entity.getTipUpgradeCount());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppUpgradeCounter entity) {
        stmt.clearBindings();
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(1, appVersion);
        }
        stmt.bindLong(2, entity.getTipUpgradeCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AppUpgradeCounter readEntity(Cursor cursor, int offset) {
        AppUpgradeCounter entity = new AppUpgradeCounter(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appVersion
            cursor.getInt(offset + 1) // tipUpgradeCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppUpgradeCounter entity, int offset) {
        entity.setAppVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTipUpgradeCount(cursor.getInt(offset + 1));
     }
    
    /**
     * Rows are keyed by the caller-supplied version, so the SQLite rowId is ignored and the
     * version already on the entity is returned as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(AppUpgradeCounter entity, long rowId) {
        return entity.getAppVersion();
    }
    
    @Override
    public String getKey(AppUpgradeCounter entity) {
        if(entity != null) {
            return entity.getAppVersion();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; returns false only when the version is unset.
     */
    @Override
    public boolean hasKey(AppUpgradeCounter entity) {
        return entity.getAppVersion() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
