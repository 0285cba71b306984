// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Messages that reach the account logged in in this process. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
