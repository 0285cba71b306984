/*
 * Opens the new-family screen from the family tab's header. It also hides the friend-request
 * notice shown by FamilyRequestReceiver and, when a host action listener is set, calls its
 * onFamilyCreated.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyActivity;

class NewFamilyClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  NewFamilyClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), NewFamilyActivity.class);
    fragment.startActivity(intent);
    fragment.noticeText.setVisibility(View.GONE);
    if (fragment.actionListener != null) {
      fragment.actionListener.onFamilyCreated();

    }
  }
}
