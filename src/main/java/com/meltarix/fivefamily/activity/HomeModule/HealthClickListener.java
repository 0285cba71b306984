/*
 * Opens the health screen from the health entry in the family tab's header. The intent has no
 * extras, and the fragment's state is left unchanged.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.HealthActivity;

class HealthClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  HealthClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), HealthActivity.class);
    fragment.startActivity(intent);
  }
}
