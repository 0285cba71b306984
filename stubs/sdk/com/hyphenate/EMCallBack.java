// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate;

/** Result of an IM call: login, logout, sending a message. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
