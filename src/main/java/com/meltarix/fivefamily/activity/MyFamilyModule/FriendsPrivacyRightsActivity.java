/*
 * Shows four on/off sharing toggles for one friend, set from the extras that
 * FriendsDetailsActivity.setPrivacy sends. A stored value of 1 shows a toggle off; any other
 * value, including a missing extra (read as -1), shows it on. Each toggle gets its own change
 * listener, built with this activity and the friend id. updateFriendInfo posts a map of changes to
 * the server.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FriendsPrivacyRightsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;

	private ToggleButton privacyToggle;
	private ToggleButton healthToggle;
	private ToggleButton reportToggle;
	private ToggleButton orderToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		backButton = (ImageView) findViewById(R.id.friends_privacy_rights_image_back);
		privacyToggle = (ToggleButton) findViewById(R.id.togg1);
		healthToggle = (ToggleButton) findViewById(R.id.togg2);
		reportToggle = (ToggleButton) findViewById(R.id.togg3);
		orderToggle = (ToggleButton) findViewById(R.id.togg4);

		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing extra defaults to -1, which falls into the checked branch below.
		int orderPrivacy = intent.getIntExtra("orderPrivacy", -1);
		String friendId = intent.getStringExtra("friendId");
		int privacy = intent.getIntExtra("privacy", -1);
		int healthPrivacy = intent.getIntExtra("heathPrivacy", -1);
		int reportPrivacy = intent.getIntExtra("reportPrivacy", -1);

		// In the stored flags, 1 means off, so the toggle starts unchecked.
		if (privacy == 1) {
			privacyToggle.setChecked(false);
		} else {
			privacyToggle.setChecked(true);
		}

		if (healthPrivacy == 1) {
			healthToggle.setChecked(false);
		} else {
			healthToggle.setChecked(true);
		}

		if (reportPrivacy == 1) {
			reportToggle.setChecked(false);
		} else {
			reportToggle.setChecked(true);
		}

		if (orderPrivacy == 1) {
			orderToggle.setChecked(false);
		} else {
			orderToggle.setChecked(true);
		}

		// Listeners are attached only after the initial setChecked calls, because CompoundButton
		// notifies a listener on setChecked; attaching them earlier would send updates for the
		// starting state.
		privacyToggle
				.setOnCheckedChangeListener(new SharePrivacyListener(this, friendId));
		healthToggle
				.setOnCheckedChangeListener(new HealthPrivacyListener(this, friendId));
		reportToggle
				.setOnCheckedChangeListener(new ReportPrivacyListener(this, friendId));
		orderToggle
				.setOnCheckedChangeListener(new OrderPrivacyListener(this, friendId));
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_friends_privacy_rights;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.friends_privacy_rights_image_back:
				AppUtils.finishActivity(this);
				break;

			default:
				break;
		}
	}

	/**
	 * Public, so the toggle listeners can call it with a map they have built.
	 */
	public void updateFriendInfo(HashMap<String, Object> map) {


		// The map is sent as given to modifyFriendInfo with request id 1, and
		// FriendsPrivacyCallback handles the reply.
		if (NetworkUtils.isNetworkAvailable(this)) {
			PostRequestBuilder builder = HttpClient.post()
					.url("https://h5.social-app.example/app/mobile/friend/modifyFriendInfo.html")
					.id(1);
			builder.params(ApiParams.buildParams(map)).build()
					.execute(new FriendsPrivacyCallback(this));
		} else {
			// With no network nothing is sent or retried; only a toast is shown.
			AppUtils.showToast(this, this.getString(R.string.error_net));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计时长
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
