// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Group events. The groups themselves are kept by the app's own server and tables. */
public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    public void loadAllGroups() {
        // no group list is kept in memory here, so there is nothing to load
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Stands for the chat server telling this client that a group was dissolved (no such server here). */
    public void reportGroupDestroyed(String groupId, String groupName) {
        for (EMGroupChangeListener listener : listeners) listener.onGroupDestroyed(groupId, groupName);
    }

    /** Stands for the chat server telling this client that it was added to a group (no such server here). */
    public void reportAutoAcceptInvitation(String groupId, String inviter, String inviteMessage) {
        for (EMGroupChangeListener listener : listeners) listener.onAutoAcceptInvitationFromGroup(groupId, inviter, inviteMessage);
    }
}
