/*
 * Runs queued work for the message fragment on its looper. Message 2 rebuilds the shared
 * conversation list in place and tells the adapter to redraw; any other message code does nothing
 * here.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class MessageHandler extends Handler {
  final MessageFragment fragment;

  MessageHandler(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 2:
        fragment.conversations.clear();
        List conversations = fragment.loadConversations();
        fragment.conversations.addAll(conversations);
        fragment.adapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }
}
