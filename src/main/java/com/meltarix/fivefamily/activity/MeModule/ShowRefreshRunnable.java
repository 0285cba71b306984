/*
 * Shows MyPhotoActivity's swipe-refresh spinner when run, so the call can be posted to a view or a
 * Handler.
 */
package com.meltarix.fivefamily.activity.MeModule;

class ShowRefreshRunnable implements Runnable {
    final MyPhotoActivity activity;

    ShowRefreshRunnable(MyPhotoActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(true);
    }
}
