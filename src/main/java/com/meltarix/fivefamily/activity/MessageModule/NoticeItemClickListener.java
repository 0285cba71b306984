/*
 * Opens the web page linked to a tapped system notice. The adapter reports the position, and the
 * listener reads that notice from the activity's notices list. It starts CommonWebViewActivity
 * with the URL as the "url" extra only when the notice's extension map has one.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.adapter.SystemNoticeAdapter;
import com.meltarix.fivefamily.entity.SystemNotice;

class NoticeItemClickListener implements SystemNoticeAdapter.OnItemClickListener {

	final Message_notificationActivity activity;

	NoticeItemClickListener(Message_notificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes activity.notices directly, so that list must stay in the same order
		// as the rows the adapter shows.
		SystemNotice systemNotice = activity.notices.get(position);
		if (systemNotice.getExt_map().getUrl() != null) {
			Intent intent = new Intent(activity,
					CommonWebViewActivity.class);
			intent.putExtra("url",systemNotice.getExt_map().getUrl());
			activity.startActivity(intent);
		}
	}
}
