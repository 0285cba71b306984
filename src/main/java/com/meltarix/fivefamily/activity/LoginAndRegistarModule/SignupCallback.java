/*
 * Handles the registration response for SignupActivity. Network errors and malformed JSON dismiss
 * the dialog and show a timeout toast. A non-zero code shows the server message and leaves the
 * form for correction. Code 0 with id 2 hands the existing LoginActivity.instance to
 * AppUtils.finishActivity, starts a new LoginActivity carrying the phone, and closes the signup
 * screen.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

/**
 * 用户注册回调函数
 */
class SignupCallback extends JsonCallback {
    final SignupActivity signupActivity;

    SignupCallback(SignupActivity activity) {
        this.signupActivity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        signupActivity.progressDialog.dismiss();
        AppUtils.showToast(signupActivity, signupActivity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        ResponseEntity responseEntity;
        Gson gson = new Gson();
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            // A rejected registration keeps SignupActivity open with its inputs, so the user can
            // retry.
            if (responseEntity.response.code != 0) {
                signupActivity.progressDialog.dismiss();
                Toast.makeText(signupActivity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (id) {
                case 2:
                    signupActivity.progressDialog.dismiss();
                    // The earlier login screen is handed off through the static instance before a
                    // fresh one is started.
                    AppUtils.finishActivity(LoginActivity.instance);
                    Intent intent = new Intent(signupActivity, LoginActivity.class);
                    // The "mobile" extra passes the just-registered phone number to the new login
                    // screen.
                    intent.putExtra("mobile", signupActivity.phone);
                    signupActivity.startActivity(intent);
                    // Called after startActivity, so the new login screen is already requested
                    // when signup closes.
                    AppUtils.finishActivity(signupActivity);
                    break;
                default:
                    break;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            signupActivity.progressDialog.dismiss();
            AppUtils.showToast(signupActivity, signupActivity.getString(R.string.error_overtime));
        }
    }
}
