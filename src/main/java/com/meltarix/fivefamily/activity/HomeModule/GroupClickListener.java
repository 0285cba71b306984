/*
 * Opens the group list screen when the groups entry in the family tab's header is tapped. The
 * intent has no extras, and the fragment's state is not changed.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.MyGroupActivity;

class GroupClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  GroupClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), MyGroupActivity.class);
    fragment.startActivity(intent);
  }
}
