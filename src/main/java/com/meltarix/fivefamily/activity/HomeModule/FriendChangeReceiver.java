/*
 * Local broadcast receiver for the friend-change action registered in MainActivity.initData; it
 * only calls refreshFriendsOnUiThread, so the reload itself runs on the UI thread.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    FriendChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFriendsOnUiThread();
    }
}
