/*
 * Marks unread notices on the messages tab from local notification broadcasts. A Ttype extra of
 * "1" shows the notification dot, "2" shows the activity dot, and any other value changes nothing.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NewMessageReceiver extends BroadcastReceiver {
  final MessageFragment fragment;

  NewMessageReceiver(MessageFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

      String type = intent.getStringExtra("Ttype");
      if (type.equals("1")) {

          fragment.notificationDot.setVisibility(View.VISIBLE);

      } else if (type.equals("2")) {

          fragment.activityDot.setVisibility(View.VISIBLE);
      }
  }
}
