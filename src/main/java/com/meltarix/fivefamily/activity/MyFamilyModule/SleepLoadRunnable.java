/*
 * Runs the next sleep-record page load by passing the activity's current loadedCount to loadPage,
 * when the scroll listener's delayed post fires.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class SleepLoadRunnable implements Runnable {
    final SleepRecordScrollListener listener;

    SleepLoadRunnable(SleepRecordScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadPage(listener.activity.loadedCount);
    }
}
