/*
 * Lets the back key page backward in PrivacyActivity's WebView history. It returns true only after
 * a goBack, so when no history is left the press falls through to the activity's default back
 * handling.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.view.KeyEvent;
import android.view.View;

class PrivacyBackKeyListener implements View.OnKeyListener {
	final PrivacyActivity activity;

	PrivacyBackKeyListener(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键时的操作
			if (activity.privacyWebView.canGoBack()) {
				// 返回前一页面
				activity.privacyWebView.goBack();
				return true;// 已处理
			}
		}
		return false;
	}
}
