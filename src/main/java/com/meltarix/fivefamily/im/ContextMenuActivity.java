/*
 * Shows the long-press menu for one chat message as a separate activity. The layout is chosen from
 * the message's type when the base class asks for the layout id. Each menu button finishes the
 * activity with a result code that ChatFragment turns into copy, delete or forward. A touch that
 * no button takes closes the menu with no result set.
 */
package com.meltarix.fivefamily.im;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 长按消息后显示的dialog
 * 
 */
public class ContextMenuActivity extends BaseActivity {
	private int messageType;
	private EMMessage message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected int getLayoutId() {

		Log.d("TAG","进入了转发");
		// The message is read here because the layout depends on its type, so the "message" extra
		// must be present before the layout is built.
		message = getIntent().getParcelableExtra("message");
		messageType = message.getType().ordinal();
		if (messageType == EMMessage.Type.TXT.ordinal()) {
			// For text, a video or voice call record gets the location menu. Otherwise a
			// big-expression sticker gets the image menu and plain text gets the text menu.
			// Example: is_voice_call true gives em_context_menu_for_location.
			return !message.getBooleanAttribute("is_video_call",
					false)
					&& !message.getBooleanAttribute("is_voice_call", false) ? message
					.getBooleanAttribute("em_is_big_expression", false) ? R.layout.em_context_menu_for_image
					: R.layout.em_context_menu_for_text
					: R.layout.em_context_menu_for_location;
		} else if (messageType == EMMessage.Type.LOCATION.ordinal()) {
			return R.layout.em_context_menu_for_location;
		} else if (messageType == EMMessage.Type.IMAGE.ordinal()) {
			return R.layout.em_context_menu_for_image;
		} else if (messageType == EMMessage.Type.VOICE.ordinal()) {
			return R.layout.em_context_menu_for_voice;
		} else if (messageType == EMMessage.Type.VIDEO.ordinal()) {
			return R.layout.em_context_menu_for_video;
		} else if (messageType == EMMessage.Type.FILE.ordinal()) {
			// File messages reuse the location layout.
			return R.layout.em_context_menu_for_location;
		}
			// Any other message type has no menu layout.
			return -1 ;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only by touches that no menu button handles; it closes the menu, and
		// ChatFragment then sees RESULT_CANCELED.
		AppUtils.finishActivity(this);
		return true;
	}

	public void copy(View view) {
		// Codes 1, 2 and 3 must stay in step with the switch in ChatFragment.onActivityResult for
		// request 14.
		setResult(1);
		AppUtils.finishActivity(this);
	}

	public void delete(View view) {
		setResult(2);
		AppUtils.finishActivity(this);
	}
	
	public void forward(View view) {
		setResult(3);
		AppUtils.finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ForwardMessageActivity uses the same SplashScreen page label.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
