/*
 * Screen for sending a friend request with a nickname, a relation and four privacy choices.
 * initView fills the name field from the current user's stored nickname and sets defaults.
 * VerifySharePrivacyListener and three similar toggle listeners receive this activity, and the
 * relation row opens RelationActivity, whose result is mapped to a code. Tapping the finish row,
 * when the network is up, posts every collected value in one request handled by
 * VerifyInviteCallback.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.ClearEditText;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证消息Activity
 * 
 */
public class VerifyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created and shown anew on each send tap.
	 */
	ProgressDialog progressDialog;
	private RelativeLayout createGroupLayout;
	private ClearEditText nameInput;
	private ToggleButton verifyToggle1;
	private ToggleButton verifyToggle2;
	private ToggleButton verifyToggle3;
	private ToggleButton verifyToggle4;
	private TextView sendButton;
	private TextView relationText;
	private LinearLayout relationLayout;
	private ImageView backImage;//返回按钮
	
	/**
	 * Default to 1 in initView and stay there until their toggles change them. Like sharePrivacy
	 * they are package-private, so classes in this package can write them.
	 */
	int healthPrivacy;
	int reportPrivacy;
	int orderPrivacy;
	
	/**
	 * 验证的内容
	 */
	private String nickname;
	String sharePrivacy;
	/**
	 * 对方id
	 */
	private String friendId;
	/**
	 * 辈分
	 */
	private String relationCode;
	
	/**
	 * Taken from the launching intent; it is 14 when the extra is absent.
	 */
	private int source;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		bindViews();
		Intent intent = getIntent();
		// getExtras() must be non-null, so the activity has to be started with extras.
		friendId = getIntent().getExtras().getString("friendId");
		source=intent.getIntExtra("source",14);
		String currentuserId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
		// The lookup result is dereferenced, so the current user must exist in the local store.
		String name = DaoManager.getInstance().findUserByUserId(currentuserId).getNickName();
		
		// Concatenating with an empty string shows a null nickname as the text "null".
		nameInput.setText(""+name);
		nickname = nameInput.getText().toString().trim();
		relationCode = "";
		sharePrivacy = "";
		healthPrivacy = 1;
		reportPrivacy = 1;
		orderPrivacy = 1;
		
		// Listeners are attached after the defaults are set. Setting a listener does not fire it,
		// so the defaults hold until the user toggles.
		verifyToggle1.setOnCheckedChangeListener(new VerifySharePrivacyListener(this) );
		verifyToggle2.setOnCheckedChangeListener(new VerifyHealthPrivacyListener(this) );
		verifyToggle3.setOnCheckedChangeListener(new VerifyReportPrivacyListener(this) );
		verifyToggle4.setOnCheckedChangeListener(new VerifyOrderPrivacyListener(this) );

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_verify;
	}

	/**
	 * Must run before the toggles are wired in initView, since it assigns them.
	 */
	public void bindViews() {
		sendButton = (TextView) findViewById(R.id.btn_send1);
		relationText = (TextView) findViewById(R.id.verify);
		
		relationLayout = (LinearLayout) findViewById(R.id.verif_relation);
		relationLayout.setOnClickListener(this);
		
		nameInput = (ClearEditText) findViewById(R.id.username);
		createGroupLayout = (RelativeLayout) findViewById(R.id.creat_group_rela_finish);
		createGroupLayout.setOnClickListener(this);
		backImage = (ImageView) this.findViewById(R.id.verify_image_back);
		backImage.setOnClickListener(this);
		verifyToggle1 = (ToggleButton) findViewById(R.id.verify_togg1);
		verifyToggle2 = (ToggleButton) findViewById(R.id.verify_togg2);
		verifyToggle3 = (ToggleButton) findViewById(R.id.verify_togg3);
		verifyToggle4 = (ToggleButton) findViewById(R.id.verify_togg4);
		
	}

	 public void onClick(View view) {
		    switch (view.getId()) {
		    // Unknown view ids return at once; the position of the default label does not affect
		    // which case matches.
		    default:
		      return;
		    case R.id.creat_group_rela_finish:
		    	if (NetworkUtils.isNetworkAvailable(this))
			    { 
			    	progressDialog = AppUtils.createProgressDialog(this);
			    	progressDialog.show();
			    	// Re-read at tap time so edits to the name field are sent.
			    	nickname = nameInput.getText().toString().trim();
		    		PostRequestBuilder builder = HttpClient.post().url("https://h5.sample-host.example/api/mobile/friend/applyAddFriend.html")
		    				.id(1);
		    			// relationCode is still empty if no relation was picked.
		    			builder.params(ApiParams.buildFriendSettingsParams(friendId, relationCode, source, nickname, sharePrivacy, healthPrivacy, reportPrivacy, orderPrivacy)).build()
		    					.execute(new VerifyInviteCallback(this));
		    		}
			    
		        else {
		         AppUtils.showToast(this, getString(R.string.error_net));
		        	
		        }
		    	break;
		    case R.id.verify_image_back:
		    	AppUtils.closeActivity(this);
				break;
			case R.id.verif_relation:
				Intent intent = new Intent(this,RelationActivity.class);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 1);
				break;
		      
		    }
		  }
		  
		  protected void onActivityResult(int requestCode, int resultCode, Intent data)
		  {
			  super.onActivityResult(requestCode, resultCode, data);
			    // Only an OK result for request 1 counts. The chosen relation name is stored as
			    // its code from KinshipCodes, while the label shows the name.
			    if ((resultCode == RESULT_OK) && (requestCode == 1)) {
			      String seniority=data.getStringExtra("relation");
			      relationCode = KinshipCodes.nameToCode().get(seniority);
			      
			      Log.d("TAG", "seniority="+relationCode);
			      relationText.setText(data.getStringExtra("relation"));
			    }
		   
		    }
		  
		  
	   /**
	    * Umeng page and session tracking for this screen, ended in onPause.
	    */
	   protected void onResume() {
	     super.onResume();
	     MobclickAgent.onPageStart("VerifyActivity");
	     MobclickAgent.onResume(this);
		}
		

		   protected void onPause() {
		     super.onPause();
		     MobclickAgent.onPageEnd("VerifyActivity"); 
		     MobclickAgent.onPause(this);
		}
	
	  
}
