/*
 * Drives the countdown on ForgetPwdActivity's verification-code button. While the timer runs, each
 * tick locks the button and shows the whole seconds left in grey. When it finishes, the button
 * gets its label, clickability and login colours back. The timer only touches the activity's
 * codeButton, so that button must be bound before start() is called.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.meltarix.fivefamily.R;

class ForgetCodeTimer extends CountDownTimer {
    /**
     * Read on every callback to reach codeButton and to resolve colour resources.
     */
    final ForgetPwdActivity forgetActivity;

    ForgetCodeTimer(ForgetPwdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.forgetActivity = activity;
    }

    /**
     * 定时器里定时要执行的方法
     */
    @Override
    public void onTick(long millisUntilFinished) {
        forgetActivity.codeButton.setClickable(false);// 点击获取验证码按钮
        forgetActivity.codeButton.setSelected(true);
        // Integer division truncates, so 59,400 ms left reads "59秒".
        forgetActivity.codeButton.setText(millisUntilFinished / 1000 + "秒");
        forgetActivity.codeButton.setTextColor(ContextCompat.getColor(forgetActivity, R.color.login));
        forgetActivity.codeButton.setBackgroundColor(ContextCompat.getColor(forgetActivity, R.color.gray));
    }

    /**
     * 定时器完成时执行的方法
     */
    @Override
    public void onFinish() {
        // 时长到定时结束，按钮点击事件重新可以执行
        forgetActivity.codeButton.setText("获取验证码");
        // Clickability is restored only here, so a new code request is blocked until the full
        // countdown ends.
        forgetActivity.codeButton.setClickable(true);// 点击获取验证码按钮
        forgetActivity.codeButton.setSelected(false);
        forgetActivity.codeButton.setTextColor(ContextCompat.getColor(forgetActivity, R.color.white));
        forgetActivity.codeButton.setBackgroundColor(ContextCompat.getColor(forgetActivity, R.color.login));

    }
}
