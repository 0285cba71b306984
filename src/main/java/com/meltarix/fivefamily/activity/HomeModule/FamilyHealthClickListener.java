/*
 * Opens the family health screen when its header entry in the family tab is tapped. The intent
 * carries no extras, and the fragment's state is left unchanged.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.FamilyHealthActivity;

class FamilyHealthClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  FamilyHealthClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), FamilyHealthActivity.class);
    fragment.startActivity(intent);
  }
}
