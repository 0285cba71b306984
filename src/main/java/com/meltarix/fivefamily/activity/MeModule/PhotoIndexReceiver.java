/*
 * Receives a broadcast that names a photo by its group index and its position within that group,
 * and asks MyPhotoActivity to delete that photo.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收者
class PhotoIndexReceiver extends BroadcastReceiver {
    final MyPhotoActivity activity;

    PhotoIndexReceiver(MyPhotoActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If either extra is missing from the intent, it reads as 0.
        int indexInGroup = intent.getIntExtra("index", 0);//广播传递来的group组index
        int indexInAlone = intent.getIntExtra("position", 0);//广播传递来的alone组index
        activity.deletePhoto(indexInGroup, indexInAlone);//删除照片
    }
}
