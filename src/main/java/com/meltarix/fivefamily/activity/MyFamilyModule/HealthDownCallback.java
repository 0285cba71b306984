/*
 * Tracks a file download for HealthDownActivity, passing the target path and file name to
 * FileDownloadCallback. Progress drives the activity's progress bar. Reaching 100 hands the
 * finishing work to HealthDownFinishRunnable on the UI thread. A failure swaps the bar back for
 * the action view and removes the file.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.view.View;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.net.callback.FileDownloadCallback;
import com.meltarix.fivefamily.util.AppUtils;

import java.io.File;

import okhttp3.Call;

class HealthDownCallback extends FileDownloadCallback {
    final HealthDownActivity activity;

    HealthDownCallback(HealthDownActivity activity, String path, String fileName) {
        super(path, fileName);
        this.activity = activity;
    }

    @Override
    public void onResponse(File response, int id) {

    }

    @Override
    public void onProgress(float progress, long total, int id) {
        // The cast truncates, so 0.995 gives 99. Only a progress of exactly 1.0 reaches 100 and
        // triggers the finish step.
        int value = (int) (progress * 100);
        activity.progressBar.setProgress(value);
        if (value == 100) {
            activity.runOnUiThread(new HealthDownFinishRunnable(this));
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.progressBar.setVisibility(View.GONE);
        activity.actionView.setVisibility(View.VISIBLE);
        // A download cut off midway leaves no part file that the screen would take as downloaded.
        activity.pdfFile.delete();
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }
}
