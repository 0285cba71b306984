/*
 * Account settings menu with three rows: back finishes the screen through AppUtils, the phone row
 * opens ModifyPhoneActivity and the password row opens IdentificationActivity. MobclickAgent page
 * tracking brackets each resume and pause.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号与安全：绑定的手机号（更换手机号）和修改密码（短信验证后设置新密码）
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private RelativeLayout phoneLayout;
	private RelativeLayout passwordLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account;
	}

	@Override
	protected void initData() {
		// Bound in initData, the last hook BaseActivity runs after setContentView; all three views
		// share this activity as their click listener, and onClick tells them apart by id.
		backImage = (ImageView) findViewById(R.id.account_image_back);
		backImage.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.account_phone);
		phoneLayout.setOnClickListener(this);
		passwordLayout = (RelativeLayout) findViewById(R.id.account_password);
		passwordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_image_back:
				AppUtils.finishActivity(AccountActivity.this);
				break;
			case R.id.account_phone:
				// Started without finishing this screen, so backing out of either one returns
				// here.
				startActivity(new Intent(AccountActivity.this, ModifyPhoneActivity.class));
				break;
			case R.id.account_password:
				startActivity(new Intent(AccountActivity.this, IdentificationActivity.class));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name matches the one in onPause, so the start and end reports pair up.
		MobclickAgent.onPageStart("AccountActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountActivity");
		MobclickAgent.onPause(this);
	}
}
