/*
 * Shows the message centre menu, with a back control and two rows that open the notification list
 * and the event list. getLayoutId names the layout and initData binds the views, both as
 * BaseActivity overrides.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout messageLayout,activityLayout, titleLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is looked up right after super.onCreate, so that call must already have set
        // the content view. On API 19 and later the title gets top padding equal to the status bar
        // height.
        titleLayout = (RelativeLayout)findViewById(R.id.message_center_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    public void bindViews(){
        backButton =(ImageView)findViewById(R.id.message_center_image_back);
        backButton.setOnClickListener(this);
        messageLayout = (RelativeLayout)findViewById(R.id.layout_message);
        messageLayout.setOnClickListener(this);
        activityLayout = (RelativeLayout)findViewById(R.id.layout_activity);
        activityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Back closes the screen through AppUtils, and each row starts
        // its own activity.
        switch (v.getId()){
            case R.id.message_center_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.layout_message:
                startActivity(new Intent(this,Message_notificationActivity.class));
                break;
            case R.id.layout_activity:
                startActivity(new Intent(this,EventActivity.class));
                break;
        }
    }
}
