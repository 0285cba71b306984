/*
 * Opens a group chat when a row in MyGroupActivity's list is tapped.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.adapter.GroupAdapter;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.greendao.Group;

class MyGroupItemClickListener implements GroupAdapter.GroupItemClickListener {
    final MyGroupActivity activity;

    MyGroupItemClickListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        Group group = activity.groups.get(position);
        Intent intent = new Intent();
        // The group's chat id is sent under the "userId" key together with chatType 2. The
        // position indexes activity.groups directly, so the adapter must show that list in the
        // same order.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", group.getChat_group_id());
        intent.setClass(activity, ChatActivity.class);
        activity.startActivity(intent);
    }
}
