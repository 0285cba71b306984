/*
 * Handles the server reply to saving a nickname from UserNickActivity. Each failure path (network
 * error, unparsable body, nonzero code) dismisses the activity's progress dialog and shows a
 * message; code -2 also calls logout. On code 0 for request id 1, it dismisses the dialog, returns
 * the activity's nickText under "mnick" with RESULT_OK, and closes the activity.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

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

class NickSaveCallback extends JsonCallback {
    final UserNickActivity activity;

    NickSaveCallback(UserNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Every error path calls dismiss on progressDialog, so the dialog must be created before a
        // request that uses this callback is sent.
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        ResponseEntity responseEntity = null;
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            // Zero is the only success code. The dialog is dismissed before the message so the
            // message is not left behind a spinner.
            if (responseEntity.response.code != 0) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                if (responseEntity.response.code == -2)
                    HuanxinManager.getInstance().logout(activity);
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        switch (id) {
            case 1:
                activity.progressDialog.dismiss();
                Intent mIntent = new Intent();
                // The caller receives the text held on the activity, not text parsed from the
                // server reply.
                mIntent.putExtra("mnick", activity.nickText);
                activity.setResult(Activity.RESULT_OK, mIntent);
                AppUtils.closeActivity(activity);
                break;
            default:
                break;
        }
    }
}
