/*
 * Opens a detail screen for a tapped group member, choosing it by whether the member is a stored
 * friend and whether it is the logged-in user.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.greendao.Friend;

class GroupMemberClickListener implements AdapterView.OnItemClickListener {
    final GroupNumberActivity activity;GroupMemberClickListener(GroupNumberActivity activity){this.activity = activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as an index into activity.groupUsers.
        String chatAccount = activity.groupUsers.get(position).chatAccount;
        Friend friend = DaoManager.getInstance().findFriendByChatAccount(chatAccount);
        if(friend==null){
            // A member with no local friend record is compared with the stored login user id: the
            // user's own entry opens the self detail screen, anyone else opens the single chat
            // detail screen keyed by chat account.
            String loginId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
            if(loginId.equals(activity.groupUsers.get(position).userId)){
                Intent intent =new Intent(activity, UserDatilesActivity.class);
                activity.startActivity(intent);
            }else {
                Intent intent = new Intent(activity, SingleChatDetailActivity.class);
                intent.putExtra("chat", activity.groupUsers.get(position).chatAccount);
                activity.startActivity(intent);
            }
        }else{
            Intent intent = new Intent(activity,FriendsDetailsActivity.class);
            // The friend is looked up again by the same chat account and passed as a Serializable
            // under the key bundle.
            Friend friendBean = DaoManager.getInstance().findFriendByChatAccount(activity.groupUsers.get(position).chatAccount);
            Bundle bundle=new Bundle();
            bundle.putSerializable("bundle", friendBean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
