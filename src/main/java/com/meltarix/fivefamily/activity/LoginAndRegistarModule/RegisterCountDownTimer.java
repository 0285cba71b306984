/*
 * Countdown for RegisterActivity's getCodeButton, started by RegisterSmsCallback once the SMS
 * request succeeds. Each tick locks the button, shows the whole seconds left and swaps to grey.
 * onFinish puts back the original label, clickability and login colours. Every tick reapplies the
 * same state, so the button stays locked even if something else re-enables it mid-countdown.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.meltarix.fivefamily.R;

/**
 * 处理定时器
 */
class RegisterCountDownTimer extends CountDownTimer {
    /**
     * Provides both the button to update and the context for resolving colours.
     */
    final RegisterActivity registerActivity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerActivity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is what blocks repeated SMS requests during the countdown; RegisterActivity never
        // locks the button itself.
        registerActivity.getCodeButton.setClickable(false);
        registerActivity.getCodeButton.setSelected(true);
        // For example, 45,700 ms left truncates to "45秒".
        registerActivity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
        registerActivity.getCodeButton.setTextColor(ContextCompat.getColor(registerActivity, R.color.login));
        registerActivity.getCodeButton.setBackgroundColor(ContextCompat.getColor(registerActivity, R.color.gray));
    }

    @Override
    public void onFinish() {
        registerActivity.getCodeButton.setText("获取验证码");
        // Requesting a new code becomes possible again only after the full 60 seconds.
        registerActivity.getCodeButton.setClickable(true);
        registerActivity.getCodeButton.setSelected(false);
        registerActivity.getCodeButton.setTextColor(ContextCompat.getColor(registerActivity, R.color.white));
        registerActivity.getCodeButton.setBackgroundColor(ContextCompat.getColor(registerActivity, R.color.login));

    }
}
