/*
 * Handles a tap on a friend in the forward list. It finishes the chat screen held in
 * ChatActivity.instance, opens a new ChatActivity for the chosen friend with the id of the message
 * to forward, then closes the picker.
 */
package com.meltarix.fivefamily.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;

import java.util.List;

class ForwardItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardMessageActivity activity;
    /**
     * The same list the adapter shows, so the tapped position indexes the friend on screen.
     */
    final List<Friend> friends;

    ForwardItemClickListener(ForwardMessageActivity forwardMessageActivity, List<Friend> friends) {
        this.activity = forwardMessageActivity;
        this.friends = friends;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Friend friend = friends.get(position);
        if(friend!=null){
            ChatActivity.instance.finish();
        }
        // The target chat is keyed by the friend's chat account as userId, and the picker's
        // forwardMsgId goes with it.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId",friend.getChat_account());
        intent.putExtra("forward_msg_id", activity.forwardMsgId);
        activity.startActivity(intent);
        AppUtils.finishActivity(activity);
    }
}
