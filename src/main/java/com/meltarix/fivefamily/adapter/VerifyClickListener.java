/*
 * Starts VerifyActivity for one friend when the accept text in a FriendAdapter row is tapped. It
 * sends the friend's user id as friendId and a fixed source value of 11, starting the activity
 * from the owning adapter's context.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.VerifyActivity;
import com.meltarix.greendao.Friend;

class VerifyClickListener implements View.OnClickListener {
    final FriendAdapter adapter;
    final Friend friend;

    VerifyClickListener(FriendAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        Log.d("TAG", "wo dian le =");
        Intent intent = new Intent(adapter.context, VerifyActivity.class);
        intent.putExtra("friendId", friend.getUserId());
        intent.putExtra("source", 11);
        adapter.context.startActivity(intent);
    }
}
