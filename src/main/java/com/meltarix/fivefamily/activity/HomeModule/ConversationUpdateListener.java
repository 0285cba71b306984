/*
 * Relays chat-library conversation updates to the message fragment, which collapses them into a
 * single pending list reload on its handler.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import com.hyphenate.EMConversationListener;

class ConversationUpdateListener implements EMConversationListener {
  final MessageFragment fragment;

  ConversationUpdateListener(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCoversationUpdate() {
    fragment.refreshConversations();
  }
}
