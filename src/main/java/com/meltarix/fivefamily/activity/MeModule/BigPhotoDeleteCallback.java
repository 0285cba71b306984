/*
 * Handles the server reply to a photo deletion started from BigPhotoActivity. A reply with code 0
 * for request id 1 broadcasts the photo's index and position on the activity's broadcast manager.
 * It then removes the photo from the activity's list, refreshes the pager and resets the page
 * indicator, and it closes the activity once no photos remain. A non-zero code shows the server
 * message, and code -2 also logs the user out through HuanxinManager.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class BigPhotoDeleteCallback extends JsonCallback {
	final BigPhotoActivity activity;

	BigPhotoDeleteCallback(BigPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
	}

	@Override
	public void onResponse(String response, int id) {
		Gson gson = new Gson();
		ResponseEntity entity;
		// A parse failure or a non-zero code returns before anything is removed, so the list and
		// the pager change only after a successful reply.
		try {
			entity = gson.fromJson(response, ResponseEntity.class);
			if (entity.response.code != 0) {
				Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
				if (entity.response.code == -2) {
					HuanxinManager.getInstance().logout(activity);
				}
				return;
			}
			// Only request id 1 goes on to the removal below; any other id ends here after a
			// successful parse.
			switch (id) {
				case 1:
					break;
				default:
					return;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
			return;
		}
		// Receivers of this action get the photo's index and its pager position as extras.
		Intent intent = new Intent("com.meltarix.fivefamily.deletePhoto");
		intent.putExtra("index", activity.index);
		intent.putExtra("position", activity.position);
		activity.broadcastManager.sendBroadcast(intent);

		// The removal comes before notifyDataSetChanged, so the adapter count read for the
		// indicator is already one less. For example, deleting page 3 of 5 keeps position 2 and
		// shows 3 of 4.
		activity.photos.remove(activity.position);
		activity.pagerAdapter.notifyDataSetChanged();
		if (activity.photos.size() > 0) {
			// A position above zero keeps the same index, which now holds the photo that followed
			// the deleted one, while position 0 shows the first remaining photo as page 1.
			if (activity.position > 0) {
				String indicatorStr = activity.getString(R.string.viewpager_indicator, activity.position + 1, activity.viewPager.getAdapter().getCount());
				activity.indicator.setText(indicatorStr);
				activity.viewPager.setCurrentItem(activity.position);
			} else {
				//用占位符来显示具体位置，%1$d是表示占位符在多处时按占位索引来填充，这里表示当前页，%2$d表示总共有多少页
				String indicatorStr = activity.getString(R.string.viewpager_indicator, 1, activity.viewPager.getAdapter().getCount());
				activity.indicator.setText(indicatorStr);
				activity.viewPager.setCurrentItem(0);
			}
		} else {
			// No photos are left to page through, so the screen closes.
			AppUtils.finishActivity(activity);
		}
	}
}
