/*
 * Displays a user's address and signature, passed in as the "address" and "signInfo" intent
 * extras, with a back button that closes the screen. initViews reads both extras and writes them
 * straight into the two text views. A missing extra yields null, which TextView shows as empty
 * text. onResume and onPause report to MobclickAgent under the page name "SplashScreen".
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class UserDetailsMoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView areaView;
    private TextView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.user_details_more_image_back);
        areaView = (TextView) findViewById(R.id.area);
        signView = (TextView) findViewById(R.id.sign);
        backButton.setOnClickListener(this);
        // The keys must match the extras UserDatilesActivity puts on the intent when the more
        // entry is tapped.
        String address = getIntent().getStringExtra("address");
        String signInfo = getIntent().getStringExtra("signInfo");
        areaView.setText(address);
        signView.setText(signInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details_more;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.user_details_more_image_back:
                AppUtils.finishActivity(this);
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageEnd in onPause uses the same name, keeping the start and end events paired.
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
