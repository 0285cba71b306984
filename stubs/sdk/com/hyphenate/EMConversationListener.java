// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate;

/** Told when the logged-in account's conversations change (a message stored, a conversation deleted). */
public interface EMConversationListener {
    void onCoversationUpdate();
}
