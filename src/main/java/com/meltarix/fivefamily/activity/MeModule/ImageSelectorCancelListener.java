/*
 * Cancel button handler for ImageSelectorActivity. It sets RESULT_CANCELED with no data and closes
 * the activity, so the caller receives no selection.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.Activity;
import android.view.View;

class ImageSelectorCancelListener implements View.OnClickListener {
    final ImageSelectorActivity activity;

    ImageSelectorCancelListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.closeActivity();
    }
}
