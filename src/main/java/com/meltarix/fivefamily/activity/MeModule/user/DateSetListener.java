/*
 * Forwards the date picked in a DatePickerDialog straight to SetUserActivity.updateBirthday, so
 * the month arrives zero-based, as the platform dialog reports it.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final SetUserActivity activity;

    DateSetListener(SetUserActivity setUserActivity) {
        activity = setUserActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        activity.updateBirthday(year, month, day);
    }
}
