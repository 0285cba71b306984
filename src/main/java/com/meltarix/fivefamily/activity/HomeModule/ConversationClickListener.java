/*
 * Opens the chat screen when a conversation row is tapped. It passes the conversation's user name
 * as userId and, for group or chat-room conversations, a chatType extra.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMConversation;
import com.meltarix.fivefamily.huanxin.ui.BaseChatFragment;
import com.meltarix.fivefamily.im.ChatActivity;

class ConversationClickListener implements AdapterView.OnItemClickListener {
  final MessageFragment fragment;

  ConversationClickListener(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The tapped position indexes the fragment's shared conversation list directly, so that list
    // and the adapter's rows must stay in the same order.
    EMConversation conversation = fragment.conversations.get(position);
    String conversionId = conversation.getUserName();

    Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
    // One-to-one chats send no chatType extra at all, only the userId.
    if (conversation.isGroup()) {
      if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
        // chat room
        intent.putExtra("chatType", BaseChatFragment.CHATTYPE_CHATROOM);
      } else {
        intent.putExtra("chatType", BaseChatFragment.CHATTYPE_GROUP);
      }

    }
    intent.putExtra("userId", conversionId);
    fragment.startActivity(intent);
  }
}
