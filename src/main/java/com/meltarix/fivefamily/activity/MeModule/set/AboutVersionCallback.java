/*
 * Handles the server's reply to the version check started from AboutActivity. The JSON envelope is
 * checked first: a non-zero status shows the server message, status -2 also logs out, and
 * malformed JSON shows the same timeout toast as a network error. On success for request 1, the
 * latest version name is read from the data and compared as an integer against the installed
 * version code, and one of two toasts reports the result.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.ResEntity;
import com.meltarix.fivefamily.entity.clientVersion;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class AboutVersionCallback extends JsonCallback {
	final AboutActivity activity;

	AboutVersionCallback(AboutActivity activity) {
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
		switch (requestCode) {
			case 1:
				// Declared outside the try so the parsed envelope is still in scope for the data
				// step after the try block.
				ResponseEntity responseEntity;
				try {
					responseEntity = gson.fromJson(response, ResponseEntity.class);
					//判断处理返回数据状态码
					if (responseEntity.response.code != 0) {
						Toast.makeText(activity, responseEntity.response.message,
								Toast.LENGTH_SHORT).show();
						// -2 is the only status that also ends the session, and the server message
						// is shown first.
						if (responseEntity.response.code == -2) {
							HuanxinManager.getInstance().logout(activity);
						}
						return;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					AppUtils.showToast(activity,
							activity.getString(R.string.error_overtime));
					return;
				}
				//返回版本更新的数据
				String dataJson = gson.toJson(responseEntity.response.data);
				ResEntity versionEntity = gson.fromJson(dataJson, ResEntity.class);
				clientVersion latestVersion = versionEntity.getClientVersion();
				String version = latestVersion.getVersion_name();
				String downurl = latestVersion.getDownload_url();
				// version_name must be a plain integer string such as "12". This line is outside
				// the try, so a NumberFormatException here goes to the caller.
				int newVersion = Integer.valueOf(version);
				//获取当前版本的code进行比较
				int versionCode = AppUtils.getVersionCode(activity);
				// For example, server "5" against installed code 4 shows the new-version toast,
				// while 4 or lower shows the up-to-date toast.
				if (newVersion > versionCode) {
					AppUtils.showToast(activity, "发现新的版本，重新打开可更新APP");
				} else {
					AppUtils.showToast(activity, "已是最新版本");
				}
			break;
		}
	}
}
