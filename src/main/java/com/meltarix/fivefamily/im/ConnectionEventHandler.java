/*
 * Passes chat-connection drops to HuanxinManager: a removed account and a login from another
 * device each open MainActivity with a flag, and any other disconnect code, like a reconnect, is
 * ignored.
 */
package com.meltarix.fivefamily.im;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

class ConnectionEventHandler implements EMConnectionListener {
    final HuanxinManager owner;

    ConnectionEventHandler(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
    }

    @Override
    public void onDisconnected(int error) {
        if (error == EMError.USER_REMOVED) {
            owner.onAccountRemoved();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            owner.onConflict();
        }
    }

    @Override
    public void onConnected() {

    }
}
