// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One account's messages with one peer or group, oldest first. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The peer's account or the group id. */
    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /**
     * Returns a copy of every message, whereas the real SDK gives only the messages loaded into
     * memory.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) if (message.unread) count++;
        return count;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.unread = false;
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) message.unread = false;
    }

    public synchronized void removeMessage(String msgId) {
        messages.remove(find(msgId));
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage message : messages) if (message.getMsgId().equals(msgId)) return message;
        return null;
    }
}
