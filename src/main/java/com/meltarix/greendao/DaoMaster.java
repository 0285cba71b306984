/*
 * Ties the seven DAOs to one SQLite schema. The static helpers create or drop every table in a
 * fixed order. OpenHelper builds the tables when the database is first created, and DevOpenHelper
 * rebuilds them on a version change. The constructor registers each DAO class so that sessions can
 * later get one config per DAO.
 */
package com.meltarix.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on databases built
     * with an older value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FriendDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        AloneDao.createTable(db, ifNotExists);
        HealthDataDao.createTable(db, ifNotExists);
        KefuBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        AloneDao.dropTable(db, ifExists);
        HealthDataDao.dropTable(db, ifExists);
        KefuBeanDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because onUpgrade is not defined here, so each subclass chooses its own
     * upgrade behaviour.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passes false because on a brand-new database no table exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Passes ifExists true so that a table absent from the old database does not make the
            // DROP throw. All stored rows are lost before the tables are rebuilt.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registration adds a DaoConfig to daoConfigMap, and newSession reads those configs. A
     * DAO left unregistered here cannot be built by DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FriendDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(AloneDao.class);
        registerDaoClass(HealthDataDao.class);
        registerDaoClass(KefuBeanDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope by default. The overload below lets the caller choose
        // another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
