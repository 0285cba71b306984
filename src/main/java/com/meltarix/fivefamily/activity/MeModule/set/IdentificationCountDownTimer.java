/*
 * Runs the resend countdown on IdentificationActivity's restartButton. Each tick disables and
 * selects the button and shows the remaining whole seconds, with login-colored text on gray.
 * onFinish restores the button text, makes it clickable again, and sets white text on the login
 * color. The duration and tick interval come from the constructor, and start() has to be called.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.meltarix.fivefamily.R;

class IdentificationCountDownTimer extends CountDownTimer {
	final IdentificationActivity activity;

	IdentificationCountDownTimer(IdentificationActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.restartButton.setClickable(false);
		activity.restartButton.setSelected(true);
		// Integer division, so 3,999 ms remaining displays 3.
		activity.restartButton.setText(millisUntilFinished / 1000 + "秒");
		activity.restartButton.setTextColor(ContextCompat.getColor(activity, R.color.login));
		activity.restartButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
	}

	@Override
	public void onFinish() {
		activity.restartButton.setText("获取验证码");
		activity.restartButton.setClickable(true);
		activity.restartButton.setSelected(false);
		activity.restartButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
		activity.restartButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.login));
	}
}
