/*
 * Reloads MyGroupActivity's group list on every broadcast it receives. The intent is not
 * inspected, so the filter it is registered with alone decides when it fires.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyGroupReceiver extends BroadcastReceiver {
    final MyGroupActivity activity;

    MyGroupReceiver(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshGroups();
    }
}
