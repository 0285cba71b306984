/*
 * Opens the shared web-view screen on the health-sharing page when the share entry in the family
 * tab's header is tapped. The page address is passed as the "url" extra.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.ShoppingModule.PublicWebViewActivity;

class ShareClickListener implements View.OnClickListener {
  final FamilyFragment fragment;

  ShareClickListener(FamilyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), PublicWebViewActivity.class);
    intent
        .putExtra("url", "http://h5.app.example/mall/share_health.html?cat_id=2");
    fragment.startActivity(intent);
  }
}
