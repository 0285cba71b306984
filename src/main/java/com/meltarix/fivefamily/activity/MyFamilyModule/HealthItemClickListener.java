/*
 * Opens HealthtwoActivity for a tapped health report, passing the record's creation time and owner
 * id.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.adapter.HealthReportAdapter;

class HealthItemClickListener implements HealthReportAdapter.ItemClickListener {
    final HealthActivity activity;

    HealthItemClickListener(HealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Reads two lists at the same position. HealthListCallback drops each bean that has no
        // matching entity, which keeps healthEntities and healthBeans index-aligned.
        String creat = activity.healthEntities.get(position).getCreattime();
        String friendId = activity.healthBeans.get(position).getUserId();
        Intent intent = new Intent(activity, HealthtwoActivity.class);
        intent.putExtra("creat", creat);
        intent.putExtra("friendId", friendId);
        activity.startActivity(intent);
    }
}
