/*
 * Common screen lifecycle: a subclass supplies only its layout id and overrides whichever of the
 * four empty hooks it needs, while the stack push in onCreate and the pop in onDestroy stay paired
 * for every screen.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meltarix.fivefamily.im.HuanxinManager;

/**
 * 所有界面的基类：设置布局，依次调用 init、initView、initViews、initData，
 * 并把界面登记到 HuanxinManager 的界面栈（AppUtils.finishAllActivities 与消息通知用到）。
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuanxinManager.getInstance().pushActivity(this);
        setContentView(getLayoutId());
        // The hooks run after setContentView, so views can be looked up in any of them, and a
        // later hook can rely on fields set by an earlier one.
        init();
        initView();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        HuanxinManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
