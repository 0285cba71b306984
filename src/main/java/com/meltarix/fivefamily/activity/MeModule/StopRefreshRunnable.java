/*
 * Switches MyPhotoActivity's swipe-refresh spinner off when run, undoing StartRefreshRunnable.
 */
package com.meltarix.fivefamily.activity.MeModule;

/**
 * 停止下拉刷新动画
 */
class StopRefreshRunnable implements Runnable {
    final MyPhotoActivity activity;

    StopRefreshRunnable(MyPhotoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
