// In-memory stand-in for the Easemob IM SDK (the chat server is not available here).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client of this process. Login accepts any non-empty account and password; callbacks and
 * listeners run at once, on the calling thread.
 */
public class EMClient {
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    /** The account logged in in this process, null when logged out. */
    String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) instance = new EMClient();
        return instance;
    }

    /**
     * The options are ignored here, unlike the real SDK, which takes the app key and other
     * settings from them.
     */
    public void init(Context context, EMOptions options) {
        PathUtil.getInstance().initDirs(context.getApplicationContext());
    }

    public void setDebugMode(boolean debugMode) {
        // no log output to switch here
    }

    public void login(String account, String password, EMCallBack callback) {
        if (account == null || account.length() == 0 || password == null || password.length() == 0) {
            callback.onError(EMError.USER_AUTHENTICATION_FAILED, "account or password is empty");
            return;
        }
        currentUser = account;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
    }

    /**
     * unbindToken is ignored here; the real SDK uses it to unbind the device's push token on
     * logout.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Stands for the chat server ending this client's session (no such server here): tells the
     * connection listeners, with an EMError code such as USER_REMOVED or USER_LOGIN_ANOTHER_DEVICE.
     */
    public void reportDisconnected(int error) {
        for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(error);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
