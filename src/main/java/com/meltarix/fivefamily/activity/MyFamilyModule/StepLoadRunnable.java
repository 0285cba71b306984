/*
 * Runs the next step-record page load by passing the activity's current loadedCount to loadPage,
 * when the scroll listener's delayed post fires.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class StepLoadRunnable implements Runnable {
    final StepRecordScrollListener listener;

    StepLoadRunnable(StepRecordScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadPage(listener.activity.loadedCount);
    }
}
