/*
 * A deferred call that loads the photo page at the position captured when the runnable was built.
 */
package com.meltarix.fivefamily.activity.MeModule;

class PhotoPositionRunnable implements Runnable {
    final int position;
    final MyPhotoActivity activity;

    PhotoPositionRunnable(MyPhotoActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.loadPhotosFromPage(position);
    }
}
