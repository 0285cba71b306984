/*
 * Listener for the report privacy switch in VerifyActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

/**
 * Stores the switch in reportPrivacy as the int 1 when checked, 0 otherwise.
 */
class VerifyReportPrivacyListener implements CompoundButton.OnCheckedChangeListener {
    final VerifyActivity activity;

    VerifyReportPrivacyListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the field changes here and nothing is sent, so VerifyActivity must read
        // reportPrivacy later for the choice to take effect.
        if (isChecked) {
            activity.reportPrivacy = 1;
        } else {
            activity.reportPrivacy = 0;
        }
    }
}
