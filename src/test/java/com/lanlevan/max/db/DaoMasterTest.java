/*
 * Checks that an app upgrade counter row written through greenDAO can be updated and read back.
 * Each step opens a new helper, session and DAO on the same database name, so the data has to be
 * shared through the database and not through one session. The row is inserted with count 1,
 * updated to 2 and queried by app version.
 */
package com.lanlevan.max.db;

import static org.junit.Assert.assertEquals;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    private AppUpgradeCounterDao openDao() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "APP_UPGRADE_COUNTER", null).getWritableDb();
        return new DaoMaster(db).newSession().getAppUpgradeCounterDao();
    }

    @Test
    public void promptCounterIsStoredAndReadBack() {
        openDao().insertOrReplace(new AppUpgradeCounter("1.0.0", 1));
        AppUpgradeCounterDao dao = openDao();
        // The update goes through a second DAO and only works because the insert above already
        // wrote the "1.0.0" row.
        dao.update(new AppUpgradeCounter("1.0.0", 2));

        List<AppUpgradeCounter> list = openDao().queryBuilder()
                .where(AppUpgradeCounterDao.Properties.AppVersion.eq("1.0.0")).list();
        // One row for "1.0.0" shows that the update changed the inserted row and did not add
        // another.
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getTipUpgradeCount());
    }
}
