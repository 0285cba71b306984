/*
 * Listener for the order privacy switch in VerifyActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

/**
 * Stores the switch in orderPrivacy as the int 1 when checked, 0 otherwise.
 */
class VerifyOrderPrivacyListener implements CompoundButton.OnCheckedChangeListener {
    final VerifyActivity activity;

    VerifyOrderPrivacyListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the field changes here and nothing is sent, so VerifyActivity must read
        // orderPrivacy later for the choice to take effect.
        if (isChecked) {
            activity.orderPrivacy = 1;
        } else {
            activity.orderPrivacy = 0;
        }
    }
}
