/*
 * Lets the agreement web view's back key step back through its page history until no earlier page
 * remains.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.view.KeyEvent;
import android.view.View;

/**
 * View.OnKeyListener that navigates the agreement web view back on the back key.
 */
class BackKeyListener implements View.OnKeyListener {
    final Service_AgreementActivity activity;

    BackKeyListener(Service_AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down is consumed here; any other key, or a back press with no history, returns
        // false so default back handling runs.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode ==
                KeyEvent.KEYCODE_BACK && activity.agreementWebView.canGoBack()) {
            activity.agreementWebView.goBack();
            return true;
        }
        return false;
    }
}
