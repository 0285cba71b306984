/*
 * Listener for the share privacy switch in VerifyActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

/**
 * Mirrors the switch into sharePrivacy as the string "1" when checked, "0" otherwise.
 */
class VerifySharePrivacyListener implements CompoundButton.OnCheckedChangeListener {
    final VerifyActivity activity;

    VerifySharePrivacyListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unlike the three other privacy fields, sharePrivacy is a String, so code that reads it
        // must compare with "1" rather than the int 1.
        if (isChecked) {
            activity.sharePrivacy = "1";
        } else {
            activity.sharePrivacy = "0";
        }
    }
}
