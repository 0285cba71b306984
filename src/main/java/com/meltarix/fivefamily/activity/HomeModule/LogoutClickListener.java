/*
 * Dialog button handler that logs out from the home screen. Whichever button was pressed, since
 * which is ignored, it closes the dialog, clears the activity's stored logout builder, finishes
 * the activity and opens the login screen.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.logoutDialogBuilder = null;
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
