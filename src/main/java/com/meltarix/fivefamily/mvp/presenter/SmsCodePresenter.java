/*
 * Asks the server to send a verification code to a phone number and turns the JSON reply into one
 * of three SmsCodeView calls. The request id is carried through to the callback.
 */
package com.meltarix.fivefamily.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.mvp.view.SmsCodeView;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;

import okhttp3.Call;

/**
 * 请求短信验证码，把结果交给 SmsCodeView
 */
public class SmsCodePresenter {

    private final SmsCodeView view;

    public SmsCodePresenter(SmsCodeView view) {
        this.view = view;
    }

    /**
     * url and id come from the caller; the request body is the phone-check parameter set built for
     * phone.
     */
    public void requestCode(int id, String url, String phone) {
        HttpClient.post()
                .url(url)
                .id(id)
                .params(ApiParams.buildPhoneCheckParams(phone))
                .build()
                .execute(new SmsCodeCallback());
    }

    class SmsCodeCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            view.onRequestError();
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            try {
                ResponseEntity entity = gson.fromJson(response, ResponseEntity.class);
                // A code of 0 means the code was sent; any other code shows the server's message
                // and stops there.
                if (entity.response.code != 0) {
                    view.showMessage(entity.response.message);
                    return;
                }
                view.onCodeSent();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                view.onRequestError();
            }
        }
    }
}
