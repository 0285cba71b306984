/*
 * Click listener that closes the AlertDialog it was given when the attached view is clicked.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MyHealthActivity activity;
    final AlertDialog dlg;

    DialogDismissListener(MyHealthActivity activity, AlertDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        dlg.dismiss();
    }
}
