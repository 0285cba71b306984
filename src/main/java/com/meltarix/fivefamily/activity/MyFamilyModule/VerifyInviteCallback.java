/*
 * Handles the reply to the friend invitation sent from VerifyActivity. On code 0 for request id 1
 * it dismisses the progress dialog, shows a sent-invitation toast and closes the screen. Network
 * errors show the timeout string, malformed JSON shows connection_service_error, and nonzero codes
 * show the server message, logging out on -2, each after dismissing the dialog. The activity's
 * progressDialog must therefore exist before the request is made.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;

import okhttp3.Call;

class VerifyInviteCallback extends JsonCallback {
    final VerifyActivity activity;

    VerifyInviteCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The dialog is dismissed before the toast so the screen stays usable after a failed
        // request.
        activity.progressDialog.dismiss();
        com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String content, int id) {
        Gson gson = new Gson();
        ResponseEntity response;
        try {
            response = gson.fromJson(content, ResponseEntity.class);
            // A nonzero code shows the server message and stops. A code of -2 also calls logout.
            if (response.response.code != 0) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, response.response.message, Toast.LENGTH_SHORT).show();
                if (response.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only id 1 reaches the success toast and the finishActivity call.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            // Unparseable JSON is reported with connection_service_error here, unlike the timeout
            // string used by onError.
            com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.connection_service_error));
            return;
        }
        activity.progressDialog.dismiss();
        com.meltarix.fivefamily.util.AppUtils.showToast(activity, "已发送好友邀请");
        // The screen closes only after a successful reply, so on any error it stays open.
        com.meltarix.fivefamily.util.AppUtils.finishActivity(activity);
    }
}
