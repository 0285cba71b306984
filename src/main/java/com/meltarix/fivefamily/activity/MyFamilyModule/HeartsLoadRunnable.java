/*
 * HeartsScrollListener posts this after a delay. It asks the activity to load the page that starts
 * at its current recordCount.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class HeartsLoadRunnable implements Runnable {
    final HeartsScrollListener listener;

    HeartsLoadRunnable(HeartsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadPage(listener.activity.recordCount);
    }
}
