/*
 * Lets the user name a new group and pick friends to invite. onCreate pads the title bar below the
 * status bar, and initViews loads the current user's friends from the local DAO into a
 * CheckableFriendAdapter. Tapping finish validates the name and collects the ids of checked
 * friends. It then posts them with the name to the group-creation service, showing a progress
 * dialog while CreateGroupCallback handles the reply. Touching outside the views hides the
 * keyboard.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.CheckableFriendAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

	private ListView inviteList;
	private EditText groupNameEdit;
	private CheckableFriendAdapter inviteAdapter;
	private ArrayList<String> selectedIds = new ArrayList<>();
	private List<Friend> friends = new ArrayList<>();
	private RelativeLayout finishButton;
	private TextView createGroupText;
	private ImageView backImage;
	protected InputMethodManager inputMethodManager;
	private RelativeLayout titleBar;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up right after super.onCreate, so the layout must already be in place by then or
		// findViewById returns null.
		titleBar = (RelativeLayout) findViewById(R.id.creat_group_title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			titleBar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		titleBar.setBackgroundResource(R.color.login);
	}
	/**
	 * Set in initViews and used by onTouchEvent to hide the keyboard.
	 */
	private InputMethodManager softInputManager = null;

	@Override
	protected void initViews() {
		softInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		createGroupText = (TextView)findViewById(R.id.create_group_text);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Keeps the keyboard hidden when the screen opens, even though the group name field is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		finishButton = (RelativeLayout) findViewById(R.id.creat_group_rela_finish);
		inviteList = (ListView) findViewById(R.id.invite_listview);
		groupNameEdit = (EditText) findViewById(R.id.edit_group);
		finishButton.setOnClickListener(this);
		String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
		List<Friend> friendList = DaoManager.getInstance().findFriendsByUserId(userId);
		// With no stored friends, no adapter is set and friends stays empty, so the selection loop
		// on finish adds nothing.
		if (friendList!=null) {
			friends.addAll(friendList);
			inviteAdapter = new CheckableFriendAdapter(this, friends);
			inviteList.setAdapter(inviteAdapter);
		}
		backImage= (ImageView) findViewById(R.id.creat_group_image_back);
		backImage.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_group;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.creat_group_rela_finish:
				String groupName = groupNameEdit.getText().toString();
				// Length counts UTF-16 characters. An empty name, or one of 11 or more characters,
				// is rejected with a toast before anything is sent.
				if (groupName.length()==0){
					Toast.makeText(this,"群名称不能为空",Toast.LENGTH_SHORT).show();
					return;
				}else if (groupName.length()>10){
					Toast.makeText(this,"群名称不能超过10个字",Toast.LENGTH_SHORT).show();
					return;
				}
				// Cleared on every tap so repeated attempts do not pile up ids. The checked states
				// are read at the same position i as friends, so both must share one order.
				selectedIds.clear();
				for (int i = 0; i < friends.size(); i++) {
					if (CheckableFriendAdapter.getCheckedStates().get(i)) {
						selectedIds.add(friends.get(i).getFriendId());
					}
				}
				if (NetworkUtils.isNetworkAvailable(this)){
					// The dialog is kept in a field rather than a local, and is shown only when a
					// request is actually posted.
					progressDialog = AppUtils.createProgressDialog(this);
					progressDialog.show();
					HttpClient.post().url("https://h5.app.example/app/mobile/group/addGroup.html").id(1)
							.params(ApiParams.buildGroupCreateParams(groupName, selectedIds))
							.build()
							.execute(new CreateGroupCallback(this));
				}else {
					AppUtils.showToast(this, getString(R.string.error_net));
				}
				break;
			case R.id.creat_group_image_back:
				AppUtils.finishActivity(this);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				// HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open, and the event
				// still goes on to the superclass.
				softInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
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
