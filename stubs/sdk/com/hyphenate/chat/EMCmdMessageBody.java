// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

/** A command ("apply", "agree", "delete"...): reaches onCmdMessageReceived and is kept in no conversation. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
