/*
 * Receives the IM logout result and moves both outcomes onto the UI thread: success calls
 * SetActivity.logout through LogoutSuccessTask, failure shows a toast through LogoutFailTask.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import com.hyphenate.EMCallBack;

/**
 * EMCallBack that finishes the logout on success and reports a failure otherwise.
 */
class ImLogoutCallback implements EMCallBack {
    final SetActivity activity;

    ImLogoutCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LogoutSuccessTask(this));
    }

    @Override
    public void onError(int code, String msg) {
        activity.runOnUiThread(new LogoutFailTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
