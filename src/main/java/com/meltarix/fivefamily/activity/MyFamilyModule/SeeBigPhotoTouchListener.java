/*
 * Passes touches on a view in SeeBigPhotoActivity to the activity's gesture detector. An event is
 * consumed only when the detector reports it handled it.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.view.MotionEvent;
import android.view.View;

class SeeBigPhotoTouchListener implements View.OnTouchListener {
    final SeeBigPhotoActivity activity;

    SeeBigPhotoTouchListener(SeeBigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
