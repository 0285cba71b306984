/*
 * Receives the blacklist fetched for BlackListActivity and refreshes the activity's list. The
 * envelope is checked before any request code is looked at: a non-zero status shows the server
 * message (and logs out on -2), and bad JSON shows the timeout toast. For request 1, datalist is
 * turned into BlackListBean objects and the adapter is told to redraw.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.BlackListBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.List;

import okhttp3.Call;

class BlackListLoadCallback extends JsonCallback {
	final BlackListActivity activity;

	BlackListLoadCallback(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Call call, Exception e, int requestCode) {
		AppUtils.showToast(activity,
				activity.getString(R.string.error_overtime));
	}

	@Override
	public void onResponse(String response, int requestCode) {
		Gson gson = new Gson();
		ResponseEntity responseEntity;
		try {
			responseEntity = gson.fromJson(response, ResponseEntity.class);
			if (responseEntity.response.code != 0) {
				Toast.makeText(activity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
				if (responseEntity.response.code == -2) {
					HuanxinManager.getInstance().logout(activity);
				}
				return;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
			return;
		}
		switch (requestCode) {
			case 1:
				// datalist is turned back into JSON and read again through BlackListTypeToken, so
				// Gson knows the element type of the generic List.
				String jsonString = gson.toJson(responseEntity.response.datalist);
				List<BlackListBean> data = gson.fromJson(jsonString, new BlackListTypeToken(this).getType());
				// A null or empty result leaves the current rows and the adapter unchanged.
				if (data != null && data.size() > 0) {
					// clear and addAll change the existing list object in place, so anything
					// holding a reference to blackList sees the new rows.
					activity.blackList.clear();
					activity.blackList.addAll(data);
					activity.adapter.notifyDataSetChanged();
				}
			break;
		}
	}
}
