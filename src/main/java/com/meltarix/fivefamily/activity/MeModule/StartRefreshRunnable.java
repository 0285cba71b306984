/*
 * Switches MyPhotoActivity's swipe-refresh spinner on when run, the same action as
 * ShowRefreshRunnable.
 */
package com.meltarix.fivefamily.activity.MeModule;

/**
 * 开始下拉刷新动画
 */
class StartRefreshRunnable implements Runnable {
    final MyPhotoActivity activity;

    StartRefreshRunnable(MyPhotoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(true);
    }
}
