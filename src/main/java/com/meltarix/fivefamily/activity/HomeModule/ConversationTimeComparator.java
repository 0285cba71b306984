/*
 * Orders pairs of (last-message time, conversation) newest first for the message fragment's
 * conversation list.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.util.Pair;

import com.hyphenate.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {
  final MessageFragment fragment;

  ConversationTimeComparator(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int compare(Object left, Object right) {
    return compareConversations((Pair) left, (Pair) right);
  }

  public int compareConversations(Pair<Long, EMConversation> conversationPair1, Pair<Long, EMConversation> conversationPair2) {
    // Equal timestamps return 0, so Collections.sort keeps equal-time conversations in their
    // existing relative order. Otherwise the larger time sorts earlier: times 500 and 900 give 1,
    // which places 900 first.
    if (conversationPair1.first == conversationPair2.first
        || (conversationPair1.first != null && conversationPair1.first.equals(conversationPair2.first))) {
      return 0;
    } else if (conversationPair2.first > conversationPair1.first) {
      return 1;
    } else {
      return -1;
    }
  }
}
