/*
 * Shows the user's bound phone number in masked form and leads to ChangePhoneActivity. The number
 * comes from the local user record found by the stored USER_ID. It is masked for display and
 * passed on unmasked as the "mobile1" extra.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener{
	private Button changePhoneButton;
	  private TextView boundPhoneText;
	  private ImageView backImage;
	  private String mobile;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initData() {
		bindViews();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_phone;
	}
	public void bindViews(){
		changePhoneButton = (Button)findViewById(R.id.changephone);
		changePhoneButton.setOnClickListener(this);
		boundPhoneText = (TextView)findViewById(R.id.bound_phone);
		// With a null default, a missing USER_ID reaches findUserByUserId as null. The next line
		// assumes a user comes back, so a null result would throw at getMobile.
		String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID,
				null);
		mobile = DaoManager.getInstance().findUserByUserId(userId).getMobile();
		// Keeps the first three characters and everything from index 7 on, replacing indexes 3 to
		// 6. For example, 13812345678 becomes 138* * * *5678. The number needs at least 7
		// characters or substring throws.
		String maskedMobile = mobile.substring(0, 3) + "* * * *"
				+ mobile.substring(7, mobile.length());
		boundPhoneText.setText("已绑定：" + maskedMobile);
		backImage = (ImageView)findViewById(R.id.modify_phone_image_back);
		backImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.changephone:
				Intent intent=new Intent(ModifyPhoneActivity.this,ChangePhoneActivity.class);
				// The key "mobile1" is what the next screen has to read to get the full number.
				intent.putExtra("mobile1", mobile);
				startActivity(intent);
				break;
			case R.id.modify_phone_image_back:
				// The back image finishes the screen.
				AppUtils.finishActivity(ModifyPhoneActivity.this);
				break;
		}
	}
	
	@Override
	  protected void onResume() {
	      super.onResume();
	      // The label given to onPageStart must match the one given to onPageEnd in onPause.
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
