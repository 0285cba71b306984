/*
 * Completes a friend relation change that RelationTwoItemClickListener starts. When the server
 * accepts the request tagged 1, it returns the chosen relationCode to the caller under "relation"
 * with RESULT_OK and finishes the activity. A failure dismisses the progress dialog and shows
 * either the server message, with logout on -2, or the timeout toast. The activity stays open
 * after a failure.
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

class RelationTwoCallback extends JsonCallback {
    final RelationTwoActivity activity;

    RelationTwoCallback(RelationTwoActivity activity) {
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
                    // relationCode was set by the item click before the request was sent, so it is
                    // the same value that went out as seniority.
                    intent.putExtra("relation", activity.relationCode);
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
