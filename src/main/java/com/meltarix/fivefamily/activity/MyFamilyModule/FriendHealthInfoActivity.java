/*
 * Menu of a friend's health records: blood pressure, heart rate, steps and sleep. Each tap opens
 * the matching record activity for the friend whose id came in with the launching intent. The back
 * button closes the page.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FriendHealthInfoActivity extends BaseActivity implements View.OnClickListener {

    /*后退按钮 */
    private ImageView backButton;

    private String friendId;

    /*血压 心率 运动 睡眠 */
    private LinearLayout bloodLayout,heartLayout,sportLayout,sleepLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // The launching intent must carry an extras Bundle, because getExtras() returns null when
        // there are none and this call would then throw. A missing friendId key just yields null,
        // which is passed on unchanged.
        friendId = getIntent().getExtras().getString("friendId");
        backButton = (ImageView) findViewById(R.id.friend_health_info_image_back);
        backButton.setOnClickListener(this);

        sportLayout = (LinearLayout) findViewById(R.id.sport);
        sportLayout.setOnClickListener(this);
        sleepLayout = (LinearLayout) findViewById(R.id.sleep);
        sleepLayout.setOnClickListener(this);
        bloodLayout = (LinearLayout) findViewById(R.id.health_blood);
        bloodLayout.setOnClickListener(this);
        heartLayout = (LinearLayout) findViewById(R.id.health_heart);
        heartLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_health_info;
    }

    /**
     * 点击事件的监听和处理
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // All four record branches follow the same pattern: a fresh Bundle carries only friendId
        // under the same key, so each record activity loads that friend's data rather than the
        // current user's.
        switch (v.getId()) {
            case R.id.friend_health_info_image_back:   //后退返回
                AppUtils.finishActivity(FriendHealthInfoActivity.this);
                break;
            // The sport layout opens the step records.
            case R.id.sport:   //步数
                intent = new Intent(FriendHealthInfoActivity.this,StepRecordActivity.class);
                bundle = new Bundle();
                bundle.putString("friendId",friendId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.sleep:   //睡眠
                intent = new Intent(FriendHealthInfoActivity.this,SleepRecordActivity.class);
                bundle = new Bundle();
                bundle.putString("friendId",friendId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.health_blood:   //血压
                intent = new Intent(FriendHealthInfoActivity.this,BloodRecordActivity.class);
                bundle = new Bundle();
                bundle.putString("friendId",friendId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.health_heart:   //心率
                intent = new Intent(FriendHealthInfoActivity.this,HeartsRecordActivity.class);
                bundle = new Bundle();
                bundle.putString("friendId",friendId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Started and ended in onPause under the same page name, so the analytics calls must stay
        // paired.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
