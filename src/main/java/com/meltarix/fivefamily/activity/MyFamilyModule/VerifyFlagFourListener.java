package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

/**
 * Stores the switch in orderPrivacy as the int 1 when checked, 0 otherwise.
 */
class VerifyFlagFourListener implements CompoundButton.OnCheckedChangeListener {
    final VerifyActivity activity;

    VerifyFlagFourListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.orderPrivacy = 1;
        } else {
            activity.orderPrivacy = 0;
        }
    }
}
