/*
 * Handles a tap on a city row in UserAddress3Activity and writes its results into the activity's
 * fields, which the activity then reads. When the tapped city has counties, it stores the city and
 * province names and their joined address, then calls submitAddress.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.view.View;
import android.widget.AdapterView;

import com.meltarix.fivefamily.model.CountyModel;

import java.util.List;

class CityClickListener implements AdapterView.OnItemClickListener {
    final UserAddress3Activity activity;

    CityClickListener(UserAddress3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.cityPosition = position;
        // The city is looked up under provincePosition, so that field must already be set before a
        // city can be tapped.
        List<CountyModel> countys = activity.provinces.get(activity.provincePosition).getCityList().get(position).getCountyList();
        // A city with no counties only clears firstLoad, and nothing is submitted.
        if (countys.size() < 1) {
            activity.firstLoad = false;
        } else {
            activity.firstLoad = true;
            activity.cityPosition = position;
            activity.selectedCity = activity.provinces.get(activity.provincePosition).getCityList().get(position).getCityName();
            // The province name comes from the launching intent's "province" extra, not from the
            // provinces list. fullAddress joins the two names with no separator: province P and
            // city C give "PC".
            activity.selectedProvince = activity.getIntent().getExtras().getString("province");
            activity.fullAddress = activity.selectedProvince + activity.selectedCity;
            activity.submitAddress();
        }
    }
}
