/*
 * Receives the Hyphenate IM login result for LoginActivity. On success it loads groups and
 * conversations into the client, records the logged-in flag in ImPreferences and continues the
 * login flow with queryGroupList. On failure the message is wrapped in a LoginErrorRunnable and
 * posted to the UI thread.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;

/**
 * 登录环信的回调函数
 */
class LoginCallback implements EMCallBack {
    final LoginActivity loginActivity;

    LoginCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onSuccess() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();

        // The flag is set before queryGroupList, so it is already true while the group query runs.
        ImPreferences.getInstance().putBoolean(PrefKeys.IM_LOGGED_IN, true);
        loginActivity.queryGroupList();
    }

    @Override
    public void onProgress(int code, String error) {

    }

    @Override
    public void onError(int code, final String message) {
        // 在主线程执行
        loginActivity.runOnUiThread(new LoginErrorRunnable(this, message));
    }
}
