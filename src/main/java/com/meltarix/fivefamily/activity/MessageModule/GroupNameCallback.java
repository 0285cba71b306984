/*
 * Completes a group rename request: on success with request id 1 it closes the progress dialog,
 * returns RESULT_OK with the new name to the caller and finishes the screen; errors and malformed
 * replies close the dialog and show a timeout message.
 */
package com.meltarix.fivefamily.activity.MessageModule;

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

class GroupNameCallback extends JsonCallback{final GroupNameActivity activity;GroupNameCallback(GroupNameActivity activity){super();this.activity = activity;}


    @Override
    public void onError(Call call, Exception e,int id) {
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        ResponseEntity entity = null;
        try {
            entity = gson.fromJson(response, ResponseEntity.class);
            // A nonzero code closes the dialog and shows the server message; code -2 also calls
            // HuanxinManager logout.
            if (entity.response.code != 0) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
                if(entity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }

            // Request ids other than 1 return here, leaving the progress dialog open.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }

        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            activity.progressDialog.dismiss();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        activity.progressDialog.dismiss();
        // The caller receives activity.newName under the extra key mNick, so the name is the one
        // held by the activity, not one read from the reply.
        Intent intent =new Intent();
        intent.putExtra("mNick",activity.newName);
        // setResult is called before finishing so the result reaches the activity that started
        // this screen.
        activity.setResult(Activity.RESULT_OK,intent);
        AppUtils.finishActivity(activity);
    }
}
