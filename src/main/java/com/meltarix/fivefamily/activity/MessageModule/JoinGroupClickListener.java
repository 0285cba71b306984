/*
 * Menu row handler that opens the group sponsoring screen and then closes the popup menu it
 * belongs to.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class JoinGroupClickListener implements android.view.View.OnClickListener{
    final AddMenuPopupWindow popup;final Activity activity;
    JoinGroupClickListener(AddMenuPopupWindow popup, Activity activity){
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    activity.startActivity(new Intent(activity, SponsorGroupActivity.class));
    // Closing the popup here keeps it from still showing when the user comes back.
    popup.dismiss();

    }
}
