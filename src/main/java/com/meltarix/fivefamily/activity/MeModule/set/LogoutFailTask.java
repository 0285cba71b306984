/*
 * Runs on the UI thread after a failed IM logout and shows a failure toast on the callback's
 * activity.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import com.meltarix.fivefamily.util.AppUtils;

class LogoutFailTask implements Runnable {
    final ImLogoutCallback callback;

    LogoutFailTask(ImLogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils.showToast(callback.activity, "退出失败");
    }
}
