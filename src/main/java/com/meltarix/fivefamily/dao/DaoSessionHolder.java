package com.meltarix.fivefamily.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltarix.greendao.DaoMaster;
import com.meltarix.greendao.DaoSession;

/**
 * 提供初始化全局对象DaoSession, 如果使用，可以作为全局对象单例模式使用
 */

public class DaoSessionHolder {
    private static DaoSession daoSession;

    public static void initDatabase(Context context){
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "LaoWuLao-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // A new session (each start of the app) gets a DaoManager built on it.
        DaoManager.instance = null;
    }

    /**
     * Returns null until initDatabase has run.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
