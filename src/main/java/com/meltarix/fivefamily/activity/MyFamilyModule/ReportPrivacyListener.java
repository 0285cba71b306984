/*
 * Reports each flip of the report privacy switch to the activity's updateFriendInfo. It uses a new
 * map carrying the stored friendId and a reportPrivacy value.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.CompoundButton;

import java.util.HashMap;

class ReportPrivacyListener implements CompoundButton.OnCheckedChangeListener {
	final FriendsPrivacyRightsActivity activity;
	final String friendId;
	
	ReportPrivacyListener(FriendsPrivacyRightsActivity activity, String friendId) {
		this.activity = activity;
		this.friendId = friendId;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("friendId",friendId);
		// On maps to 0 and off maps to 1, the same encoding the other privacy listeners use.
		if(isChecked){
			params.put("reportPrivacy", 0);
			activity.updateFriendInfo( params);

		}else{
			params.put("reportPrivacy", 1);
			activity.updateFriendInfo(params);

		}
	}            	
}
