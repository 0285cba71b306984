/*
 * Hosts one chat conversation. initView adds a ChatFragment to the layout's container and gives it
 * the launching intent's extras, and the static instance field lets other screens reach the chat
 * screen that was created last. On KitKat and later, a view as tall as the status bar, in the
 * login color, is laid over the top of the decor view to tint the status bar area.
 */
package com.meltarix.fivefamily.im;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.huanxin.ui.BaseChatFragment;
import com.meltarix.fivefamily.util.AppUtils;

public class ChatActivity extends BaseActivity {

	/**
	 * Set in initView and never cleared here; ForwardItemClickListener finishes the open chat
	 * through it before it starts the forward target.
	 */
	public static ChatActivity instance;
	private BaseChatFragment chatFragment;
	private String userId;
	private String kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			View view = new View(this);
			// The height comes from AppUtils, so the strip covers exactly the status bar and no
			// more.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this));
			view.setBackgroundColor(ContextCompat.getColor(this,R.color.login));
			view.setLayoutParams(params);
			((ViewGroup)getWindow().getDecorView()).addView(view);
		}
	}
	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		instance = this;
		// The extras must contain userId; onNewIntent compares each new intent against this value.
		userId = getIntent().getExtras().getString("userId");
		kefu = getIntent().getExtras().getString("kefu");
		chatFragment = new ChatFragment();
		// The fragment gets the same extras, including userId and any forward_msg_id, so it knows
		// which conversation to open.
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// enter the new chat page
		String newUserId = intent.getStringExtra("userId");
		// For the same user the current screen is kept; for a different user this one is finished
		// and a fresh ChatActivity is started, so initView builds a new fragment for that user.
		if (userId.equals(newUserId)) {
			super.onNewIntent(intent);
		} else {
			AppUtils.finishActivity(this);
			startActivity(intent);
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_huan;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
