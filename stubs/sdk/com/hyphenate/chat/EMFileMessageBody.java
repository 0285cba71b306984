// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

/** A body carrying a file. Nothing is uploaded: sender and receiver share the local path. */
public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
