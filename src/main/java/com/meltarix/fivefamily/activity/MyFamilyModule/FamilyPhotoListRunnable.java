/*
 * Replaces the contents of the activity's groupedPhotos with the given items and redraws the
 * adapter, packaged as a Runnable so the swap can be posted to the UI thread.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import java.util.List;

class FamilyPhotoListRunnable implements Runnable {
    final FamilyPhotoActivity activity;
    final List items;

    FamilyPhotoListRunnable(FamilyPhotoActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // Clearing and then calling addAll keeps the same list object and changes only its
        // contents.
        activity.groupedPhotos.clear();
        activity.groupedPhotos.addAll(items);
        activity.adapter.notifyDataSetChanged();
    }
}
