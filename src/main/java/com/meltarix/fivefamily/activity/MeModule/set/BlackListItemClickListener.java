/*
 * Opens the detail screen for a tapped blacklist row. The row's BlackListBean is taken by position
 * from the activity's blackList, put into a Bundle as the serializable extra "friend", and
 * BlackDetailActivity is started for a result.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltarix.fivefamily.activity.MeModule.BlackDetailActivity;
import com.meltarix.fivefamily.adapter.BlackListAdapter;
import com.meltarix.fivefamily.entity.BlackListBean;

class BlackListItemClickListener implements BlackListAdapter.BlackOnItemClickListener {
	final BlackListActivity activity;

	BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position) {
		// position must be a valid index into activity.blackList.
		BlackListBean friend = activity.blackList.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("friend", friend);
		intent.putExtras(bundle);
		intent.setClass(activity,
				BlackDetailActivity.class);
		// The result comes back to BlackListActivity with request code 2.
		activity.startActivityForResult(intent, 2);
	}
}
