/*
 * Runs on the UI thread once a download reaches 100 percent. It swaps the progress bar for the
 * action view, marks the file as downloaded, and relabels the button so it now offers to open the
 * file.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.view.View;

class HealthDownFinishRunnable implements Runnable {
    final HealthDownCallback callback;

    HealthDownFinishRunnable(HealthDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.progressBar.setVisibility(View.GONE);
        callback.activity.actionView.setVisibility(View.VISIBLE);
        callback.activity.downloaded = true;
        callback.activity.actionView.setText("打开");
    }
}
