/*
 * Handles local friend-request broadcasts for the family tab. It shows the notice text in the list
 * header and, when a host listener is set, calls its onFriendRequest.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FamilyRequestReceiver extends BroadcastReceiver {
  final FamilyFragment fragment;

  FamilyRequestReceiver(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.noticeText.setVisibility(View.VISIBLE);
    if (fragment.actionListener != null) {
      fragment.actionListener.onFriendRequest();
    }
  }
}
