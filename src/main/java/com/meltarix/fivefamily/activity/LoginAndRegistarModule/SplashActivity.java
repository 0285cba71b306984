/*
 * Shows the splash layout and schedules one delayed redirect; it binds no views and has no input.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.os.Handler;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;

/**
 * 启动页：停留片刻后由 SplashRedirectTask 决定进入引导页、登录页或首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // new Handler() binds to the main looper because initData runs inside onCreate; the task
        // runs once after 1500 ms.
        new Handler().postDelayed(new SplashRedirectTask(this), 1500);
    }
}
