/*
 * Confirm button handler for ImageSelectorActivity that returns the chosen paths to the caller.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImageSelectorConfirmListener implements View.OnClickListener {
    final ImageSelectorActivity activity;

    ImageSelectorConfirmListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no selection the click does nothing and the activity stays open.
        if (activity.selectedPaths != null && activity.selectedPaths.size() > 0) {
            Intent data = new Intent();
            // The caller reads the paths back under the select_result key.
            data.putStringArrayListExtra("select_result", activity.selectedPaths);
            activity.setResult(Activity.RESULT_OK, data);
            activity.closeActivity();
        }
    }
}
