/*
 * Runs on the UI thread once the IM logout succeeds and calls SetActivity.logout.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

class LogoutSuccessTask implements Runnable {
    final ImLogoutCallback callback;

    LogoutSuccessTask(ImLogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.logout();
    }
}
