/*
 * Finishes the password change. Every path dismisses the activity's progressDialog, so that field
 * must be set before the request is sent. A network error or bad JSON shows the timeout toast. A
 * non-zero status shows the server message and logs out on -2. Success for request 1 logs the user
 * out through HuanxinManager.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class ModifyPasswordCallback extends JsonCallback {
	final ModifyPassWordActivity activity;

	ModifyPasswordCallback(ModifyPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Call call, Exception e, int requestCode) {
		// Dismisses the dialog that ModifyPassWordActivity showed before sending the request.
		activity.progressDialog.dismiss();
		AppUtils.showToast(activity,
				activity.getString(R.string.error_overtime));
	}

	@Override
	public void onResponse(String response, int requestCode) {
		Gson gson = new Gson();
		ResponseEntity responseEntity;
		try {
			responseEntity = gson.fromJson(response, ResponseEntity.class);
			//判断处理返回数据状态码
			if (responseEntity.response.code != 0) {
				// Dismissed before the toast on the server-error path too, so no path leaves the
				// dialog open.
				activity.progressDialog.dismiss();
				Toast.makeText(activity, responseEntity.response.message,
						Toast.LENGTH_SHORT).show();
				if (responseEntity.response.code == -2) {
					HuanxinManager.getInstance().logout(activity);
				}
				return;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			AppUtils.showToast(activity,
					activity.getString(R.string.error_overtime));
			return;
		}
		switch (requestCode) {
			case 1:
				// On success the dialog is dismissed and the session ends with the same logout
				// call used for status -2.
				activity.progressDialog.dismiss();
				// 进行退出操作

				HuanxinManager.getInstance().logout(activity);

				break;
		}
	}
}
