/*
 * Replaces the activity's grouped photo list with resultGroup, clearing it first so the new groups
 * are not appended to the old ones, then tells the adapter to redraw.
 */
package com.meltarix.fivefamily.activity.MeModule;

import java.util.List;

class PhotoListUpdateRunnable implements Runnable {

    final MyPhotoActivity activity;
    final List resultGroup;

    PhotoListUpdateRunnable(MyPhotoActivity activity, List resultGroup){
        this.activity = activity;
        this.resultGroup = resultGroup;
    }

    public void run(){
        activity.groupedPhotos.clear();
        activity.groupedPhotos.addAll(resultGroup);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
