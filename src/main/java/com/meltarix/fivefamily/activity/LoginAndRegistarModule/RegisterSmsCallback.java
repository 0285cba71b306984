/*
 * Handles the response to RegisterActivity's SMS-code request. Transport errors show a timeout
 * toast. Otherwise the body is parsed into ResponseEntity, and a non-zero code shows the server
 * message. With code 0 and request id 1 it starts the countdown, confirms the send, and reads the
 * referrer flag from the data payload into RegisterActivity.referrer. Malformed JSON is reported
 * with the same timeout toast.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.MessageDataEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

/**
 * 获取验证码回调函数
 */
class RegisterSmsCallback extends JsonCallback {
    final RegisterActivity registerActivity;

    RegisterSmsCallback(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // 获取验证码失败
        AppUtils.showToast(registerActivity, registerActivity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        ResponseEntity responseEntity;
        Gson gson = new Gson();
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            // Zero means success. For any other code only the server message is shown, so no
            // countdown starts and the button stays usable.
            if (responseEntity.response.code != 0) {
                Toast.makeText(registerActivity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (id) {
                case 1:
                    //发送验证码成功
                    registerActivity.countDownTimer.start();//开启倒计时
                    AppUtils.showToast(registerActivity, registerActivity.getString(R.string.message_code));
                    // data arrives as a generic parsed tree. Serializing it back to JSON and
                    // parsing again converts it to the typed MessageDataEntity.
                    MessageDataEntity data = gson.fromJson(gson.toJson(responseEntity.response.data), MessageDataEntity.class);
                    // Later forwarded to SignupActivity, where a value of 1 hides the referrer
                    // input.
                    registerActivity.referrer = data.getHasReferrer();
                    break;

                default:
                    break;
            }

        } catch (JsonSyntaxException e) {
            // Invalid JSON produces the same user message as a network failure.
            e.printStackTrace();
            AppUtils.showToast(registerActivity, registerActivity.getString(R.string.error_overtime));
        }
    }
}
