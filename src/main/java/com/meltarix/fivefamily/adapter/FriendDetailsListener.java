/*
 * On click builds an Intent to NewFamilyDetailsActivity that carries this row's Friend under the
 * key "list", and starts it from the adapter's activity.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyDetailsActivity;
import com.meltarix.greendao.Friend;

class FriendDetailsListener implements View.OnClickListener {
    final Friend friend;
    final NewFamilyAdapter adapter;
    FriendDetailsListener(NewFamilyAdapter adapter,Friend friend){
        this.adapter = adapter;
        this.friend = friend;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,NewFamilyDetailsActivity.class);
        intent.putExtra("list", friend);
        adapter.activity.startActivity(intent);
    }
}
