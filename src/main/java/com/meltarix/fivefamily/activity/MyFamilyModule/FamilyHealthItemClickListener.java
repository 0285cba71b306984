/*
 * Opens FriendHealthInfoActivity for a tapped row of the family health list, passing that row's
 * friendId. The position indexes activity.healthEntities directly, so that list must stay in the
 * same order as the adapter's rows.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.adapter.FamilyHealthAdapter;

class FamilyHealthItemClickListener implements FamilyHealthAdapter.FamilyHealthItemListener {
    final FamilyHealthActivity activity;

    FamilyHealthItemClickListener(FamilyHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent healthTrend = new Intent(activity, FriendHealthInfoActivity.class);
        healthTrend.putExtra("friendId", activity.healthEntities.get(position).getFriendId());
        activity.startActivity(healthTrend);
    }
}
