/*
 * Opens the details screen for the tapped friend, passing the Friend object as a serializable
 * extra under the key "bundle".
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.greendao.Friend;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
  final FamilyFragment fragment;

  FriendItemClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Skip the header and footer rows
    if (position == 0 || position == fragment.friends.size() + 1) {
      return;
    }
    // Stored on the fragment as the current selection before the details screen starts.
    fragment.selectedFriend = fragment.friends.get(position - 1);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putSerializable("bundle", fragment.selectedFriend);
    intent.putExtras(bundle);
    intent.setClass(fragment.getActivity(), FriendsDetailsActivity.class);
    fragment.startActivity(intent);

  }
}
