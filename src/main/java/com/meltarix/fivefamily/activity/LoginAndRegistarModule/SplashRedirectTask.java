/*
 * Decides where the app goes after the splash screen, and in every branch closes the
 * SplashActivity it was built with. It reads two stored flags. If the login-page flag is unset it
 * opens GuideActivity. If that flag is set but the IM-login flag is not, it opens LoginActivity.
 * Otherwise it opens MainActivity and passes on any notification extra that came with the
 * launching intent.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.content.Intent;

import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;

class SplashRedirectTask implements Runnable {
    final SplashActivity activity;

    SplashRedirectTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags default to false, so with nothing stored the user lands on the guide screen.
        Boolean loginPageOpened = ImPreferences.getInstance().getBoolean(PrefKeys.LOGIN_PAGE_OPENED, false);
        Boolean imLoggedIn = ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, false);
        if (loginPageOpened) {
            if (imLoggedIn) {
                Intent intent = new Intent(activity, MainActivity.class);
                String notiType = activity.getIntent().getStringExtra("notiType");
                String notifyUrl = activity.getIntent().getStringExtra("notifyUrl");
                //当前没有通知,直接进入首页
                if (AppUtils.isEmpty(notifyUrl) && AppUtils.isEmpty(notiType)) {
                    activity.startActivity(intent);
                    AppUtils.finishActivity(activity);
                } else {
                    // notifyUrl takes priority over notiType when both are present, and either
                    // value travels under the same openNotify key. For example, an empty notifyUrl
                    // with notiType "x" sends openNotify "x".
                    if (AppUtils.isEmpty(notifyUrl)) {
                        intent.putExtra("openNotify", notiType);
                    } else {
                        intent.putExtra("openNotify", notifyUrl);
                    }
                    activity.startActivity(intent);
                    AppUtils.finishActivity(activity);
                }
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                AppUtils.finishActivity(activity);
            }

        } else {
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            AppUtils.finishActivity(activity);
        }
    }
}
