/*
 * Forwards the date chosen in a DatePickerDialog to the friend details activity's updateBirthday,
 * passing year, month and day unchanged, so month stays zero-based as DatePicker reports it.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FriendsDetailsDateListener implements DatePickerDialog.OnDateSetListener {
	final FriendsDetailsActivity activity;
	
	FriendsDetailsDateListener(FriendsDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.updateBirthday(year, month, day);
	}
}
