/*
 * Drives the resend countdown on ChangePhoneActivity's codeButton. Each tick makes the button
 * unclickable and selected and shows the whole seconds left, with login-colored text on gray. When
 * the timer finishes, the text, click state and colors go back to white on login. The caller sets
 * the total time and the tick interval, and must call start().
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.meltarix.fivefamily.R;

class ChangePhoneCountDownTimer extends CountDownTimer {
	final ChangePhoneActivity activity;

	ChangePhoneCountDownTimer(ChangePhoneActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		//倒计时期间按钮不可点击并显示剩余秒数
		activity.codeButton.setClickable(false);
		activity.codeButton.setSelected(true);
		// Integer division drops the fraction, so 59,800 ms left shows 59.
		activity.codeButton.setText(millisUntilFinished / 1000 + "秒");
		activity.codeButton.setTextColor(ContextCompat.getColor(activity, R.color.login));
		activity.codeButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
	}

	@Override
	public void onFinish() {
		//倒计时结束后按钮恢复可点击
		activity.codeButton.setText("获取验证码");
		activity.codeButton.setClickable(true);
		activity.codeButton.setSelected(false);
		activity.codeButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
		activity.codeButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.login));
	}
}
