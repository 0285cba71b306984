/*
 * Screen for setting a new password after verification. It reads mobile and code from the
 * launching intent, checks the two password fields locally, then posts mobile, code and the new
 * password and passes the reply to ModifyPasswordCallback. The progressDialog field is shared with
 * that callback, which dismisses it, so the field must be set before the request goes out. Umeng
 * page tracking starts in onResume and ends in onPause.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener{
	private EditText newPasswordInput;
	private EditText surePasswordInput;
	private Button sureButton;
	private ImageView backImage;
	private String code;
	private String mobile;
	private String surePasswordValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		bindViews();
		//获取当前页面的code的值
		code = getIntent().getStringExtra("code");
		//获取当前页面传递的mobile的值
		mobile = getIntent().getExtras().getString("mobile");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_pass_word;
	} 

	//定义进度消息框
	ProgressDialog progressDialog;
	/**
	 * 初始化控件
	 */
	public void bindViews(){
		// These ids must exist in activity_modify_pass_word, because a missing view would make
		// setOnClickListener throw.
		newPasswordInput = (EditText)findViewById(R.id.new_password);
		surePasswordInput = (EditText)findViewById(R.id.sure_password);
		sureButton = (Button)findViewById(R.id.modify_sure);
		sureButton.setOnClickListener(this);
		
		backImage = (ImageView)findViewById(R.id.modify_pass_word_image_back);
		backImage.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.modify_sure:
				String password = newPasswordInput.getText().toString();
			    surePasswordValue = surePasswordInput.getText()
						.toString();
				// The checks run in order: empty password, the ValidateUtils rule, empty
				// confirmation, then equality. Only the first rule that fails is reported.
				if (AppUtils.isEmpty(password)) {
					Toast.makeText(this, R.string.empty_pwd,
							Toast.LENGTH_SHORT).show();
				} else if(!ValidateUtils.isValidPassword(password)){
					AppUtils.showToast(ModifyPassWordActivity.this, "密码必须由数字和字母组成");
				}
				else if (AppUtils.isEmpty(surePasswordValue)) {
					Toast.makeText(this, R.string.sure_pwd,
							Toast.LENGTH_SHORT).show();
				} else {
					// The comparison is exact String.equals with no trimming, so a trailing space
					// in one field makes the two differ.
					if (password.equals(surePasswordValue)) {
						// The network check comes before the dialog, so when offline only the
						// toast appears and no dialog is opened.
						if (NetworkUtils.isNetworkAvailable(this)) {
					      // Kept in a field because ModifyPasswordCallback reads it and dismisses
					      // it on every outcome.
					      progressDialog = AppUtils.createProgressDialog(ModifyPassWordActivity.this);
						  progressDialog.show();
						  //发送请求提交修改后的密码
						  HttpClient.post().url("https://h5.app.example/app/mobile/user/modifyPassword.html")
							  .id(1)
							  .params(ApiParams.buildResetPasswordParams (mobile,code,password))
							  .build().execute(new ModifyPasswordCallback(this));
						} else {
							AppUtils.showToast(ModifyPassWordActivity.this, getString(R.string.error_net));
						}
					} else {
						AppUtils.showToast(ModifyPassWordActivity.this, "两次密码输入不一致");
					}
				}
				break;
			case R.id.modify_pass_word_image_back:
				// The back image just finishes the screen; no request is sent.
				AppUtils.finishActivity(ModifyPassWordActivity.this);
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("ModifyPassWordActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifyPassWordActivity");
		MobclickAgent.onPause(this);
	}
}
