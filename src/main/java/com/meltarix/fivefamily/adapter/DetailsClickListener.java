/*
 * Opens SearchFriendDetailsActivity for one friend when the details area of that friend's row is
 * tapped. It passes the friend's user id under the key friendId and starts the activity from the
 * owning FriendAdapter's context.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.MyFamilyModule.SearchFriendDetailsActivity;
import com.meltarix.greendao.Friend;

class DetailsClickListener implements View.OnClickListener {
    final FriendAdapter adapter;
    final Friend friend;

    DetailsClickListener(FriendAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SearchFriendDetailsActivity.class);
        intent.putExtra("friendId", friend.getUserId());
        adapter.context.startActivity(intent);
    }
}
