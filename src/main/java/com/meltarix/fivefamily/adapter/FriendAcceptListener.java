/*
 * On click asks the hosting activity to accept this row's friend, passing the friend's user id and
 * the row position.
 */
package com.meltarix.fivefamily.adapter;

import android.view.View;

import com.meltarix.greendao.Friend;

class FriendAcceptListener implements View.OnClickListener{
    final NewFamilyAdapter adapter;
    final Friend friend;
    final int position;
    FriendAcceptListener(NewFamilyAdapter adapter,Friend friend,int position){
        this.adapter = adapter;
        this.friend = friend;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.activity.agreeFriend(friend.getUserId(), position);
    }

}
