// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate;

/** Connection state of the IM client: onConnected after login, onDisconnected with an EMError code. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
