/*
 * Shows another user's profile and offers to add them as a friend. initViews binds the views,
 * reads friendId from the intent and, when online, posts the profile request with
 * FriendDetailsCallback. The text and image fields are package-visible, unlike the add button and
 * back image. Adding a friend hands the same friendId on to VerifyActivity.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	TextView nickText;
	TextView accountText;
	TextView addressText;
	TextView signText;
	LinearLayout noDataLayout;
	ImageView headImage;
	private TextView addFriendButton;
	private String friendId;
	private ImageView backImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		addressText= (TextView) findViewById(R.id.text_address);
		signText= (TextView) findViewById(R.id.text_sign);
		noDataLayout= (LinearLayout) findViewById(R.id.layout_no);
		backImage= (ImageView) findViewById(R.id.details_image_back);
		headImage = (ImageView) findViewById(R.id.headImage);
		nickText = (TextView) findViewById(R.id.nick);
		accountText = (TextView) findViewById(R.id.acout);
		addFriendButton = (TextView) findViewById(R.id.add_friend);
		addFriendButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// If the intent lacks the extra, friendId is null, and it is passed on unchanged to both
		// the request and VerifyActivity.
		friendId = getIntent().getStringExtra("friendId");
		// Offline, only a toast is shown and the views keep their layout contents.
		if (NetworkUtils.isNetworkAvailable(DetailsActivity.this))
			HttpClient.post().url("https://h5.app.example/app/mobile/friend/queryFriendInfo.html").id(1)
					.params(ApiParams.buildFriendOpParams(friendId))
					.build()
					.execute(new FriendDetailsCallback(this));
		else
			AppUtils.showToast(this, getString(R.string.error_net));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_details;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.details_image_back:
				AppUtils.finishActivity(this);
				break;
			case R.id.add_friend:
				Intent intent = new Intent(DetailsActivity.this, VerifyActivity.class);
				intent.putExtra("friendId", friendId);
				startActivity(intent);
				// This screen finishes right after VerifyActivity starts, so going back from there
				// skips the profile.
				AppUtils.finishActivity(this);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses this activity's own name, paired between onResume and onPause.
		MobclickAgent.onPageStart("DetailsActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailsActivity");
		MobclickAgent.onPause(this);
	}
}
