/*
 * Menu row handler that opens the scanning screen and then dismisses the popup it came from.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.HomeModule.ScanActivity;

class ScanClickListener implements android.view.View.OnClickListener{
    final AddMenuPopupWindow popup;final Activity activity;


    ScanClickListener(AddMenuPopupWindow popup, Activity activity){
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set once in the constructor, so one listener serves one popup and one
        // host activity.
        activity.startActivity(new Intent(activity, ScanActivity.class));
        popup.dismiss();

    }
}
