/*
 * Turns on the activity's swipe-refresh spinner when run, so the change can be posted to the UI
 * thread.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class FamilyPhotoStartRefreshRunnable implements Runnable {
    final FamilyPhotoActivity activity;

    FamilyPhotoStartRefreshRunnable(FamilyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
