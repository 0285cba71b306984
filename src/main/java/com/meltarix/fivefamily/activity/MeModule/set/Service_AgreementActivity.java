/*
 * Shows a hosted agreement article in a WebView with JavaScript and overview-mode loading turned
 * on, and a back image that finishes the screen. agreementWebView is package-private and is
 * assigned before a BackKeyListener built with this activity is installed on it. Umeng page
 * tracking starts in onResume and ends in onPause.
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

public class Service_AgreementActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImage;
	WebView agreementWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	@Override
	protected void initData() {
		backImage = (ImageView)findViewById(R.id.service_agreement_image_back);
		backImage.setOnClickListener(this);
		//加载h5页面
		agreementWebView = (WebView)findViewById(R.id.service_agreeement);
		// The settings below are applied after loadUrl has already been called.
		agreementWebView.loadUrl("http://h5.app.example/mall/introduction.html?articleid=40");
		WebSettings webSettings = agreementWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// The listener is given this activity and is attached to the WebView, so it gets keys only
		// while the WebView has focus.
		agreementWebView.setOnKeyListener(new BackKeyListener(Service_AgreementActivity.this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_service__agreement;
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.service_agreement_image_back:
			// Finishes the screen through AppUtils.
			AppUtils.finishActivity(Service_AgreementActivity.this);
			break;
		}
	}
	@Override
	  protected void onResume() {
	      super.onResume();
	      // Must be paired with the same label in onPageEnd.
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
