/*
 * Handles incoming chat messages for HuanxinManager. An ordinary message triggers a notification
 * only when the manager's activity stack is empty, and always an unread-count broadcast. A command
 * message carries an action. apply signals a new friend request. agree stores the sender as a
 * friend, built from the JSON in the data attribute, unless that friend is already stored. delete
 * removes the friend and the conversation. The last two also broadcast unread-count and
 * friend-list changes.
 */
package com.meltarix.fivefamily.im;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.Friend;

import java.util.List;

class MessageEventHandler implements EMMessageListener {
    final HuanxinManager owner;

    private BroadcastReceiver receiver;

    MessageEventHandler(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
        receiver = null;
    }
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {

            // The notification is posted only when no activity is on the manager's stack; the
            // broadcast below is sent in every case.
            if (!owner.hasActivities()) {
                owner.getDataModel().notifyNewMessage(message);
            }
            // One broadcast is sent per message, so a batch of 3 messages sends 3.
            Intent intent = new Intent("com.meltarix.fivefamily.refreshUnReadMsgCount");
            owner.broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            Log.d("TAG", "收到透传消息");
            // Actions are matched exactly; any other action is ignored.
            String name = ((EMCmdMessageBody) message.getBody()).action();
            if (name.equals("apply")) {
                Log.d("TAG", "收到申请消息");
    //提示服务器有好友申请
                Intent intent = new Intent("com.meltarix.fivefamily.friendrequest");
                owner.broadcastManager.sendBroadcast(intent);
            } else if(name.equals("agree")){
                // For agree, the sender's id becomes the new friend's chat account.
                String mobile = message.getFrom();
                String userId = message.getTo();
                // The friend record arrives as JSON in the data attribute.
                String json = message.getStringAttribute("data", null);
                Gson gson = new Gson();
                Friend friend = gson.fromJson(json, Friend.class);

                //先判断数据库中是不是有这个人了

                if(DaoManager.getInstance().findFriendByFriendId(friend.getFriendId()) ==null) {


                    // Reached only when no stored friend has this friendId, so a repeated agree
                    // inserts nothing and sends no broadcasts. The new row belongs to the USER_ID
                    // held in preferences.
                    friend.setUserId(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
                    friend.setChat_account(mobile);
                    DaoManager.getInstance().insertFriend(friend);
                    //没有找到
                    Intent intent = new Intent("com.meltarix.fivefamily.refreshUnReadMsgCount");
                    owner.broadcastManager.sendBroadcast(intent);
                    Intent friendChangeIntent = new Intent("com.meltarix.fivefamily.friendchang");
                    owner.broadcastManager.sendBroadcast(friendChangeIntent);
                }

            } else if (name.equals("delete")){
                // For delete, the sender is the friend being removed; both the SDK conversation
                // with its messages and the local friend row are dropped.
                String mobile = message.getFrom();
                //删除聊天记录
                EMClient.getInstance().chatManager().deleteConversation(mobile,true);
                //删除好友
                DaoManager.getInstance().deleteFriendByChatAccount(mobile);
                Intent intent = new Intent("com.meltarix.fivefamily.refreshUnReadMsgCount");
                owner.broadcastManager.sendBroadcast(intent);
                Intent friendChangeIntent = new Intent("com.meltarix.fivefamily.friendchang");
                owner.broadcastManager.sendBroadcast(friendChangeIntent);
            }
        }

    }

    @Override

    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override

    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }
    @Override

    public void onMessageChanged(EMMessage emMessage, Object change) {

    }
}
