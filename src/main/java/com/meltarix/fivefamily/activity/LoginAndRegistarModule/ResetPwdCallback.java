/*
 * Handles the reset-password response for SetNewPwdActivity. Each path dismisses the loading
 * dialog the activity showed before posting. Network errors and malformed JSON end in a toast, and
 * a non-zero code shows the server message. Code 0 with request id 1 closes the screen.
 * progressDialog must be assigned before the request runs, which the activity does just before
 * execute.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

/**
 * 重置密码回调
 */
class ResetPwdCallback extends JsonCallback {
    final SetNewPwdActivity setNewPwdActivity;

    ResetPwdCallback(SetNewPwdActivity activity) {
        this.setNewPwdActivity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        setNewPwdActivity.progressDialog.dismiss();
        AppUtils.showToast(setNewPwdActivity, setNewPwdActivity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        ResponseEntity responseEntity;
        Gson gson = new Gson();
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            // Non-zero means the server rejected the reset, for example an invalid code; its
            // message is shown as-is and the screen stays open.
            if (responseEntity.response.code != 0) {
                setNewPwdActivity.progressDialog.dismiss();
                Toast.makeText(setNewPwdActivity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (id) {
                case 1:
                    setNewPwdActivity.progressDialog.dismiss();
                    // Success shows no toast; closing the screen is the only feedback.
                    AppUtils.finishActivity(setNewPwdActivity);
                    break;

                default:
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            setNewPwdActivity.progressDialog.dismiss();
            // A parse failure reports connection_service_error, unlike onError, which reports
            // error_overtime.
            AppUtils.showToast(setNewPwdActivity, setNewPwdActivity.getString(R.string.connection_service_error));
        }
    }

}
