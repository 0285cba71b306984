/*
 * Shows a hosted article in a WebView with JavaScript and overview-mode loading turned on, plus a
 * back image that closes the screen. The back key walks the WebView history through
 * PrivacyBackKeyListener. That listener reads the package-private privacyWebView field, so the
 * field is assigned before the listener is installed.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImage;
	WebView privacyWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		backImage = (ImageView)findViewById(R.id.privacy_image_back);
		backImage.setOnClickListener(this);
		//加载h5页面
		privacyWebView = (WebView)findViewById(R.id.privacy);
		// The settings below are applied after loadUrl has been called on the view.
		privacyWebView.loadUrl("http://h5.app.example/mall/introduction.html?articleid=41");
		WebSettings webSettings = privacyWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// Installed on the WebView itself, so it only gets key events while the WebView has focus.
		privacyWebView.setOnKeyListener(new PrivacyBackKeyListener(PrivacyActivity.this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_privacy;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.privacy_image_back:
				// The back image finishes the activity through AppUtils.
				AppUtils.finishActivity(PrivacyActivity.this);
				break;
		}
	}
	@Override
	  protected void onResume() {
	      super.onResume();
	      // The label must match the one given to onPageEnd in onPause.
	      MobclickAgent.onPageStart("SplashScreen"); // 统计页面
	      MobclickAgent.onResume(this); // 统计时长
	  }
	  @Override
	  protected void onPause() {
	      super.onPause();
	      MobclickAgent.onPageEnd("SplashScreen");
	      MobclickAgent.onPause(this);
	  }
}
