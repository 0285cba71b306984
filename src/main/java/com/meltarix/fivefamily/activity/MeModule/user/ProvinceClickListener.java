/*
 * Routes a tap on a province row of UserAddress2Activity to the next address screen. The three
 * province names in the check open UserAddress4Activity, which lists counties of the province's
 * first city directly. Every other province opens UserAddress3Activity to pick a city first. Both
 * screens get the row index as "pPosition" and the name as "province", and both use request code
 * 9.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ProvinceClickListener implements AdapterView.OnItemClickListener {
    final UserAddress2Activity activity;

    ProvinceClickListener(UserAddress2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored on the activity first, so the same value is sent as the extra.
        activity.provinceIndex = position;
        String provinceName = activity.provinces.get(position).getProvinceName();
        // Names are compared by exact string equality, so a name that differs in any character
        // takes the city-screen branch.
        if (!(provinceName.equals("天津市") || provinceName.equals("上海市") || provinceName.equals("北京市"))) {
            Intent intent = new Intent(activity, UserAddress3Activity.class);
            intent.putExtra("pPosition", activity.provinceIndex);
            intent.putExtra("province", provinceName);
            activity.startActivityForResult(intent, 9);
        } else {
            Log.d("TAG", "11111111");
            Intent intent = new Intent(activity, UserAddress4Activity.class);
            intent.putExtra("pPosition", activity.provinceIndex);
            intent.putExtra("province", provinceName);
            activity.startActivityForResult(intent, 9);
        }
    }
}
