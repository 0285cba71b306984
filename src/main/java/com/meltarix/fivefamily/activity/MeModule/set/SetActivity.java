/*
 * Settings hub. Each row opens a sub-screen (account, blacklist, about, feedback), the back image
 * finishes the activity, and the logout text starts sign-out. initData loads userName from the
 * local user record for the stored USER_ID, because the public logout() method later posts that
 * name to the server with a LogoutHttpCallback. Tapping logout checks the network first and then
 * calls HuanxinManager.logoutHuanxin with an ImLogoutCallback built with this activity.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout accountLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private TextView logoutText;
	private ImageView backImage;
	private RelativeLayout blacklistLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		bindViews();
		// With a null default, the lookup below assumes a user record exists for the stored id;
		// otherwise getUserName would throw.
		String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID,
				null);
		// userName is filled only here, so logout() must not run before initData.
		userName = DaoManager.getInstance().findUserByUserId(userId)
				.getUserName();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set;
	}

	public void bindViews(){
		// Every id used here must exist in activity_set, or setOnClickListener throws on a null
		// view.
		aboutLayout = (RelativeLayout)findViewById(R.id.about);
		aboutLayout.setOnClickListener(this);
		
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedback);
		feedbackLayout.setOnClickListener(this);
		logoutText = (TextView)findViewById(R.id.outlogin);
		logoutText.setOnClickListener(this);
		backImage = (ImageView)findViewById(R.id.set_image_back);
		backImage.setOnClickListener(this);
		
		blacklistLayout= (RelativeLayout)findViewById(R.id.blacklist);
		blacklistLayout.setOnClickListener(this);
		
		accountLayout= (RelativeLayout)findViewById(R.id.account);
		accountLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Views are told apart by id; any id not listed here is ignored.
		switch(v.getId()){
			case R.id.set_image_back:
				AppUtils.finishActivity(SetActivity.this);
				break;
			case R.id.account:
				Intent accountIntent = new Intent(SetActivity.this,AccountActivity.class);
				startActivity(accountIntent);
				break;
			case R.id.blacklist:
				Intent blackListIntent = new Intent(SetActivity.this,BlackListActivity.class);
				startActivity(blackListIntent);
				break;
			case R.id.about:
				Intent intent = new Intent(SetActivity.this,AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback:
				Intent feedbackIntent = new Intent(SetActivity.this,FeedbackActivity.class);
				startActivity(feedbackIntent);
				break;
			case R.id.outlogin:
				// The Umeng profile sign-off happens on every tap, even when the network check
				// below fails and no logout follows.
				MobclickAgent.onProfileSignOff();
				// When offline, only the toast is shown and the IM session is left as it is.
				if (NetworkUtils.isNetworkAvailable(this)) {
					HuanxinManager.getInstance().logoutHuanxin(true,
							new ImLogoutCallback(this));

				} else {
					AppUtils.showToast(SetActivity.this,
							getString(R.string.error_net));
				}
				break;
		}
	}
	//退出
	public void logout() {
		// 进行退出操作
		HttpClient.post().url("https://h5.app.example/app/mobile/user/logout.html")
				.id(1)
				.params(ApiParams.buildUserNameParams(userName)).build()
				.execute(new LogoutHttpCallback(this));
	}
	/**
	 * An instance field set in initData; declaring it after the methods does not change when it is
	 * available.
	 */
	private String userName;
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
