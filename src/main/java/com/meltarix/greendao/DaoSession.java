/*
 * Builds one DAO per entity for a single session on a shared database. Each DAO receives its own
 * clone of the DaoConfig that DaoMaster registered, with an identity scope of the requested type.
 * The DAOs are then registered by entity class so that generic session calls can find them, and
 * the getters hand them out.
 */
package com.meltarix.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table, each with its own copy of the DaoConfig made by DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    private final FriendDao friendDao;
    private final UserDao userDao;
    private final GroupDao groupDao;
    private final AlbumDao albumDao;
    private final AloneDao aloneDao;
    private final HealthDataDao healthDataDao;
    private final KefuBeanDao kefuBeanDao;

    /**
     * Every DAO here shares this session and this database, but each has an identity scope of its
     * own, set up by config.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        friendDao = new FriendDao(config(daoConfigMap, FriendDao.class, type), this);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        groupDao = new GroupDao(config(daoConfigMap, GroupDao.class, type), this);
        albumDao = new AlbumDao(config(daoConfigMap, AlbumDao.class, type), this);
        aloneDao = new AloneDao(config(daoConfigMap, AloneDao.class, type), this);
        healthDataDao = new HealthDataDao(config(daoConfigMap, HealthDataDao.class, type), this);
        kefuBeanDao = new KefuBeanDao(config(daoConfigMap, KefuBeanDao.class, type), this);

        // Maps each entity class to its DAO, so session-level calls that take only an entity can
        // find the right table.
        registerDao(Friend.class, friendDao);
        registerDao(User.class, userDao);
        registerDao(Group.class, groupDao);
        registerDao(Album.class, albumDao);
        registerDao(Alone.class, aloneDao);
        registerDao(HealthData.class, healthDataDao);
        registerDao(KefuBean.class, kefuBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope of this session separate from the master copy and from
        // other sessions. The DAO class must already be in the map, or get returns null and the
        // clone call throws.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public AloneDao getAloneDao() {
        return aloneDao;
    }

    public HealthDataDao getHealthDataDao() {
        return healthDataDao;
    }

    public KefuBeanDao getKefuBeanDao() {
        return kefuBeanDao;
    }

}
