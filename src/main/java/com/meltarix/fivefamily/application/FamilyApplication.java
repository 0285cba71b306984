/*
 * Runs once at process start, before any activity is created. In order, it sets up the preference
 * store, the greenDAO database, the Huanxin IM client and Xiaomi push registration, so later
 * screens can use them.
 */
package com.meltarix.fivefamily.application;

import android.app.Application;

import com.meltarix.fivefamily.dao.DaoSessionHolder;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 应用入口：初始化偏好设置、数据库、环信和小米推送
 */
public class FamilyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImPreferences.init(this);
        DaoSessionHolder.initDatabase(this);
        HuanxinManager.getInstance().init(this);
        // Registers this app with Xiaomi push using the given app id and key.
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
