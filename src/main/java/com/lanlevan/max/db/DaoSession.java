/*
 * Builds one greenDAO session holding a DAO for each of the two counter tables, each with its own
 * identity scope built from a clone of a shared config. Entity classes are registered so
 * session-level calls can find their DAO, and clear() empties both caches.
 */
package com.lanlevan.max.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appUpgradeCounterDaoConfig;
    private final DaoConfig firmwareUpgradeCounterDaoConfig;

    private final AppUpgradeCounterDao appUpgradeCounterDao;
    private final FirmwareUpgradeCounterDao firmwareUpgradeCounterDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for both DAO classes, else get returns null and clone throws;
        // cloning keeps this session's identity cache apart from the template config in the map.
        appUpgradeCounterDaoConfig = daoConfigMap.get(AppUpgradeCounterDao.class).clone();
        appUpgradeCounterDaoConfig.initIdentityScope(type);

        firmwareUpgradeCounterDaoConfig = daoConfigMap.get(FirmwareUpgradeCounterDao.class).clone();
        firmwareUpgradeCounterDaoConfig.initIdentityScope(type);

        appUpgradeCounterDao = new AppUpgradeCounterDao(appUpgradeCounterDaoConfig, this);
        firmwareUpgradeCounterDao = new FirmwareUpgradeCounterDao(firmwareUpgradeCounterDaoConfig, this);

        registerDao(AppUpgradeCounter.class, appUpgradeCounterDao);
        registerDao(FirmwareUpgradeCounter.class, firmwareUpgradeCounterDao);
    }
    
    /**
     * Empties both identity caches, so later loads build new objects from the database instead of
     * returning cached instances.
     */
    public void clear() {
        appUpgradeCounterDaoConfig.clearIdentityScope();
        firmwareUpgradeCounterDaoConfig.clearIdentityScope();
    }

    public AppUpgradeCounterDao getAppUpgradeCounterDao() {
        return appUpgradeCounterDao;
    }

    public FirmwareUpgradeCounterDao getFirmwareUpgradeCounterDao() {
        return firmwareUpgradeCounterDao;
    }

}
