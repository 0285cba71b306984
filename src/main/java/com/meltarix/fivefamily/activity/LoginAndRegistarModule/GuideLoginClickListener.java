/*
 * Guide-screen click handler that starts LoginActivity and then passes GuideActivity to
 * AppUtils.finishActivity.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.util.AppUtils;

class GuideLoginClickListener implements View.OnClickListener {
    final GuideActivity guideActivity;

    GuideLoginClickListener(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent loginIntent = new Intent(guideActivity, LoginActivity.class);
        guideActivity.startActivity(loginIntent);
        // Runs after startActivity, so the login screen is already requested when the guide is
        // handed off.
        AppUtils.finishActivity(guideActivity);
    }
}
