/*
 * Defers a call to the activity's requestOldPhotos with the position captured at construction, so
 * the request can be posted and run later.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class FamilyPhotoUpdateRunnable implements Runnable {
    final FamilyPhotoActivity activity;
    final int position;

    FamilyPhotoUpdateRunnable(FamilyPhotoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.requestOldPhotos(position);
    }
}
