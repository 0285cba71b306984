/*
 * Click handler that flips one row's selected flag in FriendSelectAdapter's static checkedMap.
 * Because the map is static, all adapter instances share one selection state.
 */
package com.meltarix.fivefamily.adapter;

import android.view.View;

/**
 * Toggles the checked state stored for one row position in the shared map.
 */
class FriendSelectCheckListener implements View.OnClickListener{
    final FriendSelectAdapter adapter;
    /**
     * Captured at bind time; the map is keyed by row position, not by friend.
     */
    final int position;

    FriendSelectCheckListener(FriendSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Relies on the map holding an entry for every position, as filled when the adapter was
        // created.
        if(FriendSelectAdapter.checkedMap.get(position)){
            FriendSelectAdapter.checkedMap.put(position,false);
            // The same map object is handed back through setCheckedMap after every change.
            FriendSelectAdapter.setCheckedMap(FriendSelectAdapter.checkedMap);
        }else {
            FriendSelectAdapter.checkedMap.put(position,true);
            FriendSelectAdapter.setCheckedMap(FriendSelectAdapter.checkedMap);
        }
    }
}
