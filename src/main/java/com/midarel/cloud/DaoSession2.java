/*
 * Gives each session over the beacon database its own BeaconDBDao, built from the master's shared
 * config.
 */
package com.midarel.cloud;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the beacon database: holds the BeaconRecord DAO.
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig beaconDaoConfig;
    private final BeaconDBDao beaconDao;

    public DaoSession2(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set next belongs to this session only.
        beaconDaoConfig = daoConfigMap.get(BeaconDBDao.class).clone();
        beaconDaoConfig.initIdentityScope(type);
        beaconDao = new BeaconDBDao(beaconDaoConfig, this);
        // Lets the session's generic entity methods find this DAO by entity class.
        registerDao(BeaconRecord.class, beaconDao);
    }

    public BeaconDBDao getBeaconDao() {
        return beaconDao;
    }
}
