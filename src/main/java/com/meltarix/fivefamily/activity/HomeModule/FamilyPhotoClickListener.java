/*
 * Opens the family photo screen from the family tab's header. It also hides the new-photo badge
 * straight away on the tap, without waiting for the photo screen to report anything.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.FamilyPhotoActivity;

class FamilyPhotoClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  FamilyPhotoClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), FamilyPhotoActivity.class);
    fragment.startActivity(intent);
    fragment.newPhotoIcon.setVisibility(View.GONE);
  }
}
