/*
 * Handles the server reply to adding a referee in RefereesActivity. For request id 1 with code 0,
 * it confirms the addition and closes the activity. A non-zero code shows the server message and,
 * for code -2, also logs out through HuanxinManager. Network errors and unparsable replies show
 * the timeout string and leave the screen open.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class RefereesCallback extends JsonCallback {
	final RefereesActivity activity;

	RefereesCallback(RefereesActivity activity) {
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
		try {
			entity = gson.fromJson(response, ResponseEntity.class);
			if (entity.response.code != 0) {
				Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
				if (entity.response.code == -2) {
					HuanxinManager.getInstance().logout(activity);
				}
				return;
			}
			// A successful reply for any other request id is accepted without feedback.
			switch (id) {
				case 1:
					AppUtils.showToast(activity, "已成功添加推荐人");
					AppUtils.finishActivity(activity);
					break;
				default:
					break;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
		}
	}
}
