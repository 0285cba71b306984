/*
 * Menu row handler that starts NewFamilyActivity and closes the popup menu, keeping both the popup
 * and the host activity it was built with.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyActivity;

class NewFamilyClickListener implements android.view.View.OnClickListener{
    final AddMenuPopupWindow popup;final Activity activity;


    NewFamilyClickListener(AddMenuPopupWindow popup, Activity activity){
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The host activity, not the popup's view, supplies the context for the launch.
        activity.startActivity(new Intent(activity, NewFamilyActivity.class));
        popup.dismiss();

    }
}
