/*
 * Handles the server reply for the friend application screen: parse failures and request errors
 * close the progress dialog and show a timeout message, while a successful reply to request id 1
 * closes the dialog and finishes the activity.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class FriendApplyCallback extends JsonCallback{final ContactsFriendApply activity;FriendApplyCallback(ContactsFriendApply activity){super();this.activity = activity;}


    @Override
    public void onError(Call call, Exception e,int id) {
        // Network failures report the same timeout text as a malformed reply.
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

            // Only request id 1 falls through to the success steps; any other id returns here with
            // the dialog still shown.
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
        // Reached only for a parsed reply with code 0 and request id 1.
        activity.progressDialog.dismiss();

        // The dialog is dismissed before the screen closes, so no dialog window stays attached to
        // a finished activity.
        AppUtils.finishActivity(activity);
    }
}
