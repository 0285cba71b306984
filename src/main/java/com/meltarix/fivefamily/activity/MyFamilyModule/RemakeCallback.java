/*
 * Finishes RemakeActivity once the server accepts its request tagged 1. On success the dialog is
 * dismissed and activity.remark is returned under "KEY_USER_REMAKE" with RESULT_OK. A nonzero code
 * shows the server message and logs out on -2. Malformed JSON or a failed call shows the timeout
 * toast. Each failure dismisses the progress dialog and leaves the activity open.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.Activity;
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

class RemakeCallback extends JsonCallback {
    final RemakeActivity activity;

    RemakeCallback(RemakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int tag) {
        Gson gson = new Gson();
        try {
            ResponseEntity responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.response.code != 0) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, responseEntity.response.message,
                        Toast.LENGTH_SHORT).show();
                if (responseEntity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            switch (tag) {
                case 1:
                    activity.progressDialog.dismiss();
                    Intent intent = new Intent();
                    // The caller gets back the remark the activity held when it sent the request,
                    // not anything parsed from the response.
                    intent.putExtra("KEY_USER_REMAKE", activity.remark);
                    activity.setResult(Activity.RESULT_OK, intent);
                    AppUtils.finishActivity(activity);
                    break;
                default:
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
        }
    }

    @Override
    public void onError(Call call, Exception e, int tag) {
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }
}
