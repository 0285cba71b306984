/*
 * Offers two ways to start a new group: from phone contacts through ContactActivity, or from
 * friends through CreateGroupActivity. There is also a back button. initViews only wires the three
 * views to this activity's onClick, which dispatches by view id. Neither group entry finishes this
 * activity, so backing out of either screen returns here. onResume and onPause pair the
 * MobclickAgent page and session calls.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.ContactActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.CreateGroupActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class SponsorGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout phoneGroupButton;
    private LinearLayout friendGroupButton;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.sponsor_group_image_back);
        backButton.setOnClickListener(this);
        phoneGroupButton = (LinearLayout) findViewById(R.id.new_group_phone);
        phoneGroupButton.setOnClickListener(this);
        friendGroupButton = (LinearLayout) findViewById(R.id.new_group_friend);
        friendGroupButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sponsor_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sponsor_group_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.new_group_phone:
                Intent intent = new Intent(this, ContactActivity.class);
                // No extras are passed; ContactActivity starts with no group context.
                startActivity(intent);
                break;
            case R.id.new_group_friend:
                Intent friendGroupIntent = new Intent(this, CreateGroupActivity.class);
                startActivity(friendGroupIntent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reported under the page name "SplashScreen"; onPause ends the same name so the start and
        // end events match.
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
