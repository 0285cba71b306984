// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate;

/** Error codes passed to EMCallBack.onError and EMConnectionListener.onDisconnected. */
public class EMError {
    /**
     * Only four codes are defined here; the real EMError defines many more.
     */
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
