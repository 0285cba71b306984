/*
 * Handles a tap on a county row in UserAddress4Activity. It stores the province and county names
 * and their concatenation on the activity, then calls submitAddress.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CountyClickListener implements AdapterView.OnItemClickListener {
    final UserAddress4Activity activity;

    CountyClickListener(UserAddress4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.provincePosition = activity.getIntent().getExtras().getInt("pPosition");
        // Counties are always read from the first city of the province picked by the "pPosition"
        // extra, so the row position indexes that city's county list.
        activity.selectedCounty = activity.provinces.get(activity.provincePosition).getCityList().get(0).getCountyList().get(position).getCountyName();
        Log.d("TAG", "county=" + activity.selectedCounty);
        activity.selectedProvince = activity.getIntent().getExtras().getString("province");
        activity.fullAddress = activity.selectedProvince + activity.selectedCounty;
        activity.submitAddress();
    }
}
