// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the logged-in account. SERVER stands for the chat server: it keeps
 * every account's conversations in this process, so a message reaches its recipient's conversation
 * whoever is logged in, and the listeners hear of it when the recipient is the logged-in account.
 */
public class EMChatManager {
    /** account -> (peer account or group id -> conversation) */
    private static final Map<String, Map<String, EMConversation>> SERVER = new HashMap<String, Map<String, EMConversation>>();
    /** Every message sent through here (CMD ones aside), oldest first, whatever is later deleted on a client. */
    private static final List<EMMessage> SENT = new CopyOnWriteArrayList<EMMessage>();

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<EMConversationListener>();

    EMChatManager() {
    }

    private static Map<String, EMConversation> conversationsOf(String account) {
        synchronized (SERVER) {
            Map<String, EMConversation> conversations = SERVER.get(account);
            if (conversations == null) {
                conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                SERVER.put(account, conversations);
            }
            return conversations;
        }
    }

    private static EMConversation conversation(String account, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = conversationsOf(account);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    private static String me() {
        return EMClient.getInstance().currentUser;
    }

    /**
     * Stores the message in its sender's conversation and a RECEIVE copy in each recipient's: the
     * peer for a single chat; for a group, the accounts that hold the group's conversation and the
     * account logged in here (no member lists are kept). CMD messages are only handed to the listeners.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        if (from == null) {
            message.status = EMMessage.Status.FAIL;
            if (message.callback != null) message.callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        String me = me();
        boolean mine = from.equals(me);
        if (!cmd) {
            conversation(from, message.getTo(), type, true).append(message);
            SENT.add(message);
        }
        message.status = EMMessage.Status.SUCCESS;

        Set<String> recipients = new LinkedHashSet<String>();
        if (group) {
            synchronized (SERVER) {
                for (Map.Entry<String, Map<String, EMConversation>> entry : SERVER.entrySet()) {
                    if (entry.getKey() != null && entry.getValue().containsKey(message.getTo())) recipients.add(entry.getKey());
                }
            }
            if (me != null) recipients.add(me);
            recipients.remove(from);
        } else {
            recipients.add(message.getTo());
        }
        for (String account : recipients) {
            EMMessage copy = message.receivedCopy();
            if (!cmd) conversation(account, group ? message.getTo() : from, type, true).append(copy);
            if (me != null && me.equals(account)) {
                mine = true;
                for (EMMessageListener listener : messageListeners) {
                    if (cmd) listener.onCmdMessageReceived(Collections.singletonList(copy));
                    else listener.onMessageReceived(Collections.singletonList(copy));
                }
            }
        }
        if (mine && !cmd) notifyConversationListeners();
        // The callback runs before sendMessage returns, whereas the real SDK sends in the
        // background and calls back later.
        if (message.callback != null) message.callback.onSuccess();
    }

    /** Stands for the chat server's message history (no such server here): every message sent, oldest first. */
    public static List<EMMessage> sentMessages() {
        return Collections.unmodifiableList(SENT);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(me(), id, type, createIfNotExists);
    }

    /** The logged-in account's conversations by peer account or group id (a live, synchronized map). */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(me());
    }

    public void loadAllConversations() {
        // the conversations are kept in memory, so there is nothing to load
    }

    /** In memory the messages go with the conversation, whatever deleteMessages says. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        boolean removed = conversationsOf(me()).remove(id) != null;
        if (removed) notifyConversationListeners();
        return removed;
    }

    public EMMessage getMessage(String msgId) {
        Map<String, EMConversation> conversations = conversationsOf(me());
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.find(msgId);
                if (message != null) return message;
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        Map<String, EMConversation> conversations = conversationsOf(me());
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (!conversationListeners.contains(listener)) conversationListeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    private void notifyConversationListeners() {
        for (EMConversationListener listener : conversationListeners) listener.onCoversationUpdate();
    }
}
