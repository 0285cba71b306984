/*
 * Information screen with a back button; apart from binding that button, its only work is
 * reporting page start and end to MobclickAgent around each resume and pause.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.view.View;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 数据来源：步数和睡眠来自小米手环（小米账号授权后读取的小米运动数据）
 */
public class DataSourceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_source;
    }

    @Override
    protected void initData() {
        // Bound in initData, which BaseActivity runs after setContentView, so findViewById finds
        // the view.
        backButton = (ImageView) findViewById(R.id.data_source_image_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so the switch has one case; closing goes through
        // AppUtils.finishActivity rather than finish().
        switch (v.getId()) {
            case R.id.data_source_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so the start and end reports refer to the same
        // page.
        MobclickAgent.onPageStart("DataSourceActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DataSourceActivity");
        MobclickAgent.onPause(this);
    }
}
