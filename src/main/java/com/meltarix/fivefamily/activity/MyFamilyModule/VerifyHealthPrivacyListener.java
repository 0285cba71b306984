/*
 * Listener for the health privacy switch in VerifyActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

/**
 * Stores the switch in healthPrivacy as the int 1 when checked, 0 otherwise.
 */
class VerifyHealthPrivacyListener implements CompoundButton.OnCheckedChangeListener {
    final VerifyActivity activity;

    VerifyHealthPrivacyListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the field changes here and nothing is sent, so VerifyActivity must read
        // healthPrivacy later for the choice to take effect.
        if (isChecked) {
            activity.healthPrivacy = 1;
        } else {
            activity.healthPrivacy = 0;
        }
    }
}
